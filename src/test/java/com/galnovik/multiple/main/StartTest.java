/*
 * Checks the app's first two screens. LoadingActivity must ask only for permissions not yet
 * granted, and its play view must start HomeActivityNew. HomeActivityNew must set the static
 * Applications.isChinese flag from the current locale on every resume. The flag is static and
 * shared across tests in the process.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.galnovik.multiple.app.Applications;
import com.lwcx.lw139.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loadingAsksForMissingPermissionsAndPlayOpensHome() {
        ShadowApplication app = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        // CALL_PHONE is granted beforehand so the request must leave it out, while the ungranted
        // WRITE_EXTERNAL_STORAGE and RECORD_AUDIO must be in it.
        app.grantPermissions(Manifest.permission.CALL_PHONE);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertFalse(asked.contains(Manifest.permission.CALL_PHONE));
        assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(asked.contains(Manifest.permission.RECORD_AUDIO));

        activity.findViewById(R.id.iv_load_play).performClick();
        // The shadow records started intents instead of launching them; this pops the one the
        // click produced.
        Intent next = shadow.getNextStartedActivity();
        assertEquals(HomeActivityNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh")
    public void homeSetsChineseFromLocaleOnResume() {
        ActivityController<HomeActivityNew> home = Robolectric.buildActivity(HomeActivityNew.class).setup();
        assertTrue(Applications.isChinese);
        home.pause();
        // The live configuration is changed between pause and resume without recreating the
        // activity, so only onResume's own reading of the locale can clear the flag.
        home.get().getResources().getConfiguration().setLocale(java.util.Locale.ENGLISH);
        home.resume();
        assertFalse(Applications.isChinese);
    }
}
