/*
 * Shows a horizontal list of music tracks, lets four category buttons swap in a different track
 * list, and plays a track when its item is tapped. Each list is built from four parallel arrays
 * (titles, raw audio resource ids, cover drawables and time values) handed to LWMusicAdapter, so
 * all four must stay equal in length and order. Playback goes through the LWAPIManeger singleton,
 * and both the back image and the system back key stop it when leaving the screen.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.lib.LWAPIManeger;
import com.galnovik.multiple.adapter.HorizontalListView;
import com.galnovik.multiple.adapter.LWMusicAdapter;
import com.lwcx.lw139.R;

public class LWMusicActivity extends Activity implements View.OnClickListener{

	private ImageView backImg;

	private HorizontalListView listView;
	private TextView hotBtn,jazzBtn,movieBtn,onlineBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_music_activity);
		initView();
	}
	private void initView(){
		backImg = (ImageView) findViewById(R.id.play_back);
		backImg.setOnClickListener(this);
		listView = (HorizontalListView) findViewById(R.id.lw_music_listview);

	 // The hot list loaded at startup. Entry i of text, rawId, img and time all describe the same
	 // track, and both the adapter and the click listener index these arrays by list position.
	 String[] text = new String[]{"海藻舞","handclap","爱的故事上集","feded","不仅仅是喜欢你","远走高飞","最美的期待","爱与痛的边缘","despactio"};
	 // Declared final so the anonymous click listener below can capture it.
	 final int[] rawId= new int[]{
		        R.raw.s15_haicaowu,
		        R.raw.s15_handclap,
		        R.raw.s20_aidegushishangji,
		        R.raw.s20_faded,
		        R.raw.s20_not_only_like,
		        R.raw.s20_yuanzougaofei,
		        R.raw.s20_zuimeideqidai,
		        R.raw.s30_aiyutongdebianyuan,
		        R.raw.s15_despacito};
		// Covers alternate between two drawables, with music_10 on even positions and music_11 on
		// odd ones.
		int[] img = new int[]{R.drawable.music_10,R.drawable.music_11,R.drawable.music_10,R.drawable.music_11,
				R.drawable.music_10,R.drawable.music_11,R.drawable.music_10,R.drawable.music_11,R.drawable.music_10};
		int[] time = new int[]{15,15,20,20,20,20,20,30,15};
		LWMusicAdapter adapter = new LWMusicAdapter(LWMusicActivity.this,rawId  , img, text, time);
		listView.setAdapter(adapter);
		// This listener is set once and keeps reading the rawId and time arrays created here, even
		// after a category button replaces the adapter. Positions still line up because the movie,
		// jazz and online lists are the first 3, 4 and 5 entries of this same order, so position 2
		// is the same track in every list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Toast.makeText(LWMusicActivity.this, "hot_hlv posion="+position,Toast.LENGTH_SHORT).show();
				// Starts playback of the tapped track, then passes the same resource with its time
				// entry. For example, position 7 gives the s30 resource and 30.
				LWAPIManeger.getInstance().playAAC("",rawId[position]);
				LWAPIManeger.getInstance().setAAC("", rawId[position], time[position]);
			}
		});
		hotBtn = (TextView) findViewById(R.id.lw_music_hot_btn);
		hotBtn.setOnClickListener(this);
		movieBtn = (TextView) findViewById(R.id.lw_music_movie_btn);
		movieBtn.setOnClickListener(this);
		jazzBtn = (TextView) findViewById(R.id.lw_music_jazz_btn);
		jazzBtn.setOnClickListener(this);
		onlineBtn = (TextView) findViewById(R.id.lw_music_online_btn);
		onlineBtn.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// Lets the activity finish first, then stops any track that is still playing.
		super.onBackPressed();
		LWAPIManeger.getInstance().stopPlayAac();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.play_back:
				// Finishing does not stop audio by itself, so playback is stopped explicitly here
				// as well.
				finish();
				LWAPIManeger.getInstance().stopPlayAac();
				break;
			case R.id.lw_music_hot_btn:
				// Each category case swaps the adapter first, then highlights its own button.
				hotList();
				setSelView(hotBtn);
				break;
			case R.id.lw_music_movie_btn:
				movieList();
				setSelView(movieBtn);
				break;
			case R.id.lw_music_jazz_btn:
				jazzList();
				setSelView(jazzBtn);
				break;
			case R.id.lw_music_online_btn:
				onlineList();
				setSelView(onlineBtn);
				break;
		}
	}
	/**
	 * Resets all four category buttons to white before painting the chosen one yellow, so exactly
	 * one button appears selected whichever was highlighted before.
	 */
	public void setSelView(TextView view){
		hotBtn.setTextColor(getResources().getColor(R.color.white));
		movieBtn.setTextColor(getResources().getColor(R.color.white));
		jazzBtn.setTextColor(getResources().getColor(R.color.white));
		onlineBtn.setTextColor(getResources().getColor(R.color.white));
		view.setTextColor(getResources().getColor(R.color.yellow));
	}
	/**
	 * Rebuilds the same nine-track list that initView loads, using a fresh adapter.
	 */
	public void hotList(){
		String[] text = new String[]{"海藻舞","handclap","爱的故事上集","feded","不仅仅是喜欢你","远走高飞","最美的期待","爱与痛的边缘","despactio"};
		final int[] rawId = new int[]{R.raw.s15_haicaowu,
				R.raw.s15_handclap,
				R.raw.s20_aidegushishangji,
				R.raw.s20_faded,
				R.raw.s20_not_only_like,
				R.raw.s20_yuanzougaofei,
				R.raw.s20_zuimeideqidai,
				R.raw.s30_aiyutongdebianyuan,
				R.raw.s15_despacito};
		int[] img = new int[]{R.drawable.music_10,R.drawable.music_11,R.drawable.music_10,R.drawable.music_11,
				R.drawable.music_10,R.drawable.music_11,R.drawable.music_10,R.drawable.music_11,R.drawable.music_10};
		int[] time = new int[]{15,15,20,20,20,20,20,30,15};
		LWMusicAdapter adapter = new LWMusicAdapter(LWMusicActivity.this,rawId  , img, text, time);
		listView.setAdapter(adapter);
	}
	/**
	 * The category lists keep the hot list's order so that positions match the click listener's
	 * arrays. A track added out of that order would make a tap play a different track from the one
	 * shown.
	 */
	public void movieList(){
		String[] text = new String[]{"海藻舞","handclap","爱的故事上集"};
		final int[] rawId = new int[]{R.raw.s15_haicaowu,
				R.raw.s15_handclap,
				R.raw.s20_aidegushishangji};
		int[] img = new int[]{R.drawable.music_10,R.drawable.music_11,R.drawable.music_10};
		int[] time = new int[]{15,15,20};
		LWMusicAdapter adapter = new LWMusicAdapter(LWMusicActivity.this,rawId  , img, text, time);
		listView.setAdapter(adapter);
	}
	public void jazzList(){
		String[] text = new String[]{"海藻舞","handclap","爱的故事上集","feded"};
		final int[] rawId = new int[]{R.raw.s15_haicaowu,
				R.raw.s15_handclap,
				R.raw.s20_aidegushishangji,
				R.raw.s20_faded,
		};
		int[] img = new int[]{R.drawable.music_10,R.drawable.music_11,R.drawable.music_10,R.drawable.music_11};
		int[] time = new int[]{15,15,20,20};
		LWMusicAdapter adapter = new LWMusicAdapter(LWMusicActivity.this,rawId  , img, text, time);
		listView.setAdapter(adapter);
	}
	public void onlineList(){
		String[] text = new String[]{"海藻舞","handclap","爱的故事上集","feded","不仅仅是喜欢你"};
		final int[] rawId = new int[]{R.raw.s15_haicaowu,
				R.raw.s15_handclap,
				R.raw.s20_aidegushishangji,
				R.raw.s20_faded,
				R.raw.s20_not_only_like
		};
		int[] img = new int[]{R.drawable.music_10,R.drawable.music_11,R.drawable.music_10,R.drawable.music_11,
				R.drawable.music_10};
		int[] time = new int[]{15,15,20,20,20};
		LWMusicAdapter adapter = new LWMusicAdapter(LWMusicActivity.this,rawId  , img, text, time);
		listView.setAdapter(adapter);
	}
}
