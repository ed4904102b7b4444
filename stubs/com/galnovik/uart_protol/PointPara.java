package com.galnovik.uart_protol;

/**
 * Stand-in for the maker's flight-controller protocol library's waypoint (can't be had): height and
 * speed in tenths as the app sends them, stay time in seconds, and the position.
 */
public class PointPara {

    public int height;
    public int speed;
    public int time;
    public Coordinate coordinate = new Coordinate();
}
