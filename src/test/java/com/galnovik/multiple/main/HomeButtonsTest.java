/*
 * Robolectric tests that tap home-screen buttons and check which activity each tap starts, read
 * from the intent Robolectric records instead of launching. The second test follows a chain of
 * screens: the intent captured at each step is used to build the next screen. A later step
 * therefore depends on the intent the step before it asserted.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lwcx.lw139.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {

    /**
     * Returns null when the click started nothing, so the caller's getComponent() would then fail
     * with a NullPointerException instead of an assertion message.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void guideOpensInstructionScreen() {
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Intent next = click(home, R.id.iv_guide);
        assertEquals(InstructionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void flightRecordOpensAndItsBackOpensHelpMenuWhoseBackGoesHome() {
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Intent record = click(home, R.id.iv_fly_record);
        assertEquals(FlightRecordActivity.class.getName(), record.getComponent().getClassName());

        // Building the screen from the captured intent gives it the same extras the home screen
        // sent.
        FlightRecordActivity screen = Robolectric.buildActivity(FlightRecordActivity.class, record).setup().get();
        Intent back = click(screen, R.id.iv_return);
        assertEquals(HelpActivityMr100.class.getName(), back.getComponent().getClassName());

        HelpActivityMr100 menu = Robolectric.buildActivity(HelpActivityMr100.class, back).setup().get();
        // The back image is not clicked directly: down and up events go into the content root at
        // half the image's width and height, so the touch passes through the layout's own touch
        // handling.
        View content = menu.findViewById(android.R.id.content);
        View backImage = menu.findViewById(R.id.iv_back);
        float x = backImage.getWidth() / 2f, y = backImage.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The back action may be posted rather than run inside the touch, so the main looper is
        // drained before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent homeAgain = shadowOf(menu).getNextStartedActivity();
        assertEquals(HomeActivityNew.class.getName(), homeAgain.getComponent().getClassName());
    }
}
