package com.galnovik.uart_protol;

/**
 * Stand-in for the maker's flight-controller protocol library's flight information (can't be had):
 * what the drone reports. LWUartProtolSdk.LWUartProtolFlyInfoParseData fills it from a telemetry
 * frame.
 */
public class FlyInfo {

    /** Attitude in degrees. */
    public static class Attitude {
        public float roll;
        public float pitch;
        public float yaw;
    }

    /** The flight controller's version, maker name and stored parameters. */
    public static class ParaInfo {
        public String version = "";
        public String name = "";
        public int limitedHeight;
        public int limitedRadius;
        public int homewardHeight;
        public int Pointspeed;
        public int Pointtime;
        public int circleRadius;
        public int circleHeight;
        public int followDistance;
        public int followHeight;
    }

    public Attitude attitude = new Attitude();
    public ParaInfo paraInfo = new ParaInfo();
    public Coordinate coordinate = new Coordinate();

    public int versionSyncOK;
    public int mode_gps;
    public int BatVal1;
    public int LowBat;
    public int unLowHomeward;
    public int GpsNum;
    public int rockerSignal;
    public int mFlyMode;
    public int MagNoise;
    public int RF_follow;
    public int mFlySate;
    public int GeoCalib;
    public int CalibProgress;
    public int AccCalib;
    public int GpsFine;
    public int paraInfoSetOK;
    public int circleFlyOk;
    public int pointFlyOk;
    public int paraInfoSync;

    /** Height and distance from home in metres, vertical and horizontal speed in m/s. */
    public float height;
    public float distant;
    public float speed;
    public float velocity;
}
