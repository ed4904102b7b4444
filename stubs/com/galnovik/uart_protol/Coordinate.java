package com.galnovik.uart_protol;

/**
 * Stand-in for the maker's flight-controller protocol library's coordinate (can't be had): a
 * position in degrees.
 */
public class Coordinate {

    public double latitude;
    public double longitude;
}
