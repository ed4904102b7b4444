package com.galnovik.multiple.utils;

/** A video file of the album and whether it is selected. */
public class Video {

    public String path;
    private boolean selectVideo;

    public Video(String path) {
        this.path = path;
    }

    public boolean isSelectVideo() {
        return selectVideo;
    }

    public void setSelectVideo(boolean selectVideo) {
        this.selectVideo = selectVideo;
    }
}
