/*
 * Inflates a help page layout, records the display's pixel size once the view exists, and gives
 * two rows of that layout their own click listeners. The fragment lifecycle sets the order of
 * calls: onAttach keeps the host activity, onCreateView inflates the layout, and onViewCreated
 * reads the display metrics before init looks up the rows in the inflated view. A static factory
 * creates instances, and a static helper builds a drawable URI from a resource id.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lwcx.lw139.R;

/**
 * Fragment with two tappable help rows, found in its own view.
 */
public class HelpViewPageFragment_new extends BaseFragment implements View.OnClickListener {
    private Activity mActivity;
    private String Tag = "HelpViewPageFragment_new";
    private RelativeLayout relative_help_pdf, relative_help_media;

    private int screenWidth;
    private int screenHeight;
    private int curPage = 0;


    /**
     * Creates the fragment without an arguments Bundle, so there is nothing to read back on
     * recreation.
     */
    public static HelpViewPageFragment_new newInstance() {
        return new HelpViewPageFragment_new();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for startIntent, which needs the host activity.
        mActivity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the view without adding it to container, because
        // the framework attaches it itself.
        return inflater.inflate(R.layout.activity_home_help_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These are raw pixel counts from the fragment's resources, not density-independent units.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The rows are wired here because this is the first callback that receives the inflated
        // view.
        init(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void init(View view) {
        // Looked up in the fragment's own view, which is not attached to the activity yet.
        relative_help_pdf = view.findViewById(R.id.relative_help_pdf);
        relative_help_media = view.findViewById(R.id.relative_help_media);

        // Each row gets its own ClickListener instance rather than the fragment's own onClick.
        relative_help_pdf.setOnClickListener(new ClickListener());
        relative_help_media.setOnClickListener(new ClickListener());

    }

    @Override
    public void onClick(View v) {

    }

    public static Uri getResourceUri(int resourceId) {
        return Uri.parse("drawable://" + resourceId);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                default:
                    break;
            }
        }
    }

    private void startIntent(Activity context, Class<?> cls) {
        // This always finishes the stored host activity. The context parameter is used only as
        // the Intent's context.
        this.mActivity.finish();
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }


    @Override
    public String getFragmentName() {
        return null;
    }
}
