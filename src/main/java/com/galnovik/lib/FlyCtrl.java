/*
 * Exchanges data with a flight controller through one shared protocol bean and reports what it
 * receives to a Handler. A sender thread (startSendDataThread93 or startSendDataThread63) calls
 * updateSendData about every 50 ms. That method copies the static rudderdata stick values into the
 * bean, applies the timed one-key flags set by the set* methods, and asks LWUartProtolSdk for the
 * frame it then transmits. The receive thread from receiveData93 passes each frame to
 * interpretingData, which parses it into the same bean and posts its fields as Message what codes
 * taken from the constants below. The constructor must run first, because every later call
 * dereferences the static bean it creates.
 */
package com.galnovik.lib;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.galnovik.lib63.GalnovikLib63;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.view.SettingDialog;
import com.galnovik.uart_protol.ControlPara;
import com.galnovik.uart_protol.Coordinate;
import com.galnovik.uart_protol.LWUartProtolBean;
import com.galnovik.uart_protol.LWUartProtolSdk;
import com.galnovik.uart_protol.PointPara;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The int constants are the Message.what codes that interpretingData and the check methods post,
 * so a receiving Handler switches on them; their values only need to be distinct.
 */
public class FlyCtrl {// 飞控数据的发送与解析
	private static final String TAG = "FlyCtrl";
	public static final int FLY_VERSION = 8070;
	public static final int ONTOUCED = 7013;
	public static final int ONTOUCHING = 7012;
	public static final int RECV_START = 7000;// 接收到数据
	public static final int RECV_BATTERY10 = 7001;// 电量10
	public static final int RECV_BATTERY20 = 7002;// 电量20
	public static final int RECV_BATTERY40 = 7003;// 电量40
	public static final int RECV_BATTERY60 = 7004;// 电量60
	public static final int RECV_BATTERY80 = 7005;// 电量80
	public static final int RECV_BATTERY100 = 8071;// 电量100
	public static final int RECV_BATTERY0 = 70011;// 电量0
	public static final int RECV_HIGHT = 7006;// 高度
	public static final int RECV_SHAKE = 7007;// 摇晃
	public static final int RECV_SHAKE_CANCEL = 7008;// 摇晃取消
	public static final int RECV_LOW = 7009;// 位置偏低
	public static final int RECV_FILP = 7010;// 翻滚
	public static final int RECV_FILP_NO = 7011;// 翻滚

	/**
	 * Bit masks applied to serialdata[5] by setFlip, checkFlip and checkSendOneKeyjiaozhengTime.
	 */
	public static final int ONEKEYFLIP = 0x08;
	public static final int ONEKEYFLYUP = 0x10;
	public static final int ONEKEYFLYDOWN = 0x20;
	public static final int ONEKEYSTOP = 0x40;
	public static final int ONEKEYJIAOZHENG = 0x80;

	public static final int MAP_PITCH = 8001;// 俯仰角
	public static final int MAP_YAW = 8002;// 偏航角
	public static final int MAP_ROLL = 8000;// 横滚角
	public static final int MAP_ALTITUDE = 8003;// 高度
	public static final int MAP_DISTANCE = 8004;// 距离
	public static final int MAP_SPEED_V = 8005;// 垂直

	public static final int MAP_SPEED_H = 8006;// 水平
	public static final int MAP_LATITUDE_S = 8007;// 纬度
	public static final int MAP_LATITUDE_N = 8008;// 纬度
	public static final int MAP_LONGITUFE_E = 8009;// 经度
	public static final int MAP_LONGITUFE_W = 8010;// 经度
	public static final int MAP_LOCK = 8011;// 锁定
	public static final int MAP_UNLOCK = 8012;// 解锁
	public static final int MAP_TAKEOFF = 8013;// 一键起飞
	public static final int MAP_LANDING = 8014;// 一键降落
	public static final int MAP_TRACK_MODE = 8015;// 航点模式
	public static final int MAP_FOLLOW_MODE = 8016;// 跟随模式
	public static final int MAP_CIRCLE = 8017;// 绕圈
	public static final int MAP_STOP = 8018;// 紧急中止
	public static final int MAP_HOMEWARD = 8019;// 返航
	public static final int MAP_ControlDataHover = 8020;
	public static final int MAP_AccelerometerCalibration = 8021;// 校准陀螺仪
	public static final int MAP_GeomagnetometerCalibration = 8022;// 校准地磁仪

	public static final int MAP_getWayPointParam = 8023;// 航点收集
	public static final int MAP_satellitenum = 8024;// 卫星信号
	public static final int MAP_AccelerometerCalibration_unlock = 8025;// 校准 unlock
	public static final int MAP_AccelerometerCalibration_ok = 8026;// 校准 OK
	public static final int MAP_AccelerometerCalibration_fail = 8027;// 校准 fail
	public static final int MAP_getWayPointParam_start = 8028;
	public static final int MAP_getWayPointParam_ok = 8029;
	public static final int MAP_getWayPointParam_fail = 8030;

	public static final int FLY_STATE1 = 8031;// 飞行状态未处理
	public static final int FLY_STATE2 = 8032;// 飞行状态解锁中
	public static final int FLY_STATE3 = 8033;// 飞行状态姿态稳定
	public static final int FLY_STATE4 = 8034;// 飞行状态自动起飞
	public static final int FLY_STATE5 = 8035;// 飞行状态飞行中
	public static final int FLY_STATE6 = 8036;// 飞行状态降落中
	public static final int FLY_STATE7 = 8037;// 飞行状态已降落
	public static final int FLY_STATE8 = 8038;// 飞行状态急停中
	public static final int FLY_STATE9 = 8039;// 飞行状态低电量返航
	public static final int FLY_STATE10 = 8049;// 飞行状态指南针校准中

	public static final int FLY_MODE1 = 8040;// 飞行模式无
	public static final int FLY_MODE2 = 8041;// 飞行模式定高模式
	public static final int FLY_MODE3 = 8042;// 飞行模式定点模式
	public static final int FLY_MODE4 = 8043;// 飞行模式返航模式
	public static final int FLY_MODE5 = 8044;// 飞行模式绕圈模式
	public static final int FLY_MODE6 = 8045;// 飞行模式航点模式
	public static final int FLY_MODE7 = 8046;// 飞行模式跟随模式
	public static final int FLY_MODE8 = 8047;// 飞行模式往返模式
	public static final int FLY_MODE9 = 8048;// 飞行模式巡飞模式
	public static final int FLY_MODE10 = 8060;// 飞行模式精细定位返航
	public static final int FLYMODE_GPS = 8055;// GPS信号
	public static final int TAKE_DOWN_FINISH = 8061;// 起降完成
	public static final int FLY_POINT_MODE_NO = 8079;//航点模式下无效
	public static final int NOT_FLY_MODE8 = 8080;//非往返不显示
	public static final int MAG_NOISE_1 = 8081;// 磁场干扰 >500
	public static final int MAG_NOISE_2 = 8082;// 磁场干扰 >300
	public static final int MAG_NOISE_3 = 8083;// 磁场干扰 >100
	public static final int MAG_NOISE_4 = 8084;// 磁场干扰 <=100
	public static final int GPS_MODE = 8074;
	public static final int GPS_MODE_NO = 8075;
	public static final int MAP_AIR = 8054;// 飞机所在位置
	public static final int MAP_FOLLOW = 8053;// 跟随时发一个标量位的标志
	public static final int FOLLOW_ON = 8077;// 跟随开启
	public static final int FOLLOW_OFF = 8076;// 跟随关闭
	public static final int RETURN_BACK = 8056;// 返回
	public static final int RETURN_UP = 8057;// 上升
	public static final int RETURN_FLY = 8058;// 飞行
	public static final int RETURN_DOWN = 8059;// 下降
	public static final int MAP_HUANRAO = 8052;// 环绕
	public static final int MAP_HANGDIAN = 8051;// 航点
	public static final int MAP_calib_progress = 8064;// 校准进度码
	public static final int MAP_Accuracy = 8065;// 飞机姿态角

	public static final int MAP_Calib_x = 8067;
	public static final int MAP_Calib_y = 8068;

	public static final int SHOW_AIR_POSITION = 8050;// 显示飞机位置

	public static final int PHONE_GPS_LATLNG = 8072;
	public static final int MAP_get_paraInfoSync = 8066;// 飞控围栏信息同步完成
	public static final int LOW_CHANNAL = 8073;// 飞控低电量返航信息
	public static final int MSG_AOCKERSIGNAL = 8069;// 遥控信号
	/**
	 * Press timestamps in milliseconds, written by the set* methods on the caller's thread and
	 * compared against the current time by the check methods on the sender thread.
	 */
	private long sendOneKeyUpTime = 0;
	private long sendOneKeyjiaozhengTime = 0;
	private long sendOneKeyDownTime = 0;
	private long sendOneKeyStopTime = 0;
	private long sendOneKeyLockTime = 0;
	private long sendOneKeyFlip = 0;
	private long sendOneKeyReturn = 0;
	private long sendOneKeyFollow = 0;
	private long sendOneKeyHeadless = 0;
	private long sendOneKeyFollowTime = 0;

	private boolean isSendOneKeyUp = false;// 标志一键起飞
	private boolean isSendOneKeyDown = false;// 标志一键降落
	private boolean isOneKeyStop = false;// 标志急停
	private boolean isJiaozheng = false;// 标志校准
	private boolean isOneKeyLock = false;// 标志锁定解锁
	private boolean isOneKeyFlip = false;// 标志翻转
	private boolean isOneKeyReturn = false;// 标志返回
	private boolean isOneKeyFollow = false;// 标志跟随
	private boolean isOneKeyHeadless = false;// 标志无头

	private boolean isLow = false;
	private boolean isHeadless = false;// 无头模式

	/**
	 * These statics are shared by every FlyCtrl instance and by other classes. A second
	 * constructor call resets the protocol objects they all use.
	 */
	public static int getCalib = 0;// 校准信息
	public static int calibPress = 0;// 校准进度
	/**
	 * Stick and gimbal values centred at 1500 by the constructor. updateSendData reads indices 1
	 * to 4, and checkFlip writes 1 and 2.
	 */
	public static int[] rudderdata = new int[18];// 将有符号数据发给界面用
	public static byte[] serialdata = new byte[18];// 将16进制数据通过串口发送
	public static byte[] sendConData = new byte[7];
	public static byte[] sendFlyState = new byte[14];
	public static byte[] sendWaypoit = new byte[10];
	public static byte[] get_sendData;
	/**
	 * Waypoint data kept as parallel lists: entry i of the height, stay-time and speed lists
	 * belongs to coordinate i of whichever map list getTrackRouteControlData picks.
	 */
	public static List<LatLng> gaode_mapLatLngList = new ArrayList<LatLng>();
	public static List<com.google.android.gms.maps.model.LatLng> mapLatLngList = new ArrayList<com.google.android.gms.maps.model.LatLng>();// 航点坐标集合
	public static List<Integer> mapTtrackPointHeight = new ArrayList<Integer>();// 航点高度
	public static List<Integer> mapTtrackPointStayTime = new ArrayList<Integer>();// 航点停留时间
	public static List<Integer> mapTtrackPointSpeed = new ArrayList<Integer>();// 航点速度
	public static int mapCirclePointHeight = 10;// 绕圈高度
	public static int mapCirclePointRadius = 3;// 绕圈半径
	public static int mapCirclePointSpeed = 1;// 绕圈速度
	public static LatLng gaode_mAirLatlng = null;// gaode飞机的坐标
	public static com.google.android.gms.maps.model.LatLng google_mAirLatlng = null;// google飞机的坐标

	public static int trim_left_landscape = 0;// 偏航
	public static int trim_right_landscape = 0;// 横滚
	public static int trim_right_portrait = 0;// 俯仰

	/**
	 * Loop flag read by both sender threads, so stopSendDataThread ends whichever one is running.
	 */
	private boolean isNeedSendData = true;// 是否发送数据
	private boolean isStop63 = false;
	private Thread sendThread63;
	private Thread recThread63;

	/**
	 * Created in initSendData. The sender thread writes control fields and the receive thread
	 * writes mFlyInfo, both on this one bean.
	 */
	public static LWUartProtolSdk mLWUartProtolSdk;
	public static LWUartProtolBean mLWUartProtolBean;

	private BigDecimal b_dis;
	private BigDecimal b_alt;
	private BigDecimal b_sp_v;
	private BigDecimal b_sp_h;
	private BigDecimal bat;

	float roll;// 当前横滚角

	private Handler handler;

	// 遥控数据
	public FlyCtrl(Handler handler) {// 初始化遥控器的值

		// Setting the four sticks and two gimbal channels to 1500 before initSendData means the
		// first frame built carries neutral values.
		this.handler = handler;
		rudderdata[1] = 1500;// 副翼
		rudderdata[2] = 1500;// 升降
		rudderdata[3] = 1500;
		rudderdata[4] = 1500;// 方向调节
		rudderdata[13] = 1500; // 云台俯仰
		rudderdata[14] = 1500; // 云台左右

		initSendData();
		Log.i(TAG, "initialize the serial data.");
	}

	// 串口数据默认值
	public void initSendData() {
		// Replaces the static SDK and bean, which discards any waypoint, circle or one-key state
		// set on the previous bean. Trims of 32 and the 1500 stick values are the neutral defaults
		// the frames start from.
		mLWUartProtolSdk = new LWUartProtolSdk();
		mLWUartProtolBean = new LWUartProtolBean();
		mLWUartProtolBean.mControlPara.uartProtol = ControlPara.Uart_Protocol.Protocol_HYGPS;// 协议类型
		mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Joystick;
		mLWUartProtolBean.mControlPara.joystickPara.throttle = 1500;// 油门
		mLWUartProtolBean.mControlPara.joystickPara.rudder = 1500;// 方向
		mLWUartProtolBean.mControlPara.joystickPara.aileron = 1500;// 副翼
		mLWUartProtolBean.mControlPara.joystickPara.elvator = 1500;// 升降
		mLWUartProtolBean.mControlPara.joystickPara.rudderTrim = 32;// 硬件微调
		mLWUartProtolBean.mControlPara.joystickPara.aileronTrim = 32;// 硬件微调
		mLWUartProtolBean.mControlPara.joystickPara.elvatorTrim = 32;// 硬件微调
		mLWUartProtolBean.mControlPara.joystickPara.ptz_h = 1500;// 云台左右
		mLWUartProtolBean.mControlPara.joystickPara.ptz_v = 1500;// 云台上下
		// getFlyInfo at 0 keeps interpretingData from reading the version and name until something
		// sets it to 1.
		mLWUartProtolBean.mControlPara.getFlyInfo = 0;
		mLWUartProtolBean.mFlyInfo.versionSyncOK = 1;
	}

	/**
	 * 计算校验和 从buf[3]开始的count+2个字节相异或的值
	 * 
	 * @param buf
	 * @return
	 */
	public byte Get_Checksum(byte[] buf) {
		// XORs count + 2 bytes starting at buf[3], where count is buf[3] itself. For count 4 that
		// is buf[3] through buf[8]. buf must hold at least count + 5 bytes.
		byte checksum = 0;
		byte i;

		byte count = buf[3]; // 数据个数
		for (i = 0; i < count + 2; i++) { // payload可能包含0x00
			checksum ^= (byte) (buf[3 + i] & 0xff); // checksum从buff[3]异或
		}
		return checksum;
	}

	/**
	 * 计算校验和 从buf[1]开始的count+2个字节相异或的值
	 * 
	 * @param buf
	 * @return
	 */
	public byte Get_ChecksumBluRay(byte[] buf) {
		byte checksum = 0;
		byte i;

		// Same XOR as Get_Checksum but anchored at buf[1]: for count 3 (buf[2]) it covers buf[1]
		// through buf[5].
		byte count = buf[2]; // 数据个数
		for (i = 0; i < count + 2; i++) { // payload可能包含0x00
			checksum ^= (byte) (buf[i + 1] & 0xff); // checksum从buff[1]异或；
		}
		return checksum;
	}

	/**
	 * 蓝光接收数据的校验和
	 * 
	 * @return
	 */
	public static byte checkSumRec(byte[] buf) {
		byte checksum = 0;
		// Fixed five-byte XOR over buf[1]..buf[5]; buf needs at least six bytes.
		checksum = (byte) (buf[1] ^ buf[2] ^ buf[3] ^ buf[4] ^ buf[5]);
		checksum = (byte) (checksum & 0xff);
		return checksum;
	}

	/**
	 * Each byte becomes two lowercase hex digits followed by a space, so {0x0A, 0xFF} gives "0a ff
	 * ". A null array gives null and an empty one gives "".
	 */
	public static String byteToHex(byte[] b) {
		if (b == null) {
			return null;
		}
		StringBuffer out = new StringBuffer();
		for (int n = 0; n < b.length; n++) {
			String stmp = Integer.toHexString((b[n] & 0xFF));
			if (stmp.length() == 1) {
				stmp = "0" + stmp;
			}
			out.append(stmp + " ");
		}
		return out.toString();
	}

	// 93蓝光 发送控制数据的线程
	private Thread sendThread93;

	/**
	 * 93蓝光 发送控制数据的线程
	 */
	public void startSendDataThread93() {
		// A new thread is started only if none exists or the previous one has ended, so repeated
		// calls do not start a second sender.
		if (sendThread93 == null || !sendThread93.isAlive()) {
			sendThread93 = new Thread() {
				@Override
				public void run() {
					// Setting the flag inside run means a stopSendDataThread issued before this
					// thread starts is overridden.
					isNeedSendData = true;
					GalnovikLib.LW93InitUdpSocket();
					while (isNeedSendData) {
						// updateSendData refreshes get_sendData each cycle; the null check covers
						// a frame the SDK did not build.
						updateSendData();
						if (get_sendData != null) {
							// 发送控制数据
							GalnovikLib.LW93SendUdpData(get_sendData, get_sendData.length);
						}
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Reached only after stopSendDataThread clears the flag, so the socket is
					// closed once the current 50 ms cycle finishes.
					GalnovikLib.LW93CloseUdpSocket();
				}
			};
			sendThread93.start();
		}
	}

	// 93蓝光 接收线程
	private boolean isRecStop93 = false;
	private Thread recThread93;

	// 93蓝光 接收数据
	public void receiveData93() {
		// Each call starts a new thread without checking for a running one. stopRecDataThread ends
		// all of them, because they share isRecStop93.
		recThread93 = new Thread(new Runnable() {
			@Override
			public void run() {
				// Cleared inside run, so the loop continues until stopRecDataThread sets the flag
				// after the thread has started.
				isRecStop93 = false;
				while (!isRecStop93) {
					// Any exception from receiving or parsing, including a null frame reaching
					// interpretingData, is caught and dropped, and the loop retries 20 ms later.
					try {
						// 接收数据
						byte[] recvData = GalnovikLib.LW93RecvUdpData();
						// 解析数据
						interpretingData(recvData);
					} catch (Exception e) {
					}
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		recThread93.start();
	}

	/**
	 * 解析数据
	 * 
	 * @param recvBufFlyState
	 */
	public void interpretingData(byte[] recvBufFlyState) {
		// 解析飞机返回数据
		Log.e(TAG, "飞机返回数据recvBufFlyState:" + bytesToHexStringLength(recvBufFlyState, recvBufFlyState.length));
		// After this call every read below comes from mFlyInfo, so each message reflects the
		// latest parsed frame. The bean keeps prior values for fields a frame does not carry.
		mLWUartProtolSdk.LWUartProtolFlyInfoParseData(recvBufFlyState, recvBufFlyState.length,
				ControlPara.Uart_Protocol.Protocol_HYGPS, mLWUartProtolBean);
		// X-Y轴
		if (mLWUartProtolBean.mControlPara.uartProtol == ControlPara.Uart_Protocol.Protocol_HYGPS) {
			roll = mLWUartProtolBean.mFlyInfo.attitude.roll;
			sendHandlerMessage(MAP_Accuracy, roll);

		} else {
			roll = mLWUartProtolBean.mFlyInfo.attitude.roll;
			sendHandlerMessage(MAP_ROLL, roll);
		}
		float pitch = mLWUartProtolBean.mFlyInfo.attitude.pitch;
		float yaw = mLWUartProtolBean.mFlyInfo.attitude.yaw;
		sendHandlerMessage(MAP_PITCH, pitch);
		sendHandlerMessage(MAP_YAW, yaw);
		// Version and name are read while getFlyInfo is 1. The request is cleared only once the
		// version string contains a dot, so frames without a full version keep it pending.
		if (mLWUartProtolBean.mControlPara.getFlyInfo == 1) {
			String version = mLWUartProtolBean.mFlyInfo.paraInfo.version;
			String madeInName = mLWUartProtolBean.mFlyInfo.paraInfo.name;
			if ((madeInName.contains("U37")) || (madeInName.contains("U39"))) {
				Applications.isU37 = true;
			} else {
				Applications.isU37 = false;
			}

			if (version.contains(".")) {
				sendHandlerMessage(FlyCtrl.FLY_VERSION, version);
				mLWUartProtolBean.mControlPara.getFlyInfo = 0;
			}
		}
		// 电池电量
		int batVal = mLWUartProtolBean.mFlyInfo.BatVal1;
		// BatVal1 is taken as hundredths of a volt and rounded half-up to two decimals. For
		// example, 785 gives 7.85, which passes the 7.65 test and posts RECV_BATTERY20, while 700
		// gives 7.0 and falls through to RECV_BATTERY0.
		double dou_bat = batVal * 1.0f;
		bat = new BigDecimal(dou_bat / 100);
		dou_bat = bat.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		Log.e(TAG, "dou_bat==" + dou_bat);
		if (dou_bat > 7.9) {
			sendHandlerMessage(RECV_BATTERY40, dou_bat);

		} else if (dou_bat > 7.65) {
			sendHandlerMessage(RECV_BATTERY20, dou_bat);

		} else if (dou_bat > 7.0) {
			sendHandlerMessage(RECV_BATTERY10, dou_bat);
		} else {
			sendHandlerMessage(RECV_BATTERY0, dou_bat);
		}
		if (mLWUartProtolBean.mFlyInfo.LowBat == 0) {
			Applications.isRED2 = false;
		} else {
			Applications.isRED2 = true;

		}
		// This test uses the raw BatVal1 rather than the scaled voltage. A value of 19 or less
		// posts RECV_SHAKE, and anything higher posts RECV_SHAKE_CANCEL on every frame.
		if (batVal <= 19) {
			sendHandlerMessage(RECV_SHAKE, null);
		} else {
			sendHandlerMessage(RECV_SHAKE_CANCEL, null);
		}

		int lowHomeward = mLWUartProtolBean.mFlyInfo.unLowHomeward;
		sendHandlerMessage(LOW_CHANNAL, lowHomeward);

		int satellitenum = mLWUartProtolBean.mFlyInfo.GpsNum;
		sendHandlerMessage(MAP_satellitenum, satellitenum);

		int fly_signal = mLWUartProtolBean.mFlyInfo.rockerSignal;
		sendHandlerMessage(MSG_AOCKERSIGNAL, fly_signal);

		// 飞行模式
		int flyMode = mLWUartProtolBean.mFlyInfo.mFlyMode;
		int magNoise = mLWUartProtolBean.mFlyInfo.MagNoise;
		// Thresholds are strict, so exactly 500 posts MAG_NOISE_2 and exactly 100 posts
		// MAG_NOISE_4.
		if (magNoise > 500) {
			sendHandlerMessage(FlyCtrl.MAG_NOISE_1, magNoise);
		} else if (magNoise > 300) {
			sendHandlerMessage(FlyCtrl.MAG_NOISE_2, magNoise);
		} else if (magNoise > 100) {
			sendHandlerMessage(FlyCtrl.MAG_NOISE_3, magNoise);
		} else {
			sendHandlerMessage(FlyCtrl.MAG_NOISE_4, magNoise);
		}
		long followNowTime = System.currentTimeMillis();
		// Follow messages are edge-triggered through isFollowOn, so one FOLLOW_ON or FOLLOW_OFF is
		// posted per change. Reports that arrive within 1500 ms of setFollowTime are ignored, so a
		// fresh button press is not overturned by a frame sent before the aircraft reacted.
		if (followNowTime - sendOneKeyFollowTime > 1500 && mLWUartProtolBean.mFlyInfo.RF_follow == 1 && !isFollowOn) {
			isFollowOn = true;
			sendHandlerMessage(FOLLOW_ON, null);
		} else if (followNowTime - sendOneKeyFollowTime > 1500 && mLWUartProtolBean.mFlyInfo.RF_follow == 0 && isFollowOn) {
			isFollowOn = false;
			sendHandlerMessage(FOLLOW_OFF, null);
		}
		// These two negative checks run before the mode switch, so mode 6 skips only the first and
		// mode 8 skips only the second. Mode 5 has no assignment of its own, so isPointMode ends
		// up false here.
		if (flyMode != 6) {
			sendHandlerMessage(FLY_POINT_MODE_NO, null);
			Applications.isPointMode = false;
		}
		if (flyMode != 8) {
			sendHandlerMessage(NOT_FLY_MODE8, null);
		}
		// Values outside 1..9 post no FLY_MODE code, leaving the UI with whatever mode it last
		// received.
		if (flyMode == 1) {
			sendHandlerMessage(FlyCtrl.FLY_MODE1, null);// 待处理
			Applications.isPointMode = false;
		} else if (flyMode == 2) {
			sendHandlerMessage(FlyCtrl.FLY_MODE2, null);// 定高模式
			Applications.isPointMode = false;
		} else if (flyMode == 3) {
			sendHandlerMessage(FlyCtrl.FLY_MODE3, null);// 定点模式
			Applications.isPointMode = false;
		} else if (flyMode == 4) {
			sendHandlerMessage(FlyCtrl.FLY_MODE4, null);// 返航模式
			Applications.isPointMode = false;
		} else if (flyMode == 5) {
			sendHandlerMessage(FlyCtrl.FLY_MODE5, null);// 绕圈模式
		} else if (flyMode == 6) {
			sendHandlerMessage(FlyCtrl.FLY_MODE6, null);// 航点模式
			Applications.isPointMode = true;
		} else if (flyMode == 7) {
			sendHandlerMessage(FlyCtrl.FLY_MODE7, null);// 跟随模式
			Applications.isPointMode = false;
		} else if (flyMode == 8) {
			sendHandlerMessage(FlyCtrl.FLY_MODE8, null);// 往返模式
			Applications.isPointMode = false;
		} else if (flyMode == 9) {
			sendHandlerMessage(FlyCtrl.FLY_MODE9, null);// 巡飞模式
			Applications.isPointMode = false;
		}
		Log.e(TAG, "飞行模式===" + flyMode);
		int state_val = mLWUartProtolBean.mFlyInfo.mFlySate;
		// States 1 to 10 each map to one FLY_STATE code. Note that state 10 maps to 8049, not
		// 8040, and other values post nothing.
		if (state_val == 1) {
			sendHandlerMessage(FlyCtrl.FLY_STATE1, null);// 待处理
		} else if (state_val == 2) {
			sendHandlerMessage(FlyCtrl.FLY_STATE2, null);// 解锁中
		} else if (state_val == 3) {
			sendHandlerMessage(FlyCtrl.FLY_STATE3, null);// 姿态稳定
		} else if (state_val == 4) {
			sendHandlerMessage(FlyCtrl.FLY_STATE4, null);// 自动起飞
		} else if (state_val == 5) {
			sendHandlerMessage(FlyCtrl.FLY_STATE5, null);// 飞行中
		} else if (state_val == 6) {
			sendHandlerMessage(FlyCtrl.FLY_STATE6, null);// 降落中
		} else if (state_val == 7) {
			sendHandlerMessage(FlyCtrl.FLY_STATE7, null);// 已降落
		} else if (state_val == 8) {
			sendHandlerMessage(FlyCtrl.FLY_STATE8, null);// 急停中
		} else if (state_val == 9) {
			sendHandlerMessage(FlyCtrl.FLY_STATE9, null);// 低电量返航
		} else if (state_val == 10) {
			sendHandlerMessage(FlyCtrl.FLY_STATE10, null);// 指南针校准中
		}
		// 状态栏校准提示码
		int geo_Calib = mLWUartProtolBean.mFlyInfo.GeoCalib;
		Log.e(TAG, "geo_Calib=" + geo_Calib);
		// Codes other than 2, 3, 5 and 6 post nothing. The waypoint-named start/ok codes are
		// reused for this calibration status.
		if (geo_Calib == 2) {
			sendHandlerMessage(MAP_getWayPointParam_start, null);// 指南针校准中
		} else if (geo_Calib == 3) {
			sendHandlerMessage(MAP_getWayPointParam_ok, null);// 指南针校准成功
		} else if (geo_Calib == 5) {
			sendHandlerMessage(MAP_Calib_x, null);// 校准x轴
		} else if (geo_Calib == 6) {
			sendHandlerMessage(MAP_Calib_y, null);// 校准y轴
		}
		// 校准进度
		calibPress = mLWUartProtolBean.mFlyInfo.CalibProgress;
		sendHandlerMessage(MAP_calib_progress, calibPress);
		// 加速度计校准状态
		int acc_Calib = mLWUartProtolBean.mFlyInfo.AccCalib;
		if (acc_Calib == 0) {
			sendHandlerMessage(MAP_AccelerometerCalibration, null);
		} else if (acc_Calib == 1) {
			sendHandlerMessage(MAP_AccelerometerCalibration_ok, null);
		}
		// GPS定位状态
		int gps_fine = mLWUartProtolBean.mFlyInfo.GpsFine;
		// isGPSLocationSuccess is only ever set here, never cleared, so it stays true after the
		// first fix. isLocationSuccess follows each frame, and GpsFine values other than 0 or 1
		// change nothing.
		if (gps_fine == 1) {
			Applications.isLocationSuccess = true;
			Applications.isGPSLocationSuccess = true;
			sendHandlerMessage(GPS_MODE, null);
		} else if (gps_fine == 0) {
			Applications.isLocationSuccess = false;
			sendHandlerMessage(GPS_MODE_NO, null);
		}
		int circleFlyOk = mLWUartProtolBean.mFlyInfo.circleFlyOk;
		if (circleFlyOk == 1) {
			sendHandlerMessage(FlyCtrl.MAP_HUANRAO, null);
		}
		int pointFlyOk = mLWUartProtolBean.mFlyInfo.pointFlyOk;
		if (pointFlyOk == 1) {
			sendHandlerMessage(FlyCtrl.MAP_HANGDIAN, null);
		}

		boolean paraInfoSync = mLWUartProtolBean.mFlyInfo.paraInfoSync == 1;

		// Limits are copied into SettingDialog statics only on frames flagged as synced. A
		// reported height 20, radius 25 or follow distance 10 is replaced by 80, 200 or 3 before
		// being stored.
		if (paraInfoSync) {
			int max_heigh = mLWUartProtolBean.mFlyInfo.paraInfo.limitedHeight;// 最大航点高度

			int max_radius = mLWUartProtolBean.mFlyInfo.paraInfo.limitedRadius;// 半径
			int go_heigh = mLWUartProtolBean.mFlyInfo.paraInfo.homewardHeight;// 返航高度

			int def_speed = mLWUartProtolBean.mFlyInfo.paraInfo.Pointspeed;
			int def_stay_time = mLWUartProtolBean.mFlyInfo.paraInfo.Pointtime;
			int circleRadius = mLWUartProtolBean.mFlyInfo.paraInfo.circleRadius;// 绕圈半径
			int circleHeight = mLWUartProtolBean.mFlyInfo.paraInfo.circleHeight;// 绕圈高度
			int followDistance = mLWUartProtolBean.mFlyInfo.paraInfo.followDistance;// 飞控保存的跟随距离
			int followHeight = mLWUartProtolBean.mFlyInfo.paraInfo.followHeight;// 跟随高度
			if (max_heigh == 20) {
				max_heigh = 80;
			}
			if (max_radius == 25) {
				max_radius = 200;
			}
			if (followDistance == 10) {
				followDistance = 3;
			}
			SettingDialog.MAX_RADIUS = max_radius;
			SettingDialog.MAX_HEIGHT = max_heigh;
			SettingDialog.mDef_homeward_height = go_heigh;
			SettingDialog.followDistant = followDistance;

			Log.e(TAG, "9999=最大航点高度=" + SettingDialog.MAX_HEIGHT + " ;" + max_heigh);
			Log.e(TAG, "9999=半径MAX_RADIUS=" + SettingDialog.MAX_RADIUS + " ;" + max_radius);
			Log.e(TAG, "9999=默认返航高度Def_homeward_height=" + SettingDialog.mDef_homeward_height + "  ;" + go_heigh);
			sendHandlerMessage(MAP_get_paraInfoSync, null);
		}
		// 经度 纬度处理
		double latitude = mLWUartProtolBean.mFlyInfo.coordinate.latitude;
		double longitude = mLWUartProtolBean.mFlyInfo.coordinate.longitude;
		// The hemisphere only picks the message code. The value posted keeps its sign, so a
		// southern latitude of -33.9 is sent as -33.9 under MAP_LATITUDE_S.
		if (latitude >= 0) {
			sendHandlerMessage(FlyCtrl.MAP_LATITUDE_N, latitude);// 纬度
		} else {
			sendHandlerMessage(FlyCtrl.MAP_LATITUDE_S, latitude);// 纬度

		}
		if (longitude >= 0) {
			sendHandlerMessage(FlyCtrl.MAP_LONGITUFE_E, longitude);// 经度
		} else {
			sendHandlerMessage(FlyCtrl.MAP_LONGITUFE_W, longitude);// 经度
		}
		// Only one of the two static aircraft positions is updated per frame, chosen by isChinese.
		// SHOW_AIR_POSITION carries no coordinates, so its receiver reads the matching static.
		if (Applications.isChinese) {// 高德坐标
			gaode_mAirLatlng = new LatLng(latitude, longitude);
		} else {
			google_mAirLatlng = new com.google.android.gms.maps.model.LatLng(latitude, longitude);
		}
		if (Applications.isLocationSuccess) {
			sendHandlerMessage(SHOW_AIR_POSITION, null);
		}

		// 高度单位处理
		float alt_f = mLWUartProtolBean.mFlyInfo.height;
		// Metres are sent unchanged when isChinese is set; otherwise they are scaled by 3.281 and
		// rounded to one decimal, so 10 m becomes 32.8. The same rule is used for distance and
		// both speeds below.
		if (Applications.isChinese) {// 米
			sendHandlerMessage(FlyCtrl.MAP_ALTITUDE, alt_f);
		} else {
			// 高度转化为英尺
			double dou_alt = alt_f;
			b_alt = new BigDecimal(dou_alt * 3.281);
			dou_alt = b_alt.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			sendHandlerMessage(FlyCtrl.MAP_ALTITUDE, (float) dou_alt);
		}
		// 距离单位处理
		float dis_f = mLWUartProtolBean.mFlyInfo.distant;
		if (Applications.isChinese) {
			sendHandlerMessage(FlyCtrl.MAP_DISTANCE, dis_f);
		} else {
			double dou_dis = dis_f;
			b_dis = new BigDecimal(dou_dis * 3.281);
			dou_dis = b_dis.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			sendHandlerMessage(FlyCtrl.MAP_DISTANCE, (float) dou_dis);
		}
		// 速度单位转化
		float sp_v = mLWUartProtolBean.mFlyInfo.speed;
		if (Applications.isChinese) {
			sendHandlerMessage(FlyCtrl.MAP_SPEED_V, sp_v);
		} else {
			double dou_speed_v = sp_v;
			b_sp_v = new BigDecimal(dou_speed_v * 3.281);
			dou_speed_v = b_sp_v.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			sendHandlerMessage(FlyCtrl.MAP_SPEED_V, (float) dou_speed_v);
		}
		// 水平速度单位转化
		float sp_h = mLWUartProtolBean.mFlyInfo.velocity;
		if (Applications.isChinese) {
			sendHandlerMessage(FlyCtrl.MAP_SPEED_H, sp_h);
		} else {
			double dou_speed_h = sp_h;
			b_sp_h = new BigDecimal(dou_speed_h * 3.281);
			dou_speed_h = b_sp_h.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			sendHandlerMessage(FlyCtrl.MAP_SPEED_H, (float) dou_speed_h);
		}
	}

	// 串口遥控器数据 发送数据线程
	public void startSendDataThread63() {
		// Like the 93 sender, this starts only when no live sender thread exists in this field.
		if (sendThread63 == null || !sendThread63.isAlive()) {
			sendThread63 = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Log.e(TAG, "start send serial data");
						isNeedSendData = true;
						Thread.sleep(100);
						/**
						 * 连接的客户端数量不为1时 一直等待
						 */
						while (isNeedSendData && GalnovikLib63.LW63GetClientSize() != 1) {
							Thread.sleep(2000);
						}

						while (isNeedSendData) {
							// While logged in, the serial port is opened at 19200 if needed and
							// frames are sent. When both conditions hold, two frames are sent per
							// 50 ms cycle; continue skips the port shutdown below.
							if (GalnovikLib63.LW63GetLogined()) {
								boolean isSerialOn = GalnovikLib63.LW63GetSerialState();
								if (!isSerialOn) { // 判断串口是否开启
									GalnovikLib63.LW63StartSerial(19200L); // 开启串口，波特率19200
								}
								if (!Applications.isAllCtrlHide) {
									updateSendData();
									// 发送串口数据
									GalnovikLib63.LW63SendSerialData(get_sendData, get_sendData.length);
								}
								if (Applications.isStartDrawing) {
									updateSendData();
									GalnovikLib63.LW63SendSerialData(get_sendData, get_sendData.length);
								}
								Thread.sleep(50);
								continue;
							}
							// Not logged in: the port is closed, and the loop polls the login
							// state again without sleeping.
							if (GalnovikLib63.LW63GetSerialState()) {
								GalnovikLib63.LW63StopSerial();
							}
						}
						Thread.sleep(20);
						Log.e(TAG, "stop send serial data");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			sendThread63.start();
		}
	}

	/**
	 * 更新摇杆数据并生成控制数据
	 * 
	 */
	private void updateSendData() {
		// Yaw trim is applied at twice its value: rudderdata[4] 1500 with trim_left_landscape 5
		// gives 1510. Aileron and elevator are sent without trim.
		int rudder = rudderdata[4] + (trim_left_landscape * 2);
		int aileron = rudderdata[1];
		int elvator = rudderdata[2];
		mLWUartProtolBean.mControlPara.joystickPara.throttle = rudderdata[3];// 油门
		mLWUartProtolBean.mControlPara.joystickPara.rudder = rudder;// 方向
		mLWUartProtolBean.mControlPara.joystickPara.aileron = aileron;// 副翼
		mLWUartProtolBean.mControlPara.joystickPara.elvator = elvator;// 升降

		Log.e(TAG, "8888==" + mLWUartProtolBean.mControlPara.joystickPara.throttle);
		// The check methods must run before the frame is built so that one-key fields set or
		// expired this cycle are included in it.
		checkSendOneKeyTime();
		checkSendOneKeyLockTime();
		checkSendOneKeyFlipTime();
		checkSendOneKeyReturnTime();
		checkSendOneKeyHeadless();
		checkSendOneKeyFollowTime();
		checkSendOneKeyjiaozhengTime();

		// get_sendData is a static replaced on every call, and the serial sender passes its length
		// straight through, so this must not return null on that path.
		get_sendData = mLWUartProtolSdk.LWUartProtolGetControlData(ControlPara.Uart_Protocol.Protocol_HYGPS,
				mLWUartProtolBean);
	}

	public void joystick_On() {// 摇杆开关状态
		// Hidden controls report joystickOn 0; otherwise 1. This is stored on the bean for the
		// next built frame.
		if (Applications.isAllCtrlHide) {
			mLWUartProtolBean.mControlPara.joystickOn = 0;
		} else {
			mLWUartProtolBean.mControlPara.joystickOn = 1;
			Log.e(TAG, "8888==" + mLWUartProtolBean.mControlPara.joystickOn);
		}

	}

	/**
	 * 设置isLow标志
	 * 
	 * @param low
	 */
	public void setLow_Hight(boolean low) {
		this.isLow = low;// isLow初始化的时候为false


	}

	/**
	 * 是否为无头模式
	 * 
	 * @param headless
	 */
	public void setHeadless(boolean headless) {
		this.isHeadless = headless;
		// Each switch, on or off, is sent as a one-key headless press (checkSendOneKeyHeadless).
		isOneKeyHeadless = true;
		sendOneKeyHeadless = System.currentTimeMillis();

	}

	// ----------------------------------------------------------------

	/**
	 * 绕圈数据封装
	 */
	public static void getFlyCircleControlData() {
		// Switches the bean to circle control. For Protocol_GLGPS only circleFly is set; other
		// protocols get the send flag with radius 5, circle count 0 and speed -6, ignoring the
		// static mapCirclePoint* values.
		mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Circle;
		if (mLWUartProtolBean.mControlPara.uartProtol == ControlPara.Uart_Protocol.Protocol_GLGPS) {
			mLWUartProtolBean.mControlPara.circleFly = 1;
		} else {
			mLWUartProtolBean.mControlPara.circleSendFlag = 1;
			mLWUartProtolBean.mControlPara.circlePara.radius = 5;
			mLWUartProtolBean.mControlPara.circlePara.circleNum = 0;
			mLWUartProtolBean.mControlPara.circlePara.speed = -6;
		}

	}

	/**
	 * 航线数据封装
	 */
	public static void getTrackRouteControlData() {
		// Builds one PointPara per coordinate in the list matching isChinese. Height and speed are
		// multiplied by 10 (30 becomes 300), and stay time is copied as is. An empty list yields
		// pointNum 0 with an empty array.
		mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Point;
		mLWUartProtolBean.mControlPara.PointSendFlag = 1;
		if (Applications.isChinese) {
			PointPara[] pointArray = new PointPara[gaode_mapLatLngList.size()];
			for (int iLoop = 0; iLoop < gaode_mapLatLngList.size(); iLoop++) {
				Log.e(TAG, "安卓航点模式latitude=" + gaode_mapLatLngList.get(iLoop).latitude);
				Log.e(TAG, "安卓航点模式longitude=" + gaode_mapLatLngList.get(iLoop).longitude);
				PointPara point = new PointPara();
				Coordinate coor = new Coordinate();
				coor.latitude = gaode_mapLatLngList.get(iLoop).latitude;
				coor.longitude = gaode_mapLatLngList.get(iLoop).longitude;
				// The height, speed and stay-time lists must be at least as long as the coordinate
				// list, or get(iLoop) throws IndexOutOfBoundsException.
				point.height = mapTtrackPointHeight.get(iLoop) * 10;
				point.speed = mapTtrackPointSpeed.get(iLoop) * 10;
				point.time = mapTtrackPointStayTime.get(iLoop);
				point.coordinate = coor;
				pointArray[iLoop] = point;
			}
			mLWUartProtolBean.mControlPara.pointNum = gaode_mapLatLngList.size();
			mLWUartProtolBean.mControlPara.pointArray = pointArray;
		} else {
			PointPara[] pointArray = new PointPara[mapLatLngList.size()];
			for (int iLoop = 0; iLoop < mapLatLngList.size(); iLoop++) {

				PointPara point = new PointPara();
				Coordinate coor = new Coordinate();
				coor.latitude = mapLatLngList.get(iLoop).latitude;
				coor.longitude = mapLatLngList.get(iLoop).longitude;
				point.height = mapTtrackPointHeight.get(iLoop) * 10;
				point.speed = mapTtrackPointSpeed.get(iLoop) * 10;
				point.time = mapTtrackPointStayTime.get(iLoop);
				point.coordinate = coor;
				pointArray[iLoop] = point;
			}
			mLWUartProtolBean.mControlPara.pointNum = mapLatLngList.size();
			mLWUartProtolBean.mControlPara.pointArray = pointArray;

		}

	}

	// 获取当前校准进度
	public static int getCalib() {
		// Returns the progress last stored by interpretingData, or 0 before any frame arrives.
		getCalib = calibPress;
		return getCalib;
	}

	// 停止发送数据
	public void stopSendDataThread() {
		// The loop exits after its current cycle, not immediately.
		isNeedSendData = false;
	}

	// 停止接收数据
	public void stopRecDataThread() {
		isRecStop93 = true;
	}

	// 校准状态监听 判断校准
	private void checkSendOneKeyjiaozhengTime() {
		// Holds bit 0x80 of serialdata[5] set for 1200 ms after setOenKeyJiaozheng, then clears it
		// and sends empty message 133 once.
		long sendjiaozhengNowTime = System.currentTimeMillis();
		if (isJiaozheng) {
			if (sendjiaozhengNowTime - sendOneKeyjiaozhengTime > 1200) {
				isJiaozheng = false;
				serialdata[5] &= ~ONEKEYJIAOZHENG;
				if (handler != null)
					handler.sendEmptyMessage(133);
			} else {
				// Because the byte is signed, a set 0x80 bit makes the masked value -128, so this
				// test is true both when the bit is clear and when it is set.
				if ((serialdata[5] & ONEKEYJIAOZHENG) <= 0) {
					serialdata[5] |= ONEKEYJIAOZHENG;
				}
			}
		}
	}

	/**
	 * 判断锁定解锁时间 发送锁定解锁标志
	 */
	private void checkSendOneKeyLockTime() {
		long sendLockNowTime = System.currentTimeMillis();
		if (isOneKeyLock) {
			// Every one-key flag follows the same pattern. The field is held at 1 for each frame
			// built within 1200 ms of the press, about 24 frames at the 50 ms send period, and is
			// then set back to 0 once. updateSendData runs every check before it builds a frame.
			if (sendLockNowTime - sendOneKeyLockTime > 1200) {
				isOneKeyLock = false;
				mLWUartProtolBean.mControlPara.unlock = 0;
			} else {
				mLWUartProtolBean.mControlPara.unlock = 1;
			}
		}
	}

	private void checkSendOneKeyFlipTime() {

		long sendFlipNowtime = System.currentTimeMillis();
		// Same 1200 ms window as lock, driving the bean's roll field after setOneKeyFlip.
		if (isOneKeyFlip) {

			if (sendFlipNowtime - sendOneKeyFlip > 1200) {
				isOneKeyFlip = false;
				mLWUartProtolBean.mControlPara.roll = 0;
			} else {
				mLWUartProtolBean.mControlPara.roll = 1;
			}
		}
	}

	private void checkSendOneKeyHeadless() {

		long sendHeadlessNowTime = System.currentTimeMillis();
		// Same 1200 ms window, driving headless after setHeadless. The window opens on both on and
		// off changes.
		if (isOneKeyHeadless) {

			if (sendHeadlessNowTime - sendOneKeyHeadless > 1200) {
				isOneKeyHeadless = false;
				mLWUartProtolBean.mControlPara.headless = 0;
			} else {
				mLWUartProtolBean.mControlPara.headless = 1;
			}
		}
	}

	private void checkSendOneKeyReturnTime() {
		long sendReturnNowtime = System.currentTimeMillis();
		// Same 1200 ms window for homeward after setOneKeyReturn; logs on every frame while
		// active.
		if (isOneKeyReturn) {
			Log.e(TAG, "返航====");
			if (sendReturnNowtime - sendOneKeyReturn > 1200) {
				isOneKeyReturn = false;
				mLWUartProtolBean.mControlPara.homeward = 0;
			} else {
				mLWUartProtolBean.mControlPara.homeward = 1;
			}
		}
	}

	/**
	 * Last follow state announced by interpretingData on the receive thread. Starting false means
	 * the first frame reporting RF_follow 1 posts FOLLOW_ON.
	 */
	boolean isFollowOn = false;

	private void checkSendOneKeyFollowTime() {
		long sendFollowNowTime = System.currentTimeMillis();
		// Instead of a bean field, bit 0x80 of sendDataBluRay[9] is held for 1200 ms. When it
		// clears, isFollowingFlag is reset and isFollowing is set true.
		if (isOneKeyFollow) {
			if (sendFollowNowTime - sendOneKeyFollow > 1200) {
				isOneKeyFollow = false;
				sendDataBluRay[9] &= ~0x80;
				Applications.isFollowingFlag = false;
				Applications.isFollowing = true;
				Log.e(TAG, "跟随发一秒标志位结束");
			} else {
				// As with serialdata[5], a set sign bit reads as negative, so the bit is OR-ed in
				// again on each frame.
				if ((sendDataBluRay[9] & 0x80) <= 0) {
					sendDataBluRay[9] |= 0x80;
				}
			}
		}

	}

	/**
	 * 判断一键起飞一键降落时间 发送一键起飞一键降落标志 如果标志超过一定时间 参数置为默认值
	 */
	private void checkSendOneKeyTime() {
		long sendOneKeyNowTime = System.currentTimeMillis();
		// Takeoff and landing have separate windows, so if both are pressed within 1200 ms the
		// frame carries autoTakeoff and autoLanding both as 1.
		if (isSendOneKeyUp) {
			if (sendOneKeyNowTime - sendOneKeyUpTime > 1200) {
				isSendOneKeyUp = false;
				mLWUartProtolBean.mControlPara.autoTakeoff = 0;
			} else {
				mLWUartProtolBean.mControlPara.autoTakeoff = 1;
			}
		}
		if (isSendOneKeyDown) {
			if (sendOneKeyNowTime - sendOneKeyDownTime > 1200) {
				isSendOneKeyDown = false;
				mLWUartProtolBean.mControlPara.autoLanding = 0;
			} else {
				mLWUartProtolBean.mControlPara.autoLanding = 1;
			}
		}
	}

	private boolean isFlipCtrl = false;
	private boolean isFlipOver = false;
	private int sendFlipTimes = 0;

	/**
	 * 开启或关闭翻滚
	 */
	public void setFlip(boolean isFlip) {
		// Enabling arms checkFlip to watch for the next stick deflection and sets bit 0x08;
		// disabling only clears the bit and leaves any armed state in place.
		if (isFlip) {
			isFlipCtrl = true;
			isFlipOver = false;
			serialdata[5] |= ONEKEYFLIP;
		} else {
			serialdata[5] &= ~ONEKEYFLIP;
		}
	}

	private boolean isX = true;
	private boolean isOver = true;
	private int cur_number = 26;

	public static byte[] sendDataBluRay = new byte[12];

	/**
	 * 检查飞机翻滚
	 * 
	 * @param rudder
	 * @param elevator
	 */
	private void checkFlip(int rudder, int elevator) {// 不会执行
		if (isFlipCtrl) {
			// Thresholds are relative to centre 128: level 1 uses 32/16, level 2 uses 48/21 and
			// any other level uses 96/32. Since speed_rate always exceeds min_rate, the roll and
			// pitch tests below cannot both match.
			int speed_rate = 32;
			int min_rate = 21;
			if (Applications.speed_level == 1) {
				min_rate = 16;
			} else if (Applications.speed_level == 2) {
				speed_rate = 48;
				min_rate = 21;
			} else {
				speed_rate = 96;
				min_rate = 32;
			}

			int change_t = rudder - 128;
			int change_e = elevator - 128;

			// For example, at level 2 a rudder of 200 (change 72 > 48) with elevator 130 (change 2
			// < 21) selects a roll flip with isOver true.
			if (Math.abs(change_t) > speed_rate && Math.abs(change_e) < min_rate) {
				// 横滚
				isFlipCtrl = false;
				sendFlipTimes = 5;
				isX = true;
				if (change_t > 0) {
					isOver = true;
				} else {
					isOver = false;
				}
			}

			if (Math.abs(change_e) > speed_rate && Math.abs(change_t) < min_rate) {
				// 俯仰
				isFlipCtrl = false;
				sendFlipTimes = 5;
				isX = false;
				if (change_e > 0) {
					isOver = true;
				} else {
					isOver = false;
				}

			}
		}
		if (isFlipOver) {
			return;
		}
		// The post-decrement runs the body five times after a trigger. On the fifth pass
		// sendFlipTimes reaches 0, so message 132 is sent, both sticks return to 128 and the flip
		// bit is cleared.
		if (sendFlipTimes-- > 0) {
			if (isX) {// 翻滚
				if (isOver) {
					rudderdata[1] = 255;
				} else {

					rudderdata[1] = 1;
				}
			} else {
				if (isOver) {
					rudderdata[2] = 255;
				} else {
					rudderdata[2] = 1;
				}
			}
			if (sendFlipTimes == 0) {
				if (handler != null)
					handler.sendEmptyMessage(132);
				rudderdata[1] = 128;
				rudderdata[2] = 128;
				serialdata[5] &= ~ONEKEYFLIP;
			}
		}
	}

	/**
	 * 修改标志以便在其他线程中判断此时的状态 一键起飞
	 */
	public void setOneKeyUp() {
		// Calling again while the window is open restarts the 1200 ms window from the new
		// timestamp; the same holds for every set* method below.
		isSendOneKeyUp = true;// 设置一键起飞
		sendOneKeyUpTime = System.currentTimeMillis();// 记录按下时间。
	}

	/**
	 * 紧急中止
	 */
	public void setOenKeyStop() {
		isOneKeyStop = true;// 设置急停
		sendOneKeyStopTime = System.currentTimeMillis();// 记录按下时间
	}

	public void setFollowTime() {

		// Only records the time; interpretingData ignores follow reports for 1500 ms after it.
		sendOneKeyFollowTime = System.currentTimeMillis();// 记录按下时间
	}

	/**
	 * 校准
	 */
	public void setOenKeyJiaozheng() {
		isJiaozheng = true;// 设置校准
		sendOneKeyjiaozhengTime = System.currentTimeMillis();// 记录按下时间
	}

	/**
	 * 锁定&解锁 紧急锁定
	 */
	public void setOneLock() {
		isOneKeyLock = true;// 设置锁定解锁
		sendOneKeyLockTime = System.currentTimeMillis();// 记录按下时间
	}

	public void setOneKeyDown() {
		isSendOneKeyDown = true;// 设置一键降落
		sendOneKeyDownTime = System.currentTimeMillis();// 记录按下时间
	}

	/**
	 * 翻滚
	 */
	public void setOneKeyFlip() {
		isOneKeyFlip = true;// 设置翻滚
		sendOneKeyFlip = System.currentTimeMillis();// 记录按下时间
	}

	/**
	 * 返航
	 */
	public void setOneKeyReturn() {

		isOneKeyReturn = true;// 设置一键 返航
		sendOneKeyReturn = System.currentTimeMillis();// 记录按下时间
	}

	public void setOneKeyFollow() {
		// Set here and cleared by checkSendOneKeyFollowTime when the 1200 ms window ends.
		Applications.isFollowingFlag = true;
		isOneKeyFollow = true;// 设置一键跟随
		sendOneKeyFollow = System.currentTimeMillis();// 记录按下时间
	}

	private void sendHandlerMessage(int id, Object obj) {
		// With a null Handler, every status update is dropped. Otherwise messages come from the
		// shared pool and are handled on the Handler's own thread, not the receive thread.
		if (this.handler != null) {
			Message msg = Message.obtain();
			msg.what = id;
			msg.obj = obj;
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * 字节数组前length个字节转16进制字符串 (不足两位补0，以空格分隔)
	 * 
	 * @param src
	 * @param length
	 * @return
	 */
	public static String bytesToHexStringLength(byte[] src, int length) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Null, empty or non-positive length returns null. A length greater than src.length throws
		// ArrayIndexOutOfBoundsException, which in the receive loop is caught and drops the frame.
		if (src == null || src.length <= 0 || length <= 0) {
			return null;
		}
		for (int i = 0; i < length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
			stringBuilder.append(" ");
		}
		return stringBuilder.toString();
	}
}
