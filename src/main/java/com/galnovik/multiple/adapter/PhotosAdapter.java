/*
 * Grid adapter for the album's photos. getView inflates a cell or reuses one through a view
 * holder, decodes a downsampled thumbnail of the photo file, shows the file name, and shows the
 * photo's checkbox only while deleteFlage is on. setDeleteFlage switches that mode and redraws the
 * grid through notifyDataSetChanged.
 */
package com.galnovik.multiple.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.multiple.utils.Photo;
import com.lwcx.lw139.R;

import java.io.File;
import java.util.List;

/** Photo grid of the album: a thumbnail per file, with a checkbox while in delete mode. */
public class PhotosAdapter extends BaseAdapter {

	private final Activity activity;
	/**
	 * Kept by reference and read on each call, so changes the caller makes to the list show after
	 * notifyDataSetChanged.
	 */
	private final List<Photo> photos;
	private boolean deleteFlage;

	public PhotosAdapter(Activity activity, List<Photo> photos, GridView gridView) {
		this.activity = activity;
		this.photos = photos;
	}

	/** Shows or hides the checkboxes. */
	public void setDeleteFlage(boolean deleteFlage) {
		this.deleteFlage = deleteFlage;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		// A new cell caches its three child views in a PhotoViewHolder tag, so reused cells skip
		// findViewById.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_playback_grid, parent, false);
			holder = new PhotoViewHolder();
			holder.photo_image = (ImageView) convertView.findViewById(R.id.iv_item_image);
			holder.photo_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.photo_checkbox = (CheckBox) convertView.findViewById(R.id.cb_item_check);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		Photo photo = photos.get(position);
		// Decoded again on every bind; a file that cannot be decoded shows the default picture.
		Bitmap thumb = thumbnail(photo.path, 160);
		if (thumb != null) {
			holder.photo_image.setImageBitmap(thumb);
		} else {
			holder.photo_image.setImageResource(R.drawable.playback_photo_default);
		}
		holder.photo_name.setText(new File(photo.path).getName());
		// The check state is set even while the box is hidden, so turning delete mode on shows
		// each photo's current selection.
		holder.photo_checkbox.setVisibility(deleteFlage ? View.VISIBLE : View.GONE);
		holder.photo_checkbox.setChecked(photo.isSelect());
		return convertView;
	}

	/** Decodes an image scaled down by powers of two to about size pixels wide. */
	static Bitmap thumbnail(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass only reads the size into outWidth, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = 1;
		// Doubles while the next halving stays at least size wide. For a 4000 px photo and size
		// 160 the loop goes 2000, 1000, 500, 250 and then stops at 125, leaving inSampleSize 16
		// and a 250 px result. A file whose size cannot be read leaves the loop at 1, and the
		// second decode returns null.
		while (opts.outWidth / (opts.inSampleSize * 2) >= size) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static class PhotoViewHolder {
		public ImageView photo_image;
		public TextView photo_name;
		public CheckBox photo_checkbox;
	}
}
