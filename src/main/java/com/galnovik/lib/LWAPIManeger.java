/*
 * Connects to a video source through two native stream libraries, GalnovikLib (the "93" side) and
 * GalnovikLib23 (the "23" side), by starting both connection attempts at once on background
 * threads. The first side to deliver a frame while a listener is set becomes connectType, and it
 * shuts the other side down. Each side's frame loop turns incoming data into I420 buffers and
 * pushes them to the one static DataCb listener. JPEG frames are decoded with BitmapFactory and
 * libyuv, and other frames go through LWH264Dec. The same loops can feed LWH264Encoder and
 * LWMediaMuxer for recording and hand frames to a gesture-tracking thread. The threads coordinate
 * through plain instance fields, so call init before frames can flow, and call setDataCb before
 * the first frame, or frames are dropped.
 */
package com.galnovik.lib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.util.Log;

import com.galnovik.codec.LWH264Dec;
import com.galnovik.encode.FrameDataHelper;
import com.galnovik.encode.LWH264Encoder;
import com.galnovik.encode.LWMediaMuxer;
import com.galnovik.filter.ImageEncoderCoreCB;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.LWFileUtils;
import com.galnovik.multiple.utils.LWLogUtils;
import com.galnovik.multiple.utils.PathConfig;
import com.sensetime.hand.CvHandTrack;
import com.sensetime.hand.model.CvHandInfo;
import com.sensetime.hand.model.CvPixelFormat;
import com.sensetime.util.HandOrientation;

import java.io.File;
import java.nio.ByteBuffer;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The GalnovikLib.CBInterface callbacks deliver still-photo bytes and transfer progress from lib93
 * to onPhotoCB and onPhotoReceiveProgressCB.
 */
public class LWAPIManeger implements GalnovikLib.CBInterface {

    private static volatile LWAPIManeger mInstance = null;
   
    /**
     * Stays 0 until a frame loop completes its first-frame setup. It then holds connectType23 or
     * connectType93, and takePhoto branches on it.
     */
    public static int connectType = 0;
    public static final int connectType23 = 23;
    public static final int connectType93 = 93;
    
    /**
     * Creates the instance on first use. The constructor registers this object as lib93's photo
     * callback and publishes lib93 through Applications.
     */
    public static LWAPIManeger getInstance() {
        if (mInstance == null) {
            synchronized (LWAPIManeger.class) {
                mInstance = new LWAPIManeger();
            }
        }
        return mInstance;
    }


    /**
     * Static, so every callback, including those from the 23-side listener, reaches the most
     * recently set listener. Each call site checks it for null because setDataCbNull and unInit
     * can clear it from another thread.
     */
    private static DataCb mDataCb = null;

    /**
     * Clearing has_create_bmp makes the next frame from either loop fire connectSuc again for the
     * new listener and resize the native buffers.
     */
    public void setDataCb(DataCb dataCb) {
        LWAPIManeger.mDataCb = dataCb;
        has_create_bmp = false;
    }

    public int getConnectType(){
    		return connectType;
    }
    
    public void setDataCbNull() {
        mDataCb = null;
        Log.e(TAG, "setDataCbNull");
    }

    private String TAG = "LWAPIManeger";//日志输出标志
    private GalnovikLib lib93 = null;
    private GalnovikLib23 mLib23 = null;

    int dstYuvLength;
    int srcArgbLength;
    int srcYuvLength;
    long usTime;

    /**
     * Forwards heartbeat, UDP and key events from GalnovikLib23 to the current listener, and drops
     * them when none is set.
     */
    private GalnovikLib23.OnLib23CallBack mOnLib23CallBack = new GalnovikLib23.OnLib23CallBack() {
        @Override
        public void onHeartBit(String ssid, int arg1, int arg2, int arg3, int arg4) {
            Log.d("", "ssid:" + ssid);
            if (mDataCb != null) {
                mDataCb.onHeartBit(ssid, arg1, arg2, arg3, arg4);
            }
        }

        @Override
        public void onUdpRecv(byte[] data, int length) {
            if (mDataCb != null) {
                mDataCb.onUdpRecv(data, length);
            }
        }

        @Override
        public void onKeyRecv(int keyId, int keyValue) {
            Log.d("", "key id:" + keyId + "  key value:" + keyValue);
            if (mDataCb != null) {
                mDataCb.onKeyRecv(keyId, keyValue);
            }
        }
    };

    /**
     * Only lib93 and the decoder are built here; mLib23 is created fresh by each init23 call.
     */
    private LWAPIManeger() {
        mLwh264Dec = new LWH264Dec();
        lib93 = new GalnovikLib();
        lib93.setPhotoCb(this);
        Applications.mGalnovikLib = lib93;
    }

    /**
     * Passed to LW93StartLiveStream, and reused by reConnect when the 93 decoder keeps failing.
     */
    private int shotSwitching = GalnovikLib.HD_flag;

    /**
     * Runs only while initOne is true. A second call only logs until unInit or reConnect sets
     * initOne back, so both connection attempts are never started twice.
     */
    public void init(int shotSwitching) {

        this.shotSwitching = shotSwitching;

        if (initOne) {
            Log.e("", "LWAPIManager init suc");
            initOne = false;
            //打开23
            init23();
            //打开93
            init93(shotSwitching);
        } else {
            Log.e("", "LWAPIManager init fail");
        }

    }

    //执行清理
    public void unInit() {
        // Re-arms init so the next call starts both connection attempts again.
        initOne = true;
        //关闭23
        unInit23();
        //关闭93
        unInti93();

        mDataCb = null;
        connectStatic = false;
    }

    public boolean getConnectStatic() {
        return connectStatic;
    }
    /********************************************************************************************************93*/
    private boolean initOne = true;
    /**
     * Set true on each received frame. It is cleared after 3000 consecutive empty polls, and by
     * unInit or reConnect.
     */
    private boolean connectStatic = false;

    /**
     * Polls LW93StartLiveStream in a loop with no pause until it returns 1 or unInti93 clears
     * connectting93. On success it starts the frame loop thread.
     */
    private void init93(final int shotSwitching) {
        connectting93 = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (connectting93) {
                    if (GalnovikLib.LW93StartLiveStream(1, shotSwitching) == 1) {
                        connectting93 = false;
                        getH264Framing = true;
                        //启动取帧和解码的线程
                        getH264Frame();
                    }
                }
            }
        }).start();
    }

    /**
     * Only clears the flags. The frame loop sees getH264Framing false on its next pass, then stops
     * the stream, closes the decoder and frees the buffers on its own thread.
     */
    public void unInti93() {
        getH264Framing = false;
        connectting93 = false;
    }


    /**
     * Tears down both sides and clears has_create_bmp so connectSuc fires again. Then, on a new
     * thread, it waits 350 ms and calls init, which finds initOne true and restarts both attempts.
     * The frame loop itself calls this method on decode errors, so the restart must not run on
     * that loop's thread.
     */
    public void reConnect(final int shotSwitching) {

        unInit23();
        unInti93();
        connectStatic = false;
        initOne = true;
        has_create_bmp = false;

        new Thread(new Runnable() {
            @Override
            public void run() {
                msleep(350);
                init(shotSwitching);
            }
        }).start();

    }

    //手势识别
    private void stopDetectHand(){
        // Setting the stop flag ends the tracker loop at its next check, and the tracker is
        // released right away.
        stopTrackHandDating = true;
        if (mCvHandTrack != null){
            mCvHandTrack.release();//结束并销毁
            mCvHandTrack = null;
        }
    }

    /**
     * Starts a thread that waits until the decode loop has copied a frame into trackHandData and
     * set copyHandData. It then runs one track pass on that frame as YUV420P at mWide by mHigh,
     * sleeps 1100 ms, and clears the flag to request the next copy. At most one frame is analysed
     * about every 1.1 s plus the tracking time.
     */
    private void detectHand(){

        //初始化手势识别库
        LWLogUtils.e(" hand!  start");
        mCvHandTrack = new CvHandTrack(null,null);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // While no frame is pending, this loop spins without sleeping.
                while (!stopTrackHandDating){
                    if (copyHandData){

                        LWLogUtils.e(" hand!  start111");
                        // The tracker is reset before every pass, so no state carries over between
                        // frames.
                        mCvHandTrack.reset();//重置.确保识别的准确性
                        CvHandInfo[]  infos =mCvHandTrack.track(trackHandData, CvPixelFormat.YUV420P,
                                mWide,mHigh,
                                HandOrientation.UP);

                        if (infos != null && infos.length > 0) {
                            String  handName = null;
                            // The first hand that passes its threshold decides the outcome and
                            // ends the scan. Gesture 0 needs a score of at least 0.6, and its
                            // fourth qualifying pass in a row fires onTakeRecordHand. Gesture 3
                            // needs at least 0.2, and its second fires onTakePhotoHand. Each kind
                            // resets the other's counter; for example, passes 0, 0, 3, 0 leave the
                            // record counter at 1 and the photo counter at 0.
                            for(int i=0; i<infos.length; i++){
                                // handType must lie within 0 to 13, the indices of mHandType.
                                handName = mHandType[infos[i].handType];
                                //0: "OK" 手势
                                if (infos[i].handType == 0){
                                    if (infos[i].score < 0.6){
                                        continue;
                                    }
                                    handCheckNumbePhoto = 0;
                                    handCheckNumbeRec ++;
                                    // The counter is reset on the firing pass, so one gesture held
                                    // steadily fires every fourth qualifying pass rather than on
                                    // each one.
                                    if (handCheckNumbeRec == 4){
                                        handCheckNumbeRec= 0;
                                        if (mDataCb != null) {
                                            mDataCb.onTakeRecordHand();
                                        }
                                    }
                                    break;
                                //3: "布" 手势
                                }else if (infos[i].handType == 3){
                                    if (infos[i].score < 0.2){
                                        //失败
                                        continue;
                                    }
                                    handCheckNumbeRec= 0;
                                    handCheckNumbePhoto ++;
                                    if (handCheckNumbePhoto == 2){
                                        handCheckNumbePhoto = 0;
                                        if (mDataCb != null) {
                                            mDataCb.onTakePhotoHand(handName);
                                        }
                                    }
                                    break;
                                }
                            }
                            LWLogUtils.e("this image had hand!  33333333333333333"+"+faceMsg=");
                        } else {
                            LWLogUtils.e("this image is no hand! 2222222222222222");

                        }

                        LWLogUtils.e(" hand!  finish");
                        try {
                            Thread.sleep(1100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Clearing this only after the sleep keeps the decode loop from
                        // overwriting trackHandData while the tracker uses it.
                        copyHandData = false;
                    }
                }
                LWLogUtils.e(" hand!  stop");
            }
        }).start();
    }

    private         CvHandTrack mCvHandTrack;
    private boolean stopTrackHandDating = false;
    /**
     * A handshake flag: the decode loop writes trackHandData only while this is false and then
     * sets it, and the tracker thread reads the data and clears it.
     */
    private volatile boolean copyHandData = false;
    /**
     * Allocated once, at the length of the decoder's fixed I420 buffer, on the first decoded
     * non-JPEG frame.
     */
    private volatile byte[] trackHandData = null;
    /**
     * When true (the default), decoded frames go out flagged filter=true and the frame loops do
     * not feed the encoder, so recording depends on takeRecordEncodeFram. When false, the loops
     * encode directly.
     */
    private boolean mFilter = true;
    /**
     * The frame loops overwrite these with the current output size. startRecFilter uses them to
     * size the encoder, and detectHand uses them to read trackHandData.
     */
    private int     mWide = 1920;
    private int     mHigh = 1080;
    private String[] mHandType = {
            "OK", "剪刀", "点赞", "布", "手枪", "爱心", "托举", "拳头", "作揖", "比心", "指尖",
            "666", "双手合十", "未知"
    };
    /**
     * Consecutive qualifying passes per gesture, used by detectHand.
     */
    int handCheckNumbePhoto = 0;
    int handCheckNumbeRec = 0;

    public boolean hadFilter(){
        return mFilter;
    }

    /**
     * Toggles between the filtered and direct recording paths described at mFilter.
     */
    public void setFilter(){
        if (mFilter){
            mFilter = false;
        }else {
            mFilter = true;
        }
    }

    public    String      mAacPath = "";
    public    int         pathId = -1;
    public    int aacTimeLenght = -1;
    public boolean aacRec = false;
    /**
     * A streamId of -1 turns AAC off. aacRec and hadAac both derive from pathId, and aacTimeLenght
     * is only stored for getAacTimeLenght.
     */
    public void setAAC(String localPath, int streamId, int time){
        aacRec = streamId != -1;
        mAacPath = localPath;
        pathId = streamId;
        aacTimeLenght = time;
    }

    public int getAacTimeLenght(){
        return aacTimeLenght;
    }

    /**
     * The result becomes the audio flag for encoder init in startRecFilter.
     */
    public boolean hadAac(){
        if (pathId == -1){
            return false;
        }else {
            return true;
        }
    }

    public void playAAC(String localPath, int streamId){
        mAacPath = localPath;
        pathId = streamId;
        LWMediaMuxer.getInstance().playAacFile(mAacPath, Applications.getApplication(),pathId);
    }

    public void stopPlayAac(){
        LWMediaMuxer.getInstance().stopPlayAac();
    }

    //录像
    public void startRecFilter(String path, boolean isVideo, int frameRate) {
        // Only filter mode sets the record path and initialises the encoder here. With the filter
        // off, this method only sets the recording flag and notifies the listener.
        if (mFilter){
            LWMediaMuxer.getInstance().setRecordPath(path);
            LWH264Encoder.getInstance().setTimeUs(0);
            // Sized to the last frame size the loops saw, at 2,500,000 bit/s. The returned
            // colorFormat decides between passing I420 as is and converting to NV21 wherever
            // frames are encoded.
            colorFormat = LWH264Encoder.getInstance().init(mWide, mHigh, frameRate, 2500000, hadAac());
        }
        Log.e("aabbcc", "录像 path="+path);
        if (aacRec){
            Log.e("", "这里点击了开始录像 滤镜添加声音 path="+path);
            // When the AAC file has been read to the end, recording stops with stopAac false,
            // since reading is already over, and the listener is told.
            LWMediaMuxer.getInstance().setmReadAacFile(new LWMediaMuxer.ReadAacFile() {
                @Override
                public void onReadSart() {
                }
                @Override
                public void onReadFinish() {
                    stopRecFilter(false);
                    if (mDataCb != null) {
                        mDataCb.onReadAacFinish();
                    }
                }
            });
            LWMediaMuxer.getInstance().RecAac(mAacPath, Applications.getApplication(),pathId);
        }
        is_recording_now93 = true;
        if (mDataCb != null) {
            mDataCb.onRecordStart(true);
        }
    }

    public void stopRecFilter(boolean stopAac) {
        Log.e("", "这里点击了停止录像");
        // stopAac only matters with the filter on, where it also stops AAC recording.
        if (mFilter){
            // The encoder is closed before the muxer is uninitialised.
            LWH264Encoder.getInstance().close();
        }
        LWMediaMuxer.getInstance().UnInit();
        if (mFilter){
            if (stopAac){
                LWMediaMuxer.getInstance().RecAacStop2();
            }
        }
        is_recording_now93 = false;
        if (mDataCb != null) {
            mDataCb.onRecordStop();
        }
    }

    /**
     * Copies the bytes from position up to limit and leaves position at limit. A second call on
     * the same buffer therefore returns an empty array.
     */
    public byte[] decodeValue(ByteBuffer value) {
        byte[] data = new byte[value.limit() - value.position()];
        value.get(data);
        return data;
    }

    /**
     * Filter-mode recording path: it converts filtered RGBA, honouring rowStride, to I420 and then
     * to the encoder's format. At 1280 by 720 the I420 buffer is 1280*720*3/2 = 1382400 bytes.
     */
    public void takeRecordEncodeFram(ImageEncoderCoreCB.ImageInfo info) {
        if (is_recording_now93) {

            byte[] rgba = decodeValue(info.data);
            byte[] i420 = new byte[info.height * info.width * 3 / 2];
            YuvUtils.RgbaToI420(rgba, i420, info.rowStride, info.width, info.height);
            // A planar encoder takes I420 directly; any other colorFormat gets NV21.
            if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                byte[] yuv = new byte[info.width * info.height * 3/2];
                System.arraycopy(i420,0, yuv,0, yuv.length);
                LWH264Encoder.getInstance().offerEncoder(yuv, null);
            }else {
                byte[] yuv = new byte[info.width * info.height * 3/2];
                YuvUtils.I420ToNV21(i420, yuv, info.width, info.height, true);
                LWH264Encoder.getInstance().offerEncoder(yuv, null);
            }



        }
    }


    /********************************************************************************************************/
    //用于解码底层推送的数据.
    private LWH264Dec mLwh264Dec = null;
    private H264Frame mFrame;
    private boolean connectting93 = true;
    private boolean getH264Framing = true;
    /**
     * Updated from the decoder's reported size; reset to 640 by 480 when the loop starts with
     * HD_flag 0.
     */
    private int wide93 = 640;
    private int high93 = 480;
    private int count93 = 0;
    
    /**
     * SPS and PPS are parsed once, from the first decoded frame with iFrame 1, and kept until this
     * object is discarded.
     */
    boolean has_create_spsPps = false;
    byte[] sps = null;
    byte[] pps = null;
    
    /**
     * The 93-side frame loop, which runs until unInti93 clears getH264Framing. Frames with iFrame
     * 2 are JPEG, decoded through Bitmap and libyuv and scaled to 1280 by 720 or 1920 by 1080.
     * Every other frame goes through LWH264Dec at its native size.
     */
    private void getH264Frame() {
        new Thread(new Runnable() {
            @SuppressLint("NewApi")
			@Override
            public void run() {
            	if(GalnovikLib.HD_flag == 0){
            		wide93 = 640;
            		high93 = 480;
            	}
            	
                //开启解码器
                mLwh264Dec.H264Open();
                boolean has_create_yuv = false;
                // 640*480*3/2. It is recomputed from the first JPEG frame, and again whenever that
                // frame's size changes.
                int yuv25Length = 460800;
                int errCount = 0;
                while (getH264Framing) {
                    //取一帧数据
                    mFrame = lib93.getH264Frame();
                    
                    // An empty poll sleeps 2 ms. The disconnect report fires only when the counter
                    // equals 3000, about 6 s of polling, so it fires once per outage until a frame
                    // resets count93.
                    if (mFrame == null) {
                        msleep(2);
                        count93++;
                        if (count93 == 3000) {
                            connectStatic = false;
                            if (mDataCb != null) {
                                mDataCb.disConectWifi();
                            }
                            Log.e(TAG, "wifi\u93c2\ue15e\u7d11\u6d5c\ufffd");
                        }
                        continue;
                    }

                    // A frame on this side stops the 23 side's connect and frame loops.
                    getMjpeging = false;
                    connectting23 = false;

                    connectStatic = true;
                    if (mDataCb != null) {
                        mDataCb.conectWifi();
                    }
                    count93 = 0;

                    
                    // has_create_bmp is cleared by setDataCb and reConnect, so the first frame
                    // after a new listener or a reconnect announces connectSuc again and sizes the
                    // native buffers anew. Frames are dropped until a listener exists.
                    if (!has_create_bmp) {
                    	if(mDataCb == null){
                    		continue;
                    	}
                        mDataCb.connectSuc(true,connectType93);
                        unInit23();
                        connectType = connectType93;
                        has_create_bmp = true;
                        // Stored so takeRecord93 knows whether frames are JPEG (2) or decoded
                        // H.264.
                        iFrame = mFrame.iFrame;
                        soft1080P_flag = GalnovikLib.getSoft1080pFlag();
                        // Native buffer sizes come from the first JPEG. For example, 1280 by 720
                        // gives I420 and scaled lengths of 1382400 and an ARGB length of 3686400.
                        if (mFrame.iFrame == 2) {
                        	soft1080P_flag = GalnovikLib.getSoft1080pFlag();
                            Bitmap bmp = null;
                            bmp = BitmapFactory.decodeByteArray(mFrame.data, 0, mFrame.size);
                            if (bmp == null) {
                                // Clearing the flag makes the next frame retry the setup, which
                                // fires connectSuc again.
                                has_create_bmp = false;
                                continue;
                            }
                            frameWidth = bmp.getWidth();
                            frameHeight = bmp.getHeight();
                            int frameYuvLength = frameWidth * frameHeight * 3 / 2;
                            int argbLength = frameWidth * frameHeight * 4;
                            yuv25Length = frameWidth * frameHeight * 3 / 2;
                            YuvUtils.allocateMemo(frameYuvLength,argbLength,yuv25Length);
                        }
                        // Set for either frame type, so the exit path calls releaseMemo even when
                        // only the decoder path ran.
                        has_create_yuv = true;
                    }
                    
                    if (mFrame.iFrame == 2) {
                        Bitmap bmp = null;
                        bmp = BitmapFactory.decodeByteArray(mFrame.data, 0, mFrame.size);
                        // A size change mid-stream frees and reallocates the native buffers before
                        // conversion.
                        if (bmp != null && (bmp.getWidth() != frameWidth || bmp.getHeight() != frameHeight)) {
                            YuvUtils.releaseMemo();
                            frameWidth = bmp.getWidth();
                            frameHeight = bmp.getHeight();
                            int frameYuvLength = frameWidth * frameHeight * 3 / 2;
                            int argbLength = frameWidth * frameHeight * 4;
                            yuv25Length = frameWidth * frameHeight * 3 / 2;
                            YuvUtils.allocateMemo(frameYuvLength,argbLength,yuv25Length);
                        }
                        if (bmp != null) {
                            //yuv数据
                            byte[] yuv25 = new byte[yuv25Length];
                            YuvUtils.rgbToYuvBylibyuv(bmp, yuv25);
                            // A soft1080P_flag of 16 or 17 selects 1920 by 1080 output; any other
                            // value is scaled to 1280 by 720.
                            if (soft1080P_flag != 16 && soft1080P_flag != 17) {
                                byte[] yuv25_720p = new byte[1280 * 720 * 3 / 2];
                                YuvUtils.I420Scale(yuv25, frameWidth, frameHeight, yuv25_720p, 1280, 720);
                                mWide = 1280;
                                mHigh = 720;
                                
                                if (mDataCb != null) {
                                	mDataCb.onFrameRecv(yuv25_720p, 1280, 720, false);
                                }

                                // With the filter on, recording is fed from takeRecordEncodeFram.
                                if (is_recording_now93 && !mFilter) {
                                    byte[] yuv = new byte[1280 * 720 * 3 /2];
                                    byte[] yuv_h264 = new byte[1280 * 720 * 3 /2];
                                    if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                        yuv_h264 = yuv25_720p;
                                    }else {
                                        YuvUtils.I420ToNV21(yuv25_720p, yuv_h264, 1280, 720, true);
                                    }
                                    Log.e("111111111111","LWH264Encoder.getInstance().offerEncoder");
                                    LWH264Encoder.getInstance().offerEncoder(yuv_h264, yuv);
                                    LWH264Encoder.getInstance().offerEncoder(yuv_h264, yuv);
                                }
                            } else {
                                byte[] yuv25_1080p = new byte[1920 * 1080 * 3 / 2];
                                YuvUtils.I420Scale(yuv25, frameWidth, frameHeight, yuv25_1080p, 1920, 1080);
                                mWide = 1920;
                                mHigh = 1080;
                                
                                if (mDataCb != null) {
                                	mDataCb.onFrameRecv(yuv25_1080p, 1920, 1080, false);
                                }
                                
                                // With the filter on, recording is fed from takeRecordEncodeFram.
                                if (is_recording_now93 && !mFilter) {
                                    byte[] yuv = new byte[1920 * 1080 * 3 /2];
                                    byte[] yuv_h264 = new byte[1920 * 1080 * 3 /2];
                                    if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                        yuv_h264 = yuv25_1080p;
                                    }else {
                                        YuvUtils.I420ToNV21(yuv25_1080p, yuv_h264, 1920, 1080, true);
                                    }
                                    Log.e("111111111111","LWH264Encoder.getInstance().offerEncoder");
                                    LWH264Encoder.getInstance().offerEncoder(yuv_h264, yuv);
                                    LWH264Encoder.getInstance().offerEncoder(yuv_h264, yuv);
                                }
                            }
                        }
                    } else {
                        // A fixed-size buffer is allocated for every frame. The decoder writes the
                        // picture's width and height into decodeSize[2] and decodeSize[3].
                        byte[] i420 = new byte[13271040];
                        int[] decodeSize = new int[4];
                        // A non-zero result means the frame was not decoded and is skipped.
                        int decode_flag = mLwh264Dec.H264Decode(mFrame.data, mFrame.size, decodeSize, i420, mFrame.iFrame);
                        if (decode_flag != 0) {
                            errCount++;
                            //连续解码错误过多的时候,需要刷新解码器.从新接收数据
                            if (errCount % 5 == 0) {
                                reConnect(shotSwitching);
                            }
                            continue;
                        }
	                        if (!has_create_spsPps && mFrame.iFrame == 1) {
	                            FrameDataHelper.getInstance().nalysisSpsaPps(mFrame.data);
	                            sps = FrameDataHelper.getInstance().getSps();
	                            pps = FrameDataHelper.getInstance().getPps();
	                            has_create_spsPps = true;
	                        }
                        // The decoded size drives every later consumer: the recording size in
                        // takeRecord93, hand tracking and the direct-encode branch below.
                        wide93 = decodeSize[2];
                        high93 = decodeSize[3];
                        frameWidth = decodeSize[2];
                        frameHeight = decodeSize[3];
                        
                        mWide = decodeSize[2];
                        mHigh = decodeSize[3];

                        if (trackHandData == null) {
                            trackHandData = new byte[i420.length];
                        }
                        // A frame is copied only when the tracker has consumed the previous one,
                        // so most frames are skipped for tracking.
                        if (!copyHandData) {
                            System.arraycopy(i420,0, trackHandData,0, trackHandData.length);
                            copyHandData = true;
                        }
                        if (mDataCb != null) {
                        	// With the filter on, this loop only delivers the frame flagged true
                        	// and encodes nothing.
                        	if(mFilter){//滤镜
                        		mDataCb.onFrameRecv(i420, decodeSize[2], decodeSize[3], true);
                        	}else{
                            	mDataCb.onFrameRecv(i420, decodeSize[2], decodeSize[3], false);
                        		//录像时需要的数据
                                if (is_recording_now93) {
                                	//软1080
                                	if (soft1080P_flag == 16 || soft1080P_flag == 17) {
                                		
                                		// When soft1080P_flag is 16 or 17, the decoded frame is
                                		// upscaled to 1920 by 1080 before encoding.
                                		byte[] yuv25_1080p = new byte[1920 * 1080 * 3 / 2];
                                        YuvUtils.I420Scale(i420, mWide, mHigh, yuv25_1080p, 1920, 1080);
                                        byte[] yuv = new byte[1920 * 1080 * 3 /2];
                                        byte[] yuv_h264 = new byte[1920 * 1080 * 3 /2];
                                        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                            LWH264Encoder.getInstance().offerEncoder(yuv25_1080p, yuv);
                                        }else {
                                            YuvUtils.I420ToNV21(yuv25_1080p, yuv_h264, 1920, 1080, true);
                                            LWH264Encoder.getInstance().offerEncoder(yuv_h264, yuv);
                                        }
                                	}else{
                                		// Otherwise the frame is encoded at its decoded size,
                                		// mWide by mHigh.
                                		byte[] yuv25_h264 = new byte[mHigh * mWide * 3 / 2];
                                		if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                			System.arraycopy(i420,0, yuv25_h264,0, yuv25_h264.length);
                                			LWH264Encoder.getInstance().offerEncoder(yuv25_h264, null);
                                        }else {
                                        	YuvUtils.I420ToNV21(i420, yuv25_h264, mWide, mHigh, true);
                                        	LWH264Encoder.getInstance().offerEncoder(yuv25_h264, null);
                                        }
                                	}	
                                }
                        	}
                        }
                    }


                }

                // Cleanup runs on this thread once the loop ends: the stream stops, the decoder
                // closes, and the native buffers are freed only if they were allocated.
                GalnovikLib.LW93StopLiveStream();
                mLwh264Dec.H264Close();
                if(has_create_yuv){
                    YuvUtils.releaseMemo();
                }
            }
        }).start();
    }
    
    Bitmap bmpBitmap = null;
    /**
     * Stays -1 until an encoder init returns a format. The 93 and 23 recording paths share it.
     */
    int colorFormat = -1;
    public boolean isRecording93(){
    		return is_recording_now93;
    }
    public boolean take_record_no_filter = false;
    private boolean is_recording_now93 = false;
    private int soft1080P_flag = -1;
    boolean rec93Ifram = false;
    /**
     * Toggles recording on the 93 side. For JPEG frames the encoder runs at 30 fps and 1280 by
     * 720, or 1920 by 1080 when soft1080P_flag is 16 or 17, matching the frame loop's scaled
     * output. For decoded frames it uses frameWidth by frameHeight. Stopping closes the encoder
     * before the muxer, then asks the media scanner to index the file.
     */
    public void takeRecord93(){
    		if(iFrame == 2){
    			usTime = System.nanoTime() / 1000;
            if (is_recording_now93 == false) {
                take_record_no_filter = true;
                recpath = PathConfig.getVideoPath();
                
                int width = 1280;
                int height = 720;
                if (soft1080P_flag == 16 || soft1080P_flag == 17) {
                    width = 1920;
                    height = 1080;
                }
                
                LWMediaMuxer.getInstance().setRecordPath(recpath);
                colorFormat = LWH264Encoder.getInstance().init(width, height, 30, 2500000,Applications.isNeedAudio);
                LWH264Encoder.getInstance().setTimeUs(0);
                is_recording_now93 = true;
                if (mDataCb != null) {
                    mDataCb.onRecordStart(true);
                }
            } else {
                take_record_no_filter = false;
                LWH264Encoder.getInstance().close();
                LWMediaMuxer.getInstance().UnInit();
                if (mDataCb != null) {
                    mDataCb.onRecordStop();
                }
                is_recording_now93 = false;
                updatePhotoToAlbum(recpath);
            }
        }else{
        		// 15 fps, or 20 when HD_flag is 1.
        		int frameRate = 15;
        		if (GalnovikLib.HD_flag != 1) {
                    frameRate = 15;
                }else{
                		frameRate = 20;
                }
        		if (is_recording_now93 == false) {
                
                    recpath = PathConfig.getVideoPath();
                    LWMediaMuxer.getInstance().setRecordPath(recpath);
                    colorFormat = LWH264Encoder.getInstance().init(frameWidth, frameHeight, frameRate, 2500000,Applications.isNeedAudio);
                    LWH264Encoder.getInstance().setTimeUs(0);
                    is_recording_now93 = true;
                    if (mDataCb != null) {
                        mDataCb.onRecordStart(true);
                    }
                } else {
                    LWH264Encoder.getInstance().close();
                    LWMediaMuxer.getInstance().UnInit();
                    if (mDataCb != null) {
                        mDataCb.onRecordStop();
                    }
                    is_recording_now93 = false;
                    usTime = 0;
                    updatePhotoToAlbum(recpath);
                }
        }
    }

    int iFrame = 2;

    /*********************************************************************************************************23*/
    private H264Frame mFrame23;

    /**
     * Refreshed from GalnovikLib23 on every frame. A value of 1 means a 640 by 360 source scaled
     * to 1280 by 720; any other value means 640 by 480.
     */
    int get360P = 0;
    private boolean connectting23 = true;
    boolean getMjpeging = true;
    /**
     * Set by takePhoto on the 23 side. The next decodable frame in getMjpeg saves the photo and
     * clears it.
     */
    private boolean isNeedTakePhoto = false;
    private String recpath = "";
    
    /**
     * On the 93 side, lib93 takes the photo on its own thread and the result arrives at onPhotoCB.
     * Otherwise, the 23 frame loop is asked to save its next frame.
     */
    public void takePhoto(){
    		if(connectType == connectType93){
    			new Thread(new Runnable() {
    	            @Override
    	            public void run() {
    	            		lib93.takePhoto();
    	            }
    	        }).start();
    		}else{
    			isNeedTakePhoto = true;
    		}
    }
    
    /**
     * A new GalnovikLib23 is built on every call. The thread retries initStream without pausing
     * until it succeeds or unInit23 clears connectting23.
     */
    private void init23() {
        connectting23 = true;
        getMjpeging = true;
        mLib23 = new GalnovikLib23();

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (connectting23) {
                	
                		boolean ret = mLib23.initStream(mOnLib23CallBack, 0);
                	
                    if (ret == true) {
                        connectting23 = false;
                        getMjpeg();
                    }
                }
            }
        }).start();
    }
    
    /**
     * Requires that init23 has run, since mLib23 is created there.
     */
    public void setMirror() {
        mLib23.setMirror();
    }


    /**
     * Stops both 23-side loops at their next check and deinitialises the stream if one was
     * created.
     */
    public void unInit23() {
        getMjpeging = false;
        connectting23 = false;
        if(mLib23 != null){
            mLib23.deinitStream();
        }
    }

    /**
     * A recording flag for the 23 side, separate from is_recording_now93.
     */
    private boolean is_recording_now = false;

    /**
     * The 23-side frame loop. Each JPEG frame becomes I420 and is scaled to 1280 by 720 or 640 by
     * 480 for the listener. While is_recording_now is set, the frame is also encoded, and pending
     * photo requests are served here. Empty polls sleep 5 ms, so 3000 of them, about 15 s, report
     * a disconnect.
     */
    private void getMjpeg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean has_create_yuv = false;
                int argbLength = 0;
                int yuvLength = 460800;
                while (getMjpeging) {
                    mFrame23 = mLib23.getH264Frame();
                    if (mFrame23 == null) {
                        msleep(5);
                        count23++;
                        if (count23 == 3000) {
                            connectStatic = false;
                            if (mDataCb != null) {
                                mDataCb.disConectWifi();
                            }
                            Log.e(TAG, "wifi\u93c2\ue15e\u7d11\u6d5c\ufffd");
                        }
                        continue;
                    }
                    connectStatic = true;
                    get360P = GalnovikLib23.get360P();
                    if (!has_create_bmp) {
                    	if(mDataCb == null){
                    		continue;
                    	}
                        mDataCb.connectSuc(true,connectType23);
                        unInti93();
                        connectType = connectType23;
                        has_create_bmp = true;
                        // For 640 by 360 the I420 length is 345600 and the ARGB length 921600; for
                        // 640 by 480 they are 460800 and 1228800.
                        if (get360P == 1) {
                            argbLength = 921600;
                            yuvLength = 345600;
                        } else {
                            argbLength = 1228800;
                            yuvLength = 460800;
                        }
                        YuvUtils.allocateMemo(yuvLength,argbLength,yuvLength);
                        has_create_yuv = true;
                    }
                    // conectWifi fires for every received frame, not just the first.
                    if (mDataCb != null) {
                        mDataCb.conectWifi();
                    }

                    Bitmap bmp = BitmapFactory.decodeByteArray(mFrame23.data, 0, mFrame23.size);
                    if (bmp == null) {
                        // An undecodable frame skips the rest of the pass, including the count23
                        // reset further down.
                        continue;
                    }
                    //yuv数据
                    byte[] i420 = new byte[yuvLength];
                    YuvUtils.rgbToYuvBylibyuv(bmp, i420);
                    if (get360P == 1) {
                        byte[] yuv25_720p = new byte[1280 * 720 * 3 / 2];
                        // 640 by 360 is upscaled to 1280 by 720, and that scaled buffer is what
                        // gets encoded.
                        YuvUtils.I420Scale(i420, 640, 360, yuv25_720p, 1280, 720);
                        if (mDataCb != null) {
                        		mDataCb.onFrameRecv(yuv25_720p, 1280, 720, false);
                        }
                        i420 = yuv25_720p;
                    } else {
                        byte[] yuv25_480p = new byte[640 * 480 * 3 / 2];
                        YuvUtils.I420Scale(i420, 640, 480, yuv25_480p, 640, 480);
                        if (mDataCb != null) {
                        	mDataCb.onFrameRecv(yuv25_480p, 640, 480, false);
                        }
                        i420 = yuv25_480p;
                    }



                    count23 = 0;
                    if (is_recording_now) {
                        byte[] yuv;
                        byte[] yuv_h264;
                        if (get360P == 1) {
                            // 1382400 is 1280*720*3/2, and 460800 is 640*480*3/2, matching the two
                            // output sizes above.
                            yuv = new byte[1382400];
                            yuv_h264 = new byte[1382400];
                        } else {
                            yuv = new byte[460800];
                            yuv_h264 = new byte[460800];
                        }
                        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                            LWH264Encoder.getInstance().offerEncoder(i420, yuv);
                            LWH264Encoder.getInstance().offerEncoder(i420, yuv);
                        }else {
                        		if (get360P == 1) {
                        			 YuvUtils.I420ToNV21(i420, yuv_h264, 1280, 720, true);
                        		}else{
                        			YuvUtils.I420ToNV21(i420, yuv_h264, 640, 480, true);
                        		}
                            LWH264Encoder.getInstance().offerEncoder(yuv_h264, yuv);
                            LWH264Encoder.getInstance().offerEncoder(yuv_h264, yuv);
                        }
                    }
                    
                    if(isNeedTakePhoto){
                    		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    			    long currentTimeMillis = System.currentTimeMillis();
    			    // The name reported to the listener is built from the current time and is not
    			    // passed to savePhoto.
    			    String fileName = format.format(new Date(currentTimeMillis)) + ".jpg";
                    		Bitmap photoBitmap = big(bmp);
                    		PathConfig.savePhoto(Applications.getApplication().getApplicationContext(), photoBitmap);
                    		isNeedTakePhoto = false;
                    		if (mDataCb != null) {
                           mDataCb.onPhoto(true, fileName);
                        }
                    		
                    }
                }
                if(has_create_yuv){
                    YuvUtils.releaseMemo();
                }
            }
        }).start();
    }
    /**
     * Scales by 2 horizontally and 1.5 vertically with filtering: 640 by 480 becomes 1280 by 720,
     * and 640 by 360 becomes 1280 by 540.
     */
    private static Bitmap big(Bitmap b) {
        Matrix matrix = new Matrix();
        matrix.postScale(2.0f, 1.5f);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }
    
    
    public boolean isRecording23(){
		return is_recording_now;
    }
 
    /**
     * Toggles 23-side recording at 30 fps, at 640 by 480 or at 1280 by 720 when get360P is 1.
     * Stopping closes the encoder before the muxer and then triggers a media scan.
     */
    public void takeRecord23(){
        if (is_recording_now == false) {
            recpath = PathConfig.getVideoPath();
            int width = 640;
            int height = 480;
            if (get360P == 1) {
                width = 1280;
                height = 720;
            }
           
            LWMediaMuxer.getInstance().setRecordPath(recpath);
            colorFormat = LWH264Encoder.getInstance().init(width, height, 30, 2500000,Applications.isNeedAudio);
            LWH264Encoder.getInstance().setTimeUs(0);
            if (mDataCb != null) {
                mDataCb.onRecordStart(true);
            }
            is_recording_now = true;
            
            Log.e("", "takeRec ture");
        } else {
            LWH264Encoder.getInstance().close();
            LWMediaMuxer.getInstance().UnInit();
            if (mDataCb != null) {
                mDataCb.onRecordStop();
            }
            is_recording_now = false;
            updatePhotoToAlbum(recpath);
        }
    }

    private int count23 = 0;
    
	@Override
	public void onPhotoCB(byte[] mPhotoData) {
		LWLogUtils.e("onPhotoCB mPhotoData.length=" + mPhotoData.length);
		String fileName = PathConfig.getPhotoPath();
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeByteArray(mPhotoData, 0, mPhotoData.length);
			if (bmp != null) {
				if (soft1080P_flag == 1 || soft1080P_flag == 17) {
				        //在这里后缩放
						double newWidth = 1920;
						double newHeight = 1080;
						bmp = LWFileUtils.zoomImage(bmp, newWidth, newHeight);
			    }
						
			    if (bmp.getWidth() == 1920 && bmp.getHeight() == 1088) {
						double newWidth = 1920;
						double newHeight = 1080;
						 bmp = LWFileUtils.zoomImage(bmp, newWidth, newHeight);
			    }
						
        		
        		if (LWFileUtils.saveBitmap(fileName, bmp)) {
        			if (mDataCb != null) {
        				mDataCb.onPhoto(true, fileName);
        			}
        		} else {
        			if (mDataCb != null) {
        				mDataCb.onPhoto(false, fileName);
        			}
        		}
			} else if (mDataCb != null) {
				mDataCb.onPhoto(false, fileName);
			}
			if (bmp != null) {
				bmp.recycle();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (mDataCb != null) {
				mDataCb.onPhoto(false, fileName);
			}
		}
			
	}

	@Override
	public void onPhotoReceiveProgressCB(int mReceiveState, int mReceiveLength, int allLength) {
		if (mDataCb != null) {
			// For example, 512 of 2048 bytes gives 25. When allLength is 0, the float division
			// yields NaN or Infinity, which the int cast turns into 0, or into Integer.MAX_VALUE
			// when bytes were received.
			int ratioReceive = (int) (mReceiveLength * 1.0f / (allLength * 1.0f) * 100.0f);
			mDataCb.onPhotoReceiveProgressCB(mReceiveState, mReceiveLength, allLength, ratioReceive);
			LWLogUtils.e("onPhotoReceiveProgressCB mReceiveState=" + mReceiveState + ",mReceiveLength=" + mReceiveLength
					+ ",allLength=" + allLength + ",(int)ratioReceive=" + ratioReceive);
		}
	}
	
	/**
	 * Swallows interruption, so the polling loops that call it keep going and only stop through
	 * their flags.
	 */
	private void msleep(int n) {
		try {
			Thread.sleep(n);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the finished recording so the media store
	 * indexes it.
	 */
	private void updatePhotoToAlbum(String path) {
		Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri photoUri = Uri.fromFile(new File(path));
		
		Log.e(TAG, "uri  " + photoUri.toString());
		
		scannerIntent.setData(photoUri);
		Applications.getApplication().getApplicationContext().sendBroadcast(scannerIntent);
	}
	
	/**
	 * Shared by both frame loops: false means the next frame must run the first-frame setup, which
	 * fires connectSuc, sets connectType and sizes the native buffers.
	 */
	boolean has_create_bmp = false;
	/**
	 * Last known source frame size. takeRecord93 reads it to size the encoder for decoded streams.
	 */
	int frameWidth = 640;
	int frameHeight = 480;

	/**
	 * All events go to one implementation at a time, called from the frame loop, tracker and photo
	 * threads rather than from the main thread.
	 */
	public interface DataCb {
		void conectWifi();

		void connectSuc(boolean success, int type);

		void disConectWifi();

		void onFrameRecv(Bitmap bitmap, int width, int height);

		void onFrameRecv(byte[] data, int width, int height, boolean filter);

		void onHeartBit(String ssid, int arg1, int arg2, int arg3, int arg4);

		void onKeyRecv(int keyId, int keyValue);

		void onPhoto(boolean success, String path);

		void onPhotoReceiveProgressCB(int receiveState, int receiveLength, int allLength, int ratio);

		void onReadAacFinish();

		void onRecordStart(boolean start);

		void onRecordStop();

		void onTakePhotoHand(String handType);

		void onTakeRecordHand();

		void onUdpRecv(byte[] data, int length);
	}
	   
}
