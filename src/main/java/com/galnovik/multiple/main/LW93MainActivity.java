package com.galnovik.multiple.main;

import android.app.Activity;

/** The flight screen; a bare stand-in until the flight-screen work replaces it. */
public class LW93MainActivity extends Activity {
}
