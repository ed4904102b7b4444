/*
 * Grid adapter for the album's video files. getView builds each cell through a holder and shows a
 * frame grabbed from the file, the file name, and a checkbox that appears only in delete mode.
 * setDeleteFlage switches the mode and redraws the grid through notifyDataSetChanged.
 */
package com.galnovik.multiple.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.multiple.utils.Video;
import com.lwcx.lw139.R;

import java.io.File;
import java.util.List;

/** Video grid of the album: a frame of each file and its name, with a checkbox in delete mode. */
public class VideosAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<Video> videos;
	private boolean deleteFlage;

	public VideosAdapter(Activity activity, List<Video> videos, GridView gridView) {
		this.activity = activity;
		this.videos = videos;
	}

	/** Shows or hides the checkboxes. */
	public void setDeleteFlage(boolean deleteFlage) {
		this.deleteFlage = deleteFlage;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use a cell stores its three child views in a ViewHolder tag; when the cell is
		// reused they are read back from it.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_playback_grid, parent, false);
			holder = new ViewHolder();
			holder.video_image = (ImageView) convertView.findViewById(R.id.iv_item_image);
			holder.video_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.video_checkbox = (CheckBox) convertView.findViewById(R.id.cb_item_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Video video = videos.get(position);
		// ThumbnailUtils extracts and scales a frame from the file on every bind, at the MINI_KIND
		// size. A null result, as for a file it cannot read, shows the default picture.
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(video.path, MediaStore.Images.Thumbnails.MINI_KIND);
		if (thumb != null) {
			holder.video_image.setImageBitmap(thumb);
		} else {
			holder.video_image.setImageResource(R.drawable.playback_video_default);
		}
		holder.video_name.setText(new File(video.path).getName());
		holder.video_checkbox.setVisibility(deleteFlage ? View.VISIBLE : View.GONE);
		// The checked state comes from isSelectVideo and is set even while the box is hidden, so
		// entering delete mode shows existing selections.
		holder.video_checkbox.setChecked(video.isSelectVideo());
		return convertView;
	}

	public static class ViewHolder {
		public ImageView video_image;
		public TextView video_name;
		public CheckBox video_checkbox;
	}
}
