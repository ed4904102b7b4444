/*
 * Application subclass that stores itself in a static field when created and carries process-wide
 * static state. getApplication returns that instance, which is null until onCreate has run. The
 * other statics are plain public fields without synchronization, read and written directly by
 * other classes.
 */
package com.galnovik.multiple.app;

import android.app.Application;

import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib63.GalnovikLib63;

/**
 * The app's Application: holds the running instance and the flags that the screens, FlyCtrl and
 * the map classes share.
 */
public class Applications extends Application {

    private static Applications mApplication;

    /**
     * Created when the class is first loaded, independently of onCreate.
     */
    public static GalnovikLib63 mDevice63 = new GalnovikLib63();
    /** The drone library instance the app uses; LWAPIManeger creates it. */
    public static GalnovikLib mGalnovikLib;

    public static boolean isChinese;
    public static boolean isAllCtrlHide;
    public static int speed_level;
    public static boolean isLimitedHigh;
    public static boolean isRightHandMode;
    public static boolean isSensorOn;
    public static boolean isConnectWifi;
    public static boolean isNeedAudio;
    public static boolean isStartDrawing;
    public static boolean isU37;
    public static boolean isRED2;
    public static boolean isPointMode;
    public static boolean isLocationSuccess;
    public static boolean isGPSLocationSuccess;
    public static boolean isFollowingFlag;
    public static boolean isFollowing;
    /** 1 = waypoint mode, 3 = orbit mode. */
    public static int isCircle;
    public static boolean isConnect;
    public static boolean connected;
    public static int airType;
    public static int mapTapy;
    public static int intClickSendMapData;
    public static boolean check_calibira;
    public static boolean screenRotating;
    public static boolean isCancelTimer;
    public static boolean isClickMV;
    public static boolean isClickHelp;
    public static boolean isPlayback;

    @Override
    public void onCreate() {
        super.onCreate();
        // The system calls Application.onCreate before creating any activity, so the screens find
        // this set.
        mApplication = this;
    }

    public static Application getApplication() {
        return mApplication;
    }
}
