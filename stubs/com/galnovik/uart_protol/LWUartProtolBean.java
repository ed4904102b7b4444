package com.galnovik.uart_protol;

/**
 * Stand-in for the maker's flight-controller protocol library's state holder (can't be had): the
 * control parameters sent to the drone and the flight information it reports.
 */
public class LWUartProtolBean {

    public ControlPara mControlPara = new ControlPara();
    public FlyInfo mFlyInfo = new FlyInfo();
}
