package com.galnovik.lib;

/**
 * Stand-in for the maker's native library's TCP event listener (remote keys, photo and camera
 * events from the drone). The stand-in drone sends no such events.
 */
public interface OnTcpListener {

    void TcpRemoteKeyListener(int key_value, int key_paramter_1, int key_paramter_2);

    void TcpReceive(byte[] bufffer, int size);

    void TcpDisconnected();

    void TcpConnected();

    void OnTakePhotoOk(int cndOk, String filename);

    void OnCameraOk(int cameraid, int cndOk);
}
