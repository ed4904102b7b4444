/*
 * Each setting has a read and write pair over one private preferences file, looked up anew on
 * every call. Reads fall back to a default when the key is absent. Writes go through apply, which
 * updates memory at once and writes to disk in the background, so a read right after a write
 * already sees the new value.
 */
package com.galnovik.multiple.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in one SharedPreferences file. */
public class ParamsConfig {

    /**
     * Every stored value lives under this file name; changing it would leave saved settings behind
     * in the old file.
     */
    private static final String NAME = "params_config";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static float readLatitude(Context context) {
        // Coordinates are stored as float, which keeps about seven significant digits, so a
        // longitude such as 116.39748 is held only to roughly its fifth decimal.
        return sp(context).getFloat("latitude", 0f);
    }

    public static void writeLatitude(Context context, float latitude) {
        sp(context).edit().putFloat("latitude", latitude).apply();
    }

    public static float readLongitude(Context context) {
        return sp(context).getFloat("longitude", 0f);
    }

    public static void writeLongitude(Context context, float longitude) {
        sp(context).edit().putFloat("longitude", longitude).apply();
    }

    public static int readAirType(Context context) {
        return sp(context).getInt("air_type", 0);
    }

    public static void writeAirType(Context context, int airType) {
        sp(context).edit().putInt("air_type", airType).apply();
    }

    /** The waypoint height in metres; 30 as SettingDialog starts it. */
    public static int readDefault_height(Context context) {
        // The fallback applies only until a height has been written.
        return sp(context).getInt("default_height", 30);
    }

    public static void writeDefault_height(Context context, int height) {
        sp(context).edit().putInt("default_height", height).apply();
    }

    public static int readStay_time(Context context) {
        return sp(context).getInt("stay_time", 0);
    }

    public static void writeStay_time(Context context, int time) {
        sp(context).edit().putInt("stay_time", time).apply();
    }

    public static void writeHardwareDecode(Context context, int hardwareDecode) {
        sp(context).edit().putInt("hardware_decode", hardwareDecode).apply();
    }

    /**
     * The stored key is screen_auto_rotation whatever the method spelling; reader and writer must
     * keep using the same key.
     */
    public static boolean readScreen_auto_rotationg(Context context) {
        return sp(context).getBoolean("screen_auto_rotation", false);
    }

    public static void writeScreen_auto_rotationg(Context context, boolean on) {
        sp(context).edit().putBoolean("screen_auto_rotation", on).apply();
    }

    public static boolean readDefJoyticl(Context context) {
        return sp(context).getBoolean("def_joystick", false);
    }

    public static void writeDefJoyticl(Context context, boolean on) {
        sp(context).edit().putBoolean("def_joystick", on).apply();
    }

    /**
     * Each index gets its own key; for example, index 2 is stored under trim_offset_2.
     */
    public static void writeTrimOffset(Context context, int index, int offset) {
        sp(context).edit().putInt("trim_offset_" + index, offset).apply();
    }

    public static boolean readCopyAssetsFlip(Context context) {
        // Reads false until written, so a fresh install always starts from false.
        return sp(context).getBoolean("copy_assets", false);
    }

    public static void writeCopyAssetsFlip(Context context, boolean copied) {
        sp(context).edit().putBoolean("copy_assets", copied).apply();
    }
}
