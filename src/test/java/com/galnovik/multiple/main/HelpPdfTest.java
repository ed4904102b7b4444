/*
 * Robolectric tests of the PDF help screens. Page state is read by reflection from the curPage and
 * mPageCount fields, and page counts are compared with PDFBox reading the same asset. The tests
 * cover the instruction screen's manual and video rows, paging the main manual to its end and
 * back, the GPS help choosing an English or Chinese document by locale, and the video folder being
 * cleared only on the first run. The reset after each test undoes the inline executor that one
 * test installs.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galnovik.multiple.app.Applications;
import com.joanzapata.pdfview.PDFView;
import com.lwcx.lw139.R;

import org.apache.pdfbox.Loader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class HelpPdfTest {

    private static int pageCount(String asset) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            // PDFBox parses the whole asset from its bytes, giving a page count independent of the
            // viewer under test.
            return Loader.loadPDF(in.readAllBytes()).getNumberOfPages();
        }
    }

    /** The page and the page count that the screen's onPageChanged keeps. */
    private static int page(Object screen) {
        // The fields are read by name, so renaming them in the screens breaks these helpers.
        return ReflectionHelpers.<Integer>getField(screen, "curPage");
    }

    private static int pages(Object screen) {
        return ReflectionHelpers.<Integer>getField(screen, "mPageCount");
    }

    @After
    public void resetExecutor() {
        // Without this reset, the inline executor installed in gpsHelpPicksDocumentByLocale would
        // carry over into later tests.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void instructionScreenShowsManualPagesAndPlaysCopiedVideo() throws IOException {
        InstructionActivity screen = Robolectric.buildActivity(InstructionActivity.class).setup().get();
        // Before the manual is opened, next is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_help_page_next).getVisibility());
        screen.findViewById(R.id.relative_help_pdf).performClick();
        PDFView pdf = screen.findViewById(R.id.pdf_view);
        assertEquals(View.VISIBLE, pdf.getVisibility());
        Fragment help = screen.getFragmentManager().findFragmentById(R.id.instruction_container);
        // Pages are counted from 1.
        assertEquals(1, page(help));
        // The instruction screen's fragment is expected to load zenfolt.pdf.
        assertEquals(pageCount("zenfolt.pdf"), pages(help));

        screen.findViewById(R.id.iv_help_page_next).performClick();
        assertEquals(2, page(help));
        // Here prev leaves the manual for the chooser.
        screen.findViewById(R.id.iv_help_page_prev).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_help_media).getVisibility());

        screen.findViewById(R.id.relative_help_media).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerHomeActivity.class.getName(), play.getComponent().getClassName());
        // The video_name extra holds a file path; its name and a non-zero length show the video
        // was copied out of the assets before playback.
        File video = new File(play.getStringExtra("video_name"));
        assertEquals("udgps_mp4_en.mp4", video.getName());
        assertTrue(video.length() > 0);
        // Opened again, the manual can still page on.
        screen.findViewById(R.id.relative_help_pdf).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_help_page_next).getVisibility());
    }

    @Test
    public void mainManualPagesForwardAndBack() throws IOException {
        HelpMainPDFViewActivity screen = Robolectric.buildActivity(HelpMainPDFViewActivity.class).setup().get();
        // The file name comes from a string resource, so it follows any locale-specific value of
        // that resource.
        int pages = pageCount(screen.getString(R.string.str_pdfFileName));
        assertEquals(pages, pages(screen));

        // pages − 1 clicks from page 1 land on the last page.
        for (int i = 1; i < pages; i++) {
            screen.findViewById(R.id.iv_help_page_next).performClick();
        }
        assertEquals(pages, page(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_help_page_next).getVisibility());

        screen.findViewById(R.id.iv_help_page_prev).performClick();
        assertEquals(pages - 1, page(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_help_page_next).getVisibility());
        // On a later page, prev steps back a page instead of closing the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void gpsHelpPicksDocumentByLocale() throws IOException {
        // Running AsyncTasks inline lets the PDF load finish inside setup, so the page count is
        // set before it is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HelpPDFViewActivity_H en = Robolectric.buildActivity(HelpPDFViewActivity_H.class).setup().get();
        // Under the default locale the flag is false and the English document is loaded.
        assertFalse(Applications.isChinese);
        assertEquals(pageCount("lw_gps_en.pdf"), pages(en));

        // setQualifiers changes the locale for activities built after this call.
        RuntimeEnvironment.setQualifiers("zh");
        HelpPDFViewActivity_H zh = Robolectric.buildActivity(HelpPDFViewActivity_H.class).setup().get();
        assertTrue(Applications.isChinese);
        PDFView pdf = zh.findViewById(R.id.pdf_view);
        assertEquals(pageCount("lw_gps_zh.pdf"), pages(zh));
        assertEquals(1, page(zh));

        // A swipe up turns the page; prev then stands in for home-back and pages back.
        long now = SystemClock.uptimeMillis();
        // A down at 80% and an up at 20% of the height, both stamped with the same time, make an
        // upward swipe.
        pdf.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, pdf.getHeight() * 0.8f, 0));
        pdf.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, pdf.getHeight() * 0.2f, 0));
        assertEquals(2, page(zh));
        assertEquals(View.GONE, zh.findViewById(R.id.iv_help_home_back).getVisibility());
        zh.findViewById(R.id.iv_help_page_prev).performClick();
        assertEquals(1, page(zh));
        assertEquals(View.VISIBLE, zh.findViewById(R.id.iv_help_home_back).getVisibility());
    }

    @Test
    public void videoFolderIsClearedOnFirstRunOnly() throws IOException {
        // The test expects the copied help video in a PSSR folder under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "PSSR");
        folder.mkdirs();
        File stale = new File(folder, "old.mp4");
        stale.createNewFile();
        // The first setup is expected to delete the stale file and copy the video in.
        Robolectric.buildActivity(InstructionActivity.class).setup();
        assertFalse(stale.exists());
        assertTrue(new File(folder, "udgps_mp4_en.mp4").exists());

        File kept = new File(folder, "kept.mp4");
        kept.createNewFile();
        // A second setup in the same test must leave new files alone, so the clearing happens only
        // once within the test's app state.
        Robolectric.buildActivity(InstructionActivity.class).setup();
        assertTrue(kept.exists());
    }
}
