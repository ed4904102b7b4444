package com.galnovik.multiple.main;

import android.app.Fragment;

/** Base of the app's fragments: each tells its name. */
public abstract class BaseFragment extends Fragment {

    public abstract String getFragmentName();
}
