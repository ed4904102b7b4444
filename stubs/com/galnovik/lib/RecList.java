package com.galnovik.lib;

/**
 * Stand-in for the maker's native library's SD-card listing entry: one recording on the drone's
 * card. file_name is its path on the card ("/" + the file's name); record_start_time is the
 * file's time ("yyyy-MM-dd HH:mm:ss"), record_time its length in seconds (0 when unknown).
 */
public class RecList {

    public String file_name;
    public String record_start_time;
    public int record_time;
}
