package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lwcx.lw139.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {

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
    public void flightRecordOpensAndItsBackOpensHelpMenu() {
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Intent record = click(home, R.id.iv_fly_record);
        assertEquals(FlightRecordActivity.class.getName(), record.getComponent().getClassName());

        FlightRecordActivity screen = Robolectric.buildActivity(FlightRecordActivity.class, record).setup().get();
        Intent back = click(screen, R.id.iv_return);
        assertEquals(HelpActivityMr100.class.getName(), back.getComponent().getClassName());
    }
}
