/*
 * Robolectric tests of the help screens. They cover paging dots and swipes on HelpActivity's
 * scroll layout, the manual chooser starting one page activity per topic, stepping through a
 * topic's images, and a help fragment built by its factory. Every activity is built through setup,
 * so layouts are inflated and measured before the assertions read widths, scroll offsets and
 * drawables.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.genius.scroll.MyScrollLayout;
import com.lwcx.lw139.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    /**
     * Builds a single-pointer event at height 10 with the same down and event time and no meta
     * state, and dispatches it to the view.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void dotsSnapToTheirPageAndSwipeMovesCounter() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        MyScrollLayout pages = help.findViewById(R.id.ScrollLayout);
        LinearLayout dots = help.findViewById(R.id.llayout);
        TextView counter = help.findViewById(R.id.tv_help_cur_count);
        int width = pages.getWidth();
        // The scroll checks are multiples of this width, so a zero width would make them pass
        // without any real layout.
        assertTrue(width > 0);

        dots.getChildAt(3).performClick();
        // Dot 3 is the fourth page, so the layout scrolls three widths and the counter reads 4/8.
        assertEquals(3 * width, pages.getScrollX());
        assertEquals("4/8", counter.getText().toString());
        // The current page's dot is disabled while the other dots stay enabled.
        assertFalse(dots.getChildAt(3).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());

        // A drag from 80% to 20% of the width is a leftward swipe of 0.6 widths, expected to move
        // on exactly one page, from 4 to 5.
        touch(pages, MotionEvent.ACTION_DOWN, width * 0.8f);
        touch(pages, MotionEvent.ACTION_MOVE, width * 0.5f);
        touch(pages, MotionEvent.ACTION_MOVE, width * 0.2f);
        touch(pages, MotionEvent.ACTION_UP, width * 0.2f);
        assertEquals(4 * width, pages.getScrollX());
        assertEquals("5/8", counter.getText().toString());
    }

    @Test
    public void manualTopicsOpenPagesThatStepThroughImages() {
        ManualActivity manual = Robolectric.buildActivity(ManualActivity.class).setup().get();
        int[] topics = {R.id.iv_manual_setup, R.id.iv_manual_controller, R.id.iv_manual_app, R.id.iv_manual_photo};
        Class<?>[] screens = {ManualSetupPageActivity.class, ManualControllerPageActivity.class,
                ManualAppPageActivity.class, ManualPhotoPageActivity.class};
        Intent app = null;
        for (int i = 0; i < topics.length; i++) {
            manual.findViewById(topics[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked on
            // its own; the last one, for photos, is reused below.
            app = shadowOf(manual).getNextStartedActivity();
            assertEquals(screens[i].getName(), app.getComponent().getClassName());
        }

        // The photo page is started with the chooser's own intent, so whatever extras it carries
        // reach the page.
        ManualPhotoPageActivity photo = Robolectric.buildActivity(ManualPhotoPageActivity.class, app).setup().get();
        ImageView page = photo.findViewById(R.id.iv_manual_setup_page);
        // getCreatedFromResId tells which drawable resource the ImageView is showing.
        assertEquals(R.drawable.manual_photo_page_1, shadowOf(page.getDrawable()).getCreatedFromResId());
        photo.findViewById(R.id.iv_manual_setup_next).performClick();
        photo.findViewById(R.id.iv_manual_setup_next).performClick();
        // Two nexts from page 1 reach page 3, the last one, where next is hidden.
        assertEquals(R.drawable.manual_photo_page_3, shadowOf(page.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, photo.findViewById(R.id.iv_manual_setup_next).getVisibility());
        photo.findViewById(R.id.iv_manual_setup_prev).performClick();
        assertEquals(R.drawable.manual_photo_page_2, shadowOf(page.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void helpFragmentFromItsFactoryShowsHelpRows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment help = HelpViewPageFragment_new.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists for the checks that
        // follow.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, help).commitNow();
        // Only checks that the rows have click listeners, not what they open.
        assertTrue(help.getView().findViewById(R.id.relative_help_pdf).hasOnClickListeners());
        assertTrue(help.getView().findViewById(R.id.relative_help_media).hasOnClickListeners());
    }
}
