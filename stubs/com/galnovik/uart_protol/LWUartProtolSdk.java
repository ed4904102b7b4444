package com.galnovik.uart_protol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's flight-controller protocol library (native, can't be had, nor can its
 * frame format). It encodes the control parameters into a control frame and decodes a telemetry
 * frame into the flight information, in this plain layout of its own:
 *
 * <pre>
 * byte 0       0xA5
 * byte 1       type: 0x01 control (app to drone), 0x02 flight information (drone to app)
 * byte 2       protocol: ControlPara.Uart_Protocol ordinal (0 Protocol_HYGPS, 1 Protocol_GLGPS)
 * bytes 3-4    payload length n, unsigned
 * bytes 5..    payload: the fields below, in order
 * last byte    checksum: XOR of bytes 1 to 4 + n
 *
 * Big-endian. int and enum (its ordinal): 2 bytes signed; float 4, double 8, long 8 (IEEE/two's
 * complement); String: 1 byte length, then UTF-8 bytes.
 *
 * Control payload (ControlPara): ctlmode; joystickPara throttle, rudder, aileron, elvator,
 * rudderTrim, aileronTrim, elvatorTrim, ptz_h, ptz_v; getFlyInfo, unlock, roll, headless,
 * homeward, autoTakeoff, autoLanding, joystickOn, hover, geoCalibrate, pointset, circleFly,
 * circleSendFlag; circlePara radius, circleNum, speed; flyParaInfo limitedRadius, limitedHeight,
 * homewardHeight; saveCommandTime (long); PointSendFlag; pointNum = k, the points sent (at most
 * pointArray's length); then k points: coordinate latitude, longitude (double), height, speed,
 * time.
 *
 * Flight-information payload (FlyInfo): attitude roll, pitch, yaw (float); versionSyncOK;
 * paraInfo version, name (String), limitedHeight, limitedRadius, homewardHeight, Pointspeed,
 * Pointtime, circleRadius, circleHeight, followDistance, followHeight; mode_gps, BatVal1, LowBat,
 * unLowHomeward, GpsNum, rockerSignal, mFlyMode, MagNoise, RF_follow, mFlySate, GeoCalib,
 * CalibProgress, AccCalib, GpsFine, paraInfoSetOK, circleFlyOk, pointFlyOk, paraInfoSync;
 * coordinate latitude, longitude (double); height, distant, speed, velocity (float).
 * </pre>
 */
public class LWUartProtolSdk {

    public static final int HEADER = 0xA5;
    public static final int TYPE_CONTROL = 0x01;
    public static final int TYPE_FLY_INFO = 0x02;

    /** Encodes bean.mControlPara as a control frame for the given protocol. */
    public byte[] LWUartProtolGetControlData(ControlPara.Uart_Protocol protocol, LWUartProtolBean bean) {
        ControlPara c = bean.mControlPara;
        ControlPara.JoystickPara j = c.joystickPara;
        int points = Math.min(c.pointNum, c.pointArray == null ? 0 : c.pointArray.length);
        ByteBuffer p = ByteBuffer.allocate(80 + points * 22);
        putShorts(p, c.ctlmode.ordinal(), j.throttle, j.rudder, j.aileron, j.elvator, j.rudderTrim,
                j.aileronTrim, j.elvatorTrim, j.ptz_h, j.ptz_v, c.getFlyInfo, c.unlock, c.roll,
                c.headless, c.homeward, c.autoTakeoff, c.autoLanding, c.joystickOn, c.hover,
                c.geoCalibrate, c.pointset, c.circleFly, c.circleSendFlag, c.circlePara.radius,
                c.circlePara.circleNum, c.circlePara.speed, c.flyParaInfo.limitedRadius,
                c.flyParaInfo.limitedHeight, c.flyParaInfo.homewardHeight);
        p.putLong(c.saveCommandTime);
        putShorts(p, c.PointSendFlag, points);
        for (int i = 0; i < points; i++) {
            PointPara point = c.pointArray[i];
            p.putDouble(point.coordinate.latitude).putDouble(point.coordinate.longitude);
            putShorts(p, point.height, point.speed, point.time);
        }
        return frame(TYPE_CONTROL, protocol, p);
    }

    /**
     * Decodes a flight-information frame of the given protocol into bean.mFlyInfo. Returns 0; -1
     * for anything else (wrong header, type, protocol, length or checksum), leaving the bean as
     * it was.
     */
    public int LWUartProtolFlyInfoParseData(byte[] data, int length, ControlPara.Uart_Protocol protocol,
            LWUartProtolBean bean) {
        if (length < 6 || length > data.length || (data[0] & 0xFF) != HEADER
                || data[1] != TYPE_FLY_INFO || data[2] != protocol.ordinal()) {
            return -1;
        }
        int n = ((data[3] & 0xFF) << 8) | (data[4] & 0xFF);
        if (length != n + 6 || checksum(data, n + 5) != data[n + 5]) {
            return -1;
        }
        ByteBuffer p = ByteBuffer.wrap(data, 5, n);
        FlyInfo f = new FlyInfo();
        try {
            f.attitude.roll = p.getFloat();
            f.attitude.pitch = p.getFloat();
            f.attitude.yaw = p.getFloat();
            f.versionSyncOK = p.getShort();
            FlyInfo.ParaInfo pi = f.paraInfo;
            pi.version = getString(p);
            pi.name = getString(p);
            pi.limitedHeight = p.getShort();
            pi.limitedRadius = p.getShort();
            pi.homewardHeight = p.getShort();
            pi.Pointspeed = p.getShort();
            pi.Pointtime = p.getShort();
            pi.circleRadius = p.getShort();
            pi.circleHeight = p.getShort();
            pi.followDistance = p.getShort();
            pi.followHeight = p.getShort();
            f.mode_gps = p.getShort();
            f.BatVal1 = p.getShort();
            f.LowBat = p.getShort();
            f.unLowHomeward = p.getShort();
            f.GpsNum = p.getShort();
            f.rockerSignal = p.getShort();
            f.mFlyMode = p.getShort();
            f.MagNoise = p.getShort();
            f.RF_follow = p.getShort();
            f.mFlySate = p.getShort();
            f.GeoCalib = p.getShort();
            f.CalibProgress = p.getShort();
            f.AccCalib = p.getShort();
            f.GpsFine = p.getShort();
            f.paraInfoSetOK = p.getShort();
            f.circleFlyOk = p.getShort();
            f.pointFlyOk = p.getShort();
            f.paraInfoSync = p.getShort();
            f.coordinate.latitude = p.getDouble();
            f.coordinate.longitude = p.getDouble();
            f.height = p.getFloat();
            f.distant = p.getFloat();
            f.speed = p.getFloat();
            f.velocity = p.getFloat();
        } catch (BufferUnderflowException e) {
            return -1;
        }
        if (p.hasRemaining()) {
            return -1;
        }
        bean.mFlyInfo = f;
        return 0;
    }

    private static void putShorts(ByteBuffer p, int... values) {
        for (int v : values) {
            p.putShort((short) v);
        }
    }

    private static String getString(ByteBuffer p) {
        byte[] s = new byte[p.get() & 0xFF];
        p.get(s);
        return new String(s, StandardCharsets.UTF_8);
    }

    private static byte[] frame(int type, ControlPara.Uart_Protocol protocol, ByteBuffer payload) {
        int n = payload.position();
        byte[] out = new byte[n + 6];
        out[0] = (byte) HEADER;
        out[1] = (byte) type;
        out[2] = (byte) protocol.ordinal();
        out[3] = (byte) (n >> 8);
        out[4] = (byte) n;
        System.arraycopy(payload.array(), 0, out, 5, n);
        out[n + 5] = checksum(out, n + 5);
        return out;
    }

    private static byte checksum(byte[] data, int end) {
        byte x = 0;
        for (int i = 1; i < end; i++) {
            x ^= data[i];
        }
        return x;
    }
}
