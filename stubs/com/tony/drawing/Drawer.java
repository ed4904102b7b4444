package com.tony.drawing;

/**
 * Stand-in for a drawing library's Drawer, which can't be had. LWPlayFilterActivity only declares
 * a field of this type and never uses it, so the stand-in is bare.
 */
public class Drawer {
}
