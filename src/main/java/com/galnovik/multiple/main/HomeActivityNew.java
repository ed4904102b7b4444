/*
 * Runs the home screen: it goes full screen, works out a landscape width and height, places a
 * button column near the right edge, and opens other activities when its image buttons are tapped.
 * A broadcast receiver, registered in onCreate and unregistered in onDestroy, reacts to
 * connectivity changes. On Lollipop and later it requests a Wi-Fi network with internet capability
 * and, below Marshmallow, binds the process to it. onResume sets the shared language flag in
 * Applications from the current locale. A button tap finishes this activity before starting the
 * next one, while back stops a login thread and kills the process.
 */
package com.galnovik.multiple.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.ApplicationUtils;
import com.lwcx.lw139.R;

import java.util.Locale;

public class HomeActivityNew extends BasicCheckPermissionsActivity implements View.OnClickListener{
    public static final String TAG = "HomeActivity";

    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;
    private LinearLayout linear_btn;
    private ImageView iv_guide,iv_fly_record, iv_calibration,iv_settings,iv_fly;
    private int screenWidth;
    private int screenHeight;
    private Locale localeLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationUtils.FullScreen(HomeActivityNew.this);
        // 获得屏幕的分辨率(像素)
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Width comes from a helper and height from the metrics; the swap below makes width the
        // longer side, for example metrics of 1080 by 1920 give width 1920 and height 1080.
        screenWidth = ApplicationUtils.getHasVirtualKey(this);


        screenHeight = displayMetrics.heightPixels;
        if (screenWidth < screenHeight) {
            screenWidth = displayMetrics.heightPixels;
            screenHeight = displayMetrics.widthPixels;
        }

        setContentView(R.layout.activity_home_new);
        setContentView(R.layout.activity_home_new);
        widget_init();
        initNetwork();
    }

    private void initNetwork() {
        // The receiver is registered at runtime, so it only hears broadcasts while this activity
        // is alive and must be paired with the unregister call in onDestroy.
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    private final class NetworkChangeReceiver extends BroadcastReceiver {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

            // A null active network means there is no connection, so none of the following steps
            // run.
            if (networkInfo == null) {
                return;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                String connectivityLWDeviceName = networkInfo.getTypeName();
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String connectivityLWDeviceName = networkInfo.getTypeName();

            }

            // NetworkRequest and requestNetwork exist only from Lollipop, so older versions skip
            // this block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                // Each connectivity broadcast issues a new request, and each callback unregisters
                // itself the first time a matching Wi-Fi network becomes available.
                connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // 低于 M 版本时将进程默认网络绑定到该网络
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this must stay paired with initNetwork.
        unregisterReceiver(networkChangeReceiver);
    }



    private void widget_init() {
        linear_btn = findViewById(R.id.linear_btn);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Sizes scale from a 960-unit design with integer division, for example 1920 by 1080 gives
        // width 280, leftMargin 1920 - 280 - 22 = 1618 and bottomMargin 45.
        relativeParams.width = screenWidth * 140 / 960;
        relativeParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        relativeParams.leftMargin = screenWidth - relativeParams.width - screenHeight * 20 / 960;
        relativeParams.topMargin = 0;
        relativeParams.bottomMargin = screenHeight * 40 / 960;
        linear_btn.setLayoutParams(relativeParams);

        iv_guide = findViewById(R.id.iv_guide);
        iv_guide.setOnClickListener(this);

        iv_fly_record = findViewById(R.id.iv_fly_record);
        iv_fly_record.setOnClickListener(this);

        iv_calibration = findViewById(R.id.iv_fly);
        iv_calibration.setOnClickListener(this);

        iv_settings = findViewById(R.id.iv_fly);
        iv_settings.setOnClickListener(this);


        iv_fly = findViewById(R.id.iv_fly);
        iv_fly.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        localeLanguage = getResources().getConfiguration().locale;
        // Checks the locale's language code, so zh sets the flag to true and en sets it to false;
        // it runs on every resume, which picks up a language change made while the activity was
        // away.
        if(localeLanguage.getLanguage().endsWith("zh")){
            Applications.isChinese = true;
            Log.e(TAG,"中文");
        }else{
            Applications.isChinese = false;
            Log.e(TAG,"外文");
        }
    }

    @Override
    public void onClick(View v) {
        // Each button opens its screen and closes this one.
        switch(v.getId()){
            case R.id.iv_guide:
                startIntent(InstructionActivity.class);
                break;
            case R.id.iv_fly_record:
                startIntent(FlightRecordActivity.class);
                break;

            case R.id.iv_fly:
                startIntent(LW93MainActivity.class);
                break;


        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The login thread is stopped before the process is killed, because killProcess ends the
        // process at once with no further lifecycle callbacks.
        Applications.mDevice63.stopLoginThread();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void startIntent(Class<?> cls) {
        // Finishing first keeps this activity off the back stack. overridePendingTransition only
        // takes effect when called right after startActivity, so it stays last.
        finish();
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

}
