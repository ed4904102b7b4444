/*
 * Grid adapter that lists video file names, with the same fixed icon in every cell. getView
 * inflates a cell or reuses one, sets the icon and shows the part of the name after the last '/'.
 */
package com.galnovik.multiple.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lwcx.lw139.R;

import java.util.List;

/** Grid of the recordings on the drone's SD card, by file name. */
public class SdcardVideosAdapter extends BaseAdapter {

	private final Activity activity;
	/**
	 * Kept by reference and read on each getCount and getView call.
	 */
	private final List<String> fileNames;

	public SdcardVideosAdapter(Activity activity, List<String> fileNames, GridView gridView) {
		this.activity = activity;
		this.fileNames = fileNames;
	}

	@Override
	public int getCount() {
		return fileNames.size();
	}

	@Override
	public Object getItem(int position) {
		return fileNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_playback_grid, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_item_image)).setImageResource(R.drawable.playback_sd_video);
		// "DCIM/a.mp4" shows as "a.mp4". A name without '/' gives lastIndexOf -1, so substring(0)
		// keeps it whole.
		String name = fileNames.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(name.substring(name.lastIndexOf('/') + 1));
		return convertView;
	}
}
