package com.galnovik.uart_protol;

/**
 * Stand-in for the maker's flight-controller protocol library's control parameters (can't be had):
 * what the app tells the drone. LWUartProtolSdk.LWUartProtolGetControlData encodes them.
 */
public class ControlPara {

    public enum Uart_Protocol {
        Protocol_HYGPS, Protocol_GLGPS
    }

    public enum ControlMode {
        CTL_Joystick, CTL_Circle, CTL_Point
    }

    /** Stick channels (1000 to 2000, centred at 1500), trims and gimbal. */
    public static class JoystickPara {
        public int throttle;
        public int rudder;
        public int aileron;
        public int elvator;
        public int rudderTrim;
        public int aileronTrim;
        public int elvatorTrim;
        public int ptz_h;
        public int ptz_v;
    }

    /** Orbit: radius, number of rounds and speed. */
    public static class CirclePara {
        public int radius;
        public int circleNum;
        public int speed;
    }

    /** Flight limits the app sets. */
    public static class FlyParaInfo {
        public int limitedRadius;
        public int limitedHeight;
        public int homewardHeight;
    }

    public Uart_Protocol uartProtol = Uart_Protocol.Protocol_HYGPS;
    public ControlMode ctlmode = ControlMode.CTL_Joystick;
    public JoystickPara joystickPara = new JoystickPara();
    public CirclePara circlePara = new CirclePara();
    public FlyParaInfo flyParaInfo = new FlyParaInfo();
    public PointPara[] pointArray = new PointPara[0];
    /** When the last one-shot command was issued (ms). */
    public long saveCommandTime;

    public int getFlyInfo;
    public int unlock;
    public int roll;
    public int headless;
    public int homeward;
    public int autoTakeoff;
    public int autoLanding;
    public int joystickOn;
    public int hover;
    public int geoCalibrate;
    public int pointset;
    public int circleFly;
    public int circleSendFlag;
    public int PointSendFlag;
    public int pointNum;
}
