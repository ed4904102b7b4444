/*
 * Prints, depth first, the view tree the launcher activity shows after a full setup() lifecycle,
 * then the permissions it asked for while starting. The activity class is found by name through
 * the package manager and created by reflection, so the test names no activity itself.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Starts the program under Robolectric, its host here: resolves the launcher activity from the
 * manifest's MAIN/LAUNCHER intent, starts it and prints the screen it shows (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Takes the first match; with no launcher activity in this package the list is empty and
        // this line throws.
        String name = found.get(0).activityInfo.name;
        // asSubclass turns a resolved class that is not an Activity into a ClassCastException
        // here.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
                .setup().get();
        System.out.println("Started " + name + ", showing:");
        // Starts at the content frame, so only the activity's own layout is printed, not the
        // window decor around it.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertNotNull(activity.findViewById(android.R.id.content));
        // Reads the last requestPermissions call made during setup; the line needs the activity to
        // have made one.
        System.out.println("Permissions asked for: "
                + java.util.Arrays.toString(shadow.getLastRequestedPermission().requestedPermissions));
    }

    /**
     * Each line shows the simple class name, the id's entry name, quoted text for TextViews and
     * the laid-out size; each level down is indented two more spaces.
     */
    private static void print(View view, String indent) {
        // Views without an id are skipped because getResourceEntryName would throw for NO_ID.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
