/*
 * Entry screen that asks at startup for whichever runtime permissions are not yet granted, logs
 * the user's answers, and opens HomeActivityNew when the play image is tapped. The permission
 * request is sent with request code 1, which is the only code onRequestPermissionsResult handles.
 * Pressing back ends the whole app process rather than just this screen.
 */
package com.galnovik.multiple.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lwcx.lw139.R;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends Activity implements View.OnClickListener{

    public static final String TAG = "LoadingActivity";
    private ImageView iv_load_play;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        //权限申请
        requestPermissions();
        iv_load_play = (ImageView) findViewById(R.id.iv_load_play);

        iv_load_play.setOnClickListener(this);
    }

    /**
     * 动态权限申请
     */
    private void requestPermissions(){
        // Collects only the permissions not already granted, so a later launch with everything
        // granted asks for nothing.
        List<String> permissionList = new ArrayList<>();
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.CALL_PHONE);
        }
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.INTERNET);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }else{
            Log.e("aaa","二次 所有的权限都已经授权过了");
        }
        // Skipping the call on an empty list avoids showing a dialog with nothing to grant.
        if(!permissionList.isEmpty()){
            // Code 1 must match the case in onRequestPermissionsResult for the answers to be
            // handled.
            ActivityCompat.requestPermissions(this,permissionList.toArray(new String[permissionList.size()]),1);
        }
    }
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
                // Android returns an empty results array when the request is interrupted; in that
                // case the loop is skipped.
                if(grantResults.length>0){
                    // permissions and grantResults are parallel, so index i names the permission
                    // whose result is grantResults[i]. Only a denied RECORD_AUDIO is logged with
                    // TAG.
                    for(int i=0;i<grantResults.length;i++){
                        if(grantResults[i]==PackageManager.PERMISSION_DENIED){
                            String permission = permissions[i];
                            if(permission.equals(Manifest.permission.RECORD_AUDIO)){
                                Log.e(TAG,"权限被拒绝了="+permission);
                            }
                        }else{
                            permissions[i].equals(Manifest.permission.RECORD_AUDIO);
                            Log.e("aaa","授权成功了");
                        }
                    }
                }
                break;
            default:
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Launches the given activity explicitly, with slide-in-left and slide-out-right transitions.
     */
    private void startIntent(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(LoadingActivity.this, cls);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //结束全部
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_load_play:
                // If HomeActivityNew cannot be resolved, the exception is caught and the tap does
                // nothing.
                try {
                    Intent mIntent = new Intent();
                    mIntent.setClass(LoadingActivity.this,HomeActivityNew.class);
                    startActivity(mIntent);
                } catch (ActivityNotFoundException miss) {
                    miss.getMessage();
                }
                break;
        }
    }
}
