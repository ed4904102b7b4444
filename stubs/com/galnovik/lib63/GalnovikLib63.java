package com.galnovik.lib63;

/**
 * Stand-in for the maker's native serial bridge library (libGalnovikLib63), which can't be had.
 * It is an absent device: no client, not logged in, no serial link; data sent to it goes nowhere.
 */
public class GalnovikLib63 {

    public void stopLoginThread() {
    }

    public static int LW63GetClientSize() {
        return 0;
    }

    public static boolean LW63GetLogined() {
        return false;
    }

    public static boolean LW63GetSerialState() {
        return false;
    }

    public static void LW63StartSerial(long baudRate) {
    }

    public static void LW63SendSerialData(byte[] data, int length) {
    }

    public static void LW63StopSerial() {
    }
}
