package com.galnovik.multiple.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.codec.LWH264Dec;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.multiple.view.ReplaySurfaceView;
import com.lwcx.lw139.R;

import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Plays a recording of the drone's SD card that has no copy on the phone:
 * PlaybackActivityOther.videoLists["position"]. The library has no streaming call for SD files, so
 * the recording is fetched with the same download call as the album's, into the app's cache; its
 * H.264 frames go through LWH264Dec as the live view's do and are drawn on ReplaySurfaceView.
 * The cached copy is removed when playback ends.
 */
public class ReplayActivity_new extends Activity implements View.OnClickListener {

	private ReplaySurfaceView surfaceView;
	private TextView title;
	private volatile boolean running = true;
	private boolean vrModel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replay_new);
		surfaceView = (ReplaySurfaceView) findViewById(R.id.replay_surface);
		title = (TextView) findViewById(R.id.tv_replay_title);
		findViewById(R.id.iv_replay_back).setOnClickListener(this);
		findViewById(R.id.iv_replay_vr).setOnClickListener(this);

		final String name = PlaybackActivityOther.videoLists[getIntent().getIntExtra("position", 0)].file_name;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = GalnovikLib.LW93StartDownloadFile(getCacheDir().getPath(), name, 1);
				if (path == null) {
					if (running) {
						ended(R.string.str_sdcardvideo_download_fail);
					}
					return;
				}
				File file = new File(path);
				try {
					play(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
				file.delete();
				if (running) {
					ended(0);
				}
			}
		}).start();
	}

	/**
	 * Demuxes the MP4 (its H.264 track comes out in Annex B form, SPS/PPS before key frames) and
	 * hands each access unit to the decoder, at the recording's pace.
	 */
	private void play(File file) throws Exception {
		SeekableByteChannel channel = NIOUtils.readableChannel(file);
		LWH264Dec dec = new LWH264Dec();
		dec.H264Open();
		try {
			DemuxerTrack track = MP4Demuxer.createMP4Demuxer(channel).getVideoTrack();
			final String shown = file.getName();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					title.setText(shown);
				}
			});
			byte[] yuv = new byte[13271040];
			int[] decodeSize = new int[4];
			Packet packet;
			while (running && (packet = track.nextFrame()) != null) {
				long start = System.currentTimeMillis();
				ByteBuffer unit = packet.getData();
				int iFrame = packet.isKeyFrame() ? 1 : 0;
				byte[] data = new byte[unit.remaining()];
				unit.get(data);
				if (dec.H264Decode(data, data.length, decodeSize, yuv, iFrame) == 0) {
					final int w = decodeSize[2];
					final int h = decodeSize[3];
					final byte[] frame = Arrays.copyOf(yuv, w * h * 3 / 2);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (running) {
								surfaceView.copyBmpBuffer(frame, w, h);
							}
						}
					});
				}
				long wait = (long) (packet.getDurationD() * 1000) - (System.currentTimeMillis() - start);
				if (wait > 0) {
					Thread.sleep(wait);
				}
			}
		} finally {
			dec.H264Close();
			channel.close();
		}
	}

	/** Leaves the screen when the recording has played, with a toast if one is given. */
	private void ended(final int message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (message != 0) {
					Toast.makeText(ReplayActivity_new.this, getString(message), Toast.LENGTH_LONG).show();
				}
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_replay_back:
				finish();
				break;
			case R.id.iv_replay_vr:
				vrModel = !vrModel;
				if (vrModel) {
					surfaceView.setVRView();
				} else {
					surfaceView.setPlaneView();
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		running = false;
		GalnovikLib.LW93StopDownloadFile();
		super.onDestroy();
	}
}
