package com.galnovik.multiple.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The on-screen joystick: two sticks over the pads that LWPlayFilterActivity places (240 units
 * wide, left at 150 and 570, top at 300 on a 960-unit screen). A stick reports its position on
 * the 1500-centred scale of FlyCtrl.rudderdata (1000..2000 at speed level 3; lower levels narrow
 * the range) and springs back to the centre when its finger leaves.
 */
public class Rudder extends View {

	public interface OnRudderListener {
		void OnLeftRudder(int lx, int ly);

		void OnRightRudder(int rx, int ry, boolean sensor);

		void OnRightRudderUp();
	}

	/** Told when the last finger leaves the sticks; the listener gets it when it implements it. */
	public interface HandUp {
		void handMoveAway();
	}

	public static final int CENTER = 1500;
	private static final int RANGE = 500;
	private static final int MAX_LEVEL = 3;

	private OnRudderListener listener;
	private boolean rightVisible = true;
	private int speedLevel = MAX_LEVEL;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Per stick (0 left, 1 right): the pointer holding it and the knob's offset from the pad centre.
	private final int[] pointer = { -1, -1 };
	private final float[] dx = new float[2], dy = new float[2];

	public Rudder(Context context) {
		this(context, null);
	}

	public Rudder(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.argb(200, 255, 255, 255));
	}

	public void setOnRudderListener(OnRudderListener listener) {
		this.listener = listener;
	}

	/** Whether the right knob is drawn; the right pad takes touches either way. */
	public void setRightRudderVisible(boolean visible) {
		rightVisible = visible;
		invalidate();
	}

	public void setSpeedLevel(int level) {
		speedLevel = level;
	}

	private float radius() {
		return 120f * getWidth() / 960;
	}

	private float centerX(int stick) {
		return (stick == 0 ? 270f : 690f) * getWidth() / 960;
	}

	private float centerY() {
		return 300f * getHeight() / 960 + radius();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int s = 0; s < 2; s++) {
			if (s == 1 && !rightVisible) {
				continue;
			}
			canvas.drawCircle(centerX(s) + dx[s], centerY() + dy[s], radius() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = event.getActionIndex();
		int id = event.getPointerId(index);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			int s = event.getX(index) < getWidth() / 2f ? 0 : 1;
			// Only a touch on a free pad takes the stick; others go to the views below.
			if (pointer[s] != -1
					|| Math.hypot(event.getX(index) - centerX(s), event.getY(index) - centerY()) > radius() * 1.5f) {
				return pointer[0] != -1 || pointer[1] != -1;
			}
			pointer[s] = id;
			move(s, event.getX(index), event.getY(index));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				for (int t = 0; t < 2; t++) {
					if (pointer[t] == event.getPointerId(i)) {
						move(t, event.getX(i), event.getY(i));
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			for (int t = 0; t < 2; t++) {
				if (pointer[t] == id) {
					release(t);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release(0);
			release(1);
			if (listener instanceof HandUp) {
				((HandUp) listener).handMoveAway();
			}
			break;
		}
		invalidate();
		return true;
	}

	private void move(int stick, float x, float y) {
		float r = radius();
		float ox = x - centerX(stick), oy = y - centerY();
		float len = (float) Math.hypot(ox, oy);
		if (len > r) {
			ox = ox * r / len;
			oy = oy * r / len;
		}
		dx[stick] = ox;
		dy[stick] = oy;
		report(stick);
	}

	private void release(int stick) {
		if (pointer[stick] == -1) {
			return;
		}
		pointer[stick] = -1;
		dx[stick] = 0;
		dy[stick] = 0;
		report(stick);
		if (stick == 1 && listener != null) {
			listener.OnRightRudderUp();
		}
	}

	/** Up and right give values above 1500. */
	private void report(int stick) {
		if (listener == null) {
			return;
		}
		float scale = RANGE * speedLevel / (float) MAX_LEVEL / radius();
		int x = CENTER + Math.round(dx[stick] * scale);
		int y = CENTER - Math.round(dy[stick] * scale);
		if (stick == 0) {
			listener.OnLeftRudder(x, y);
		} else {
			listener.OnRightRudder(x, y, false);
		}
	}
}
