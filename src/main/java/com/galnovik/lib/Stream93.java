/*
 * Runs a background worker that opens a live stream through GalnovikLib, pulls H.264 frames,
 * decodes each to a 1280x720 I420 buffer and, while the static recording flag is set, converts it
 * to NV21 for the shared encoder. The worker reports to the caller's Handler with message 1 on the
 * first frame, 144 on every frame and 145 once the pass counter reaches 4000, and it toggles
 * Applications.isConnectWifi alongside these. startStream93 and stopStream93 share one volatile
 * stop flag.
 */
package com.galnovik.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.galnovik.codec.LWVedioDeCoder;
import com.galnovik.encode.LWH264Encoder;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.view.MySurfaceView;

import java.io.File;

public class Stream93 {

	private Context context;
	private Handler handler;
	private MySurfaceView mSurfaceView;
	private Thread mThread93;
	/**
	 * Volatile so that a stopStream93 call from another thread is seen by both worker loops.
	 */
	private volatile boolean isStop93 = false;
	private H264Frame mFrame;
	private LWVedioDeCoder mLWVedioDeCoder;
	private String recpath="";
	private MySurfaceView mSurfaceView_left;
	long usTime;
	int w = 640;
	int h = 480;
	public Stream93(Context context,Handler handler,MySurfaceView mSurfaceView) {
		this.context = context;
		this.handler = handler;
		this.mSurfaceView = mSurfaceView;
	}

	public void stopStream93(){
		isStop93 = true;
	}

	public static int count =0;
	public static boolean isSendData=false;

	public void startStream93(){
		// A new worker starts only when none exists or the previous one has finished.
		if (mThread93 == null || !mThread93.isAlive()) {
			isStop93 = false;
			mThread93 = new Thread(new Runnable() {
				@Override
				public void run() {
					count = 0;
					boolean isFirst = true;
					while(!isStop93) {
						// A positive return means the stream opened; otherwise the outer loop
						// retries every 200 ms until stopped.
						if (GalnovikLib.LW93StartLiveStream(1,1) > 0) {
							if(mLWVedioDeCoder==null)
								mLWVedioDeCoder = new LWVedioDeCoder();
							// Runs once per worker, because the inner loop only ends when
							// stopping, which also ends the outer loop.
							mLWVedioDeCoder.Init(1280,720,null);

							while (!isStop93) {
								count++;
								// count starts at 0 with each worker and grows on every pass, empty
								// polls included.
								// Because this is an equality test, message 145 is sent only on
								// the pass that reaches 4000.
								if(count==4000){
									handler.sendEmptyMessage(145);
									Applications.isConnectWifi = true;
								}

								mFrame = GalnovikLib.getH264Frame();
								if (mFrame == null) {
									msleep(5);
									continue;
								}

								if (isFirst) {
									isFirst = false;
									handler.sendEmptyMessage(1);
								}

								// 1280*720*3/2 = 1,382,400 bytes: one full-size Y plane plus
								// quarter-size U and V planes.
								byte[] i420 = new byte[1280 * 720 *3/2];

								Applications.isConnectWifi = false;
								handler.sendEmptyMessage(144);

								if (mLWVedioDeCoder.deCode(mFrame.data, mFrame.size, 30000L, true, i420)) {

								  // feed the decoded frame to the encoder while recording
								  if(is_recording_now){
									  byte[] data = new byte[1280 * 720 *3/2];
									  byte[] nv21 = new byte[1280 * 720 *3/2];
									  YuvUtils.I420ToNV21(i420,nv21,1280,720,true);
										LWH264Encoder.getInstance().offerEncoder(nv21,data);
								  }
								}
							}
						} else {
							msleep(200);// wait time ms
						}
					}
					// Cleanup after either loop ends: the stream is stopped, and the decoder is
					// closed if one was created.
					isStop93 = true;
					GalnovikLib.LW93StopLiveStream();
					if (mLWVedioDeCoder != null) {
						mLWVedioDeCoder.Close();
					}
				}
			});
			mThread93.start();
		}
	}

	public static boolean is_recording_now=false;

	public boolean isRecording(){
		return is_recording_now;
	}


	/**
	 * Asks the media scanner to index the file at path so that gallery apps can list it.
	 */
	private void updatePhotoToAlbum(String path){

		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

		Uri uri = Uri.fromFile(new File(path));

		Log.e("Display Activity", "uri  "  + uri.toString());

		intent.setData(uri);

		context.getApplicationContext().sendBroadcast(intent);

	}

	/**
	 * An interrupt only cuts the sleep short, so the loops end solely through isStop93.
	 */
	private void msleep(int msec) {
		try {
			Thread.sleep(msec);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setVRView(){
		mSurfaceView.setVRView();
	}

	public void setPlaneView(){
		mSurfaceView.setPlaneView();
	}


}
