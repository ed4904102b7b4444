package com.galnovik.multiple.main;

import android.app.Activity;

/**
 * Base of the home screen. The runtime permissions are asked for by LoadingActivity before it.
 */
public class BasicCheckPermissionsActivity extends Activity {
}
