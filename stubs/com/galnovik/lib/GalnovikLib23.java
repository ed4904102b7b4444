package com.galnovik.lib;

/**
 * Stand-in for the maker's native library of the other camera (the "23" transport), which can't
 * be had. It is an absent device: a connection attempt fails after the time a real attempt would
 * take, and no frame ever arrives.
 */
public class GalnovikLib23 {

    /** Events of the 23 camera: heartbeat, UDP data and remote keys. */
    public interface OnLib23CallBack {
        void onHeartBit(String ssid, int arg1, int arg2, int arg3, int arg4);

        void onUdpRecv(byte[] data, int length);

        void onKeyRecv(int keyId, int keyValue);
    }

    /** Milliseconds a failed connection attempt takes. */
    private static final int CONNECT_TIMEOUT_MS = 200;

    public boolean initStream(OnLib23CallBack callBack, int mode) {
        try {
            Thread.sleep(CONNECT_TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    public void setMirror() {
    }

    public void deinitStream() {
    }

    public H264Frame getH264Frame() {
        return null;
    }

    public static int get360P() {
        return 0;
    }
}
