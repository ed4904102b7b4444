package com.galnovik.lib63;

/**
 * Stand-in for the maker's native serial bridge library (libGalnovikLib63), which can't be had.
 * It is an absent device: no client, not logged in, no serial link.
 */
public class GalnovikLib63 {

    public void stopLoginThread() {
    }
}
