/*
 * Adapter over parallel arrays that describe music tracks, one row each. getCount follows rawIds,
 * and the other three arrays are read at the same positions. getView inflates a row or reuses one,
 * then fills in the icon, the title and the length as mm:ss.
 */
package com.galnovik.multiple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lwcx.lw139.R;

/**
 * The tracks of the music screen: an icon, the title and the length (seconds) of each; the item
 * is the track's raw resource id.
 */
public class LWMusicAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Parallel arrays: entry i of each one describes the same track.
	 */
	private final int[] rawIds;
	private final int[] images;
	private final String[] texts;
	private final int[] durations;

	public LWMusicAdapter(Context context, int[] rawIds, int[] images, String[] texts, int[] durations) {
		this.inflater = LayoutInflater.from(context);
		this.rawIds = rawIds;
		this.images = images;
		this.texts = texts;
		this.durations = durations;
	}

	@Override
	public int getCount() {
		return rawIds.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the raw resource id, boxed as an Integer.
		return rawIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when one is given; the three child views are looked up again on each
		// call. Seconds print as minutes and seconds: 185 gives 03:05 and 3725 gives 62:05.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.lw_music_item, parent, false);
		((ImageView) view.findViewById(R.id.lw_music_item_img)).setImageResource(images[position]);
		((TextView) view.findViewById(R.id.lw_music_item_text)).setText(texts[position]);
		((TextView) view.findViewById(R.id.lw_music_item_time))
				.setText(String.format("%02d:%02d", durations[position] / 60, durations[position] % 60));
		return view;
	}
}
