/*
 * Home screen fragment that lets the user pick one of four aircraft models and enter the flight
 * screen. A model can be picked by swiping the ViewPager or from the drop-down ListView opened by
 * the title row, and the RadioGroup indicator follows the pager while it scrolls. Both paths write
 * the index to Applications.airType and persist it through ParamsConfig. onViewCreated reads the
 * screen size and then calls init to bind views and size the title bar. onActivityCreated follows,
 * building the pages and restoring the saved model. The enter button opens LW93MainActivity when
 * Applications.connected is true, and shows the connect dialog when it is not.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnovik.multiple.adapter.MyPagerAdapter;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.ParamsConfig;
import com.galnovik.multiple.view.ConnectDialog;
import com.lwcx.lw139.R;

import java.util.ArrayList;

public class DroneFragment extends BaseFragment {
    /**
     * Log tag shared by the page listener, the list adapter and the item click listener.
     */
    private String Tag = "DroneFragment";

    /**
     * Host activity stored in onAttach. It is used to inflate pages, as the context for saved
     * settings and the dialog, and to launch and finish activities.
     */
    private Activity mActivity;
    private ViewPager home_viewpager;
    /**
     * Only pageView1 to pageView4 are assigned, in initDisplay. They are added to the pager in the
     * order 1, 4, 2, 3.
     */
    View pageView0, pageView1, pageView2, pageView3, pageView4, pageView5, pageView6, pageView7, pageView8, pageView9, pageView10;
    private RadioGroup home_group;
    private RelativeLayout re_select_type;
    private TextView tv_select_type;
    private ListView listview_select;
    private RelativeLayout relative_title, relative_title_word;
    /**
     * Tracks whether the model drop-down is open. A click on re_select_type toggles it, and
     * picking an item resets it to false.
     */
    boolean isShowListView = false;
    private ImageView iv_enter_bg;

    private ImageView iv_home_title_logo;
    private TextView tv_enter,tv_disconnected;
    /**
     * Display size in pixels, read before init runs. The title views are scaled against a 960-unit
     * reference.
     */
    private int screenWidth, screenHeight;
    /**
     * Created in onActivityCreated and shown when the user tries to enter while disconnected.
     */
    private ConnectDialog mConnectDialog = null;
    private ImageView iv_help_backing_icon = null;
    /**
     * Last page index reported by onPageSelected.
     */
    private int curPage = 0;

    public static DroneFragment newInstance(){
        return new DroneFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_home_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The size must be read before init because init computes the title layout from
        // screenWidth and screenHeight, which would still be zero otherwise.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        init(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDisplay();
        // Restores the last chosen model. The value is used directly as a pager page and as a
        // RadioGroup child index, so it must lie in 0..3.
        Applications.airType = ParamsConfig.readAirType(mActivity.getApplicationContext());
        // When the pager is already on page 0, setCurrentItem(0) does not fire onPageSelected. For
        // that reason the label is set explicitly below.
        home_viewpager.setCurrentItem(Applications.airType);
        //选中当前机型对应的RadioButton
        ((RadioButton) (home_group.getChildAt(Applications.airType))).setChecked(true);
        if (Applications.airType == 0) {
            tv_select_type.setText("U39");
        } else if (Applications.airType == 1) {
            tv_select_type.setText("U52G");
        } else if (Applications.airType == 2) {
            tv_select_type.setText("U29Plus-G");
        } else if (Applications.airType == 3) {
            tv_select_type.setText("U37");
        }
        // Until this line runs the dialog is null, which is why ClickListener checks it before
        // using it.
        mConnectDialog = new ConnectDialog(mActivity, R.style.PopDialog22);
    }

    /**
     * 判断连接状态改变按键状态
     */
    public void setGo_Flying() {
        // Reads the shared Applications.connected flag on each call, using the same branches as
        // init. Nothing here watches for changes, so a caller must invoke this to refresh the
        // button image and the two labels.
        if (Applications.connected) {
            iv_enter_bg.setImageResource(R.drawable.home_start_bg_h_state);
            tv_enter.setText("Go Flying");
            tv_disconnected.setText("CONNECTED");
        } else {
            iv_enter_bg.setImageResource(R.drawable.home_start_bg_state);
            tv_enter.setText("Enter Device");
            tv_disconnected.setText("DISCONNECTED");
        }
    }

    /**
     * 显示飞机界面切换
     */
    private void initDisplay() {
        // The order of this list fixes the index-to-model mapping. Index 0 is layout_1 (U39), 1 is
        // layout_4 (U52G), 2 is layout_2 (U29Plus-G) and 3 is layout_3 (U37), matching the labels
        // and the list adapter.
        ArrayList<View> viewsList = new ArrayList<View>();
        pageView1 = mActivity.getLayoutInflater().inflate(R.layout.home_pager_layout_1, null);
        pageView4 = mActivity.getLayoutInflater().inflate(R.layout.home_pager_layout_4, null);
        pageView2 = mActivity.getLayoutInflater().inflate(R.layout.home_pager_layout_2, null);
        pageView3 = mActivity.getLayoutInflater().inflate(R.layout.home_pager_layout_3, null);
        viewsList.add(pageView1);
        viewsList.add(pageView4);
        viewsList.add(pageView2);
        viewsList.add(pageView3);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(viewsList);
        home_viewpager.setAdapter(myPagerAdapter);
        listview_select.setAdapter(new MyAdapter(mActivity));
        // Keeps the label, the radio indicator and the saved model in step with the pager.
        home_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                curPage = position;
                Log.e(Tag, "==position==" + position);
                if (position == 0) {
                    tv_select_type.setText("U39");
                } else if (position == 1) {
                    tv_select_type.setText("U52G");
                } else if (position == 2) {
                    tv_select_type.setText("U29Plus-G");
                } else if (position == 3) {
                    tv_select_type.setText("U37");
                }
                // Each settled page becomes the current model and is saved, so a swipe alone
                // changes the persisted type.
                Applications.airType = position;
                ParamsConfig.writeAirType(mActivity.getApplicationContext(), Applications.airType);
            }

            // Called repeatedly during a drag with the index of the leftmost visible page, so the
            // checked radio button follows the drag before the page settles.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 根据某一页的位置动态修改RadioButton的checked属性  
                ((RadioButton) (home_group.getChildAt(position))).setChecked(true);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Binds the views, shows the connection state, wires the two click targets and then sizes the
     * title bar from the screen metrics.
     */
    private void init(View view) {
        home_viewpager = (ViewPager) view.findViewById(R.id.home_viewpager);
        listview_select = (ListView) view.findViewById(R.id.listview_select);
        // The item listener is attached here, before initDisplay sets the list's adapter.
        listview_select.setOnItemClickListener(mListListener);
        relative_title = (RelativeLayout) view.findViewById(R.id.relative_title);
        relative_title_word = (RelativeLayout) view.findViewById(R.id.relative_title_word);
        iv_home_title_logo = (ImageView) view.findViewById(R.id.iv_home_title_logo);
        iv_enter_bg = (ImageView) view.findViewById(R.id.iv_enter_bg);
        tv_enter = (TextView) view.findViewById(R.id.tv_enter);
        tv_disconnected= (TextView) view.findViewById(R.id.tv_disconnected);
        if (Applications.connected) {
            iv_enter_bg.setImageResource(R.drawable.home_start_bg_h_state);
            tv_enter.setText("Go Flying");
            tv_disconnected.setText("CONNECTED");
        } else {
            iv_enter_bg.setImageResource(R.drawable.home_start_bg_state);
            tv_enter.setText("Enter Device");
            tv_disconnected.setText("DISCONNECTED");
        }
        home_group = (RadioGroup) view.findViewById(R.id.home_group);
        re_select_type = (RelativeLayout) view.findViewById(R.id.re_select_type);
        tv_select_type = (TextView) view.findViewById(R.id.tv_select_type);

        // Both views are handled by one ClickListener class that dispatches on the view id.
        iv_enter_bg.setOnClickListener(new ClickListener());
        re_select_type.setOnClickListener(new ClickListener());

        // Sizes are fractions of 960. On a 1920x1080 screen, height = 1080*60/960 = 67 and
        // leftMargin = 1920*30/960 = 60. topMargin = 1080*10/960 = 11, after integer truncation.
        // The WRAP_CONTENT and MATCH_PARENT constructor values are overwritten.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight * 60 / 960;
        layoutParams.leftMargin = screenWidth * 30 / 960;
        layoutParams.topMargin = screenHeight * 10 / 960;
        relative_title.setLayoutParams(layoutParams);

        // Same band with a top margin of 75/960, which places it below the title band ending at
        // 10+60 = 70/960.
        RelativeLayout.LayoutParams layoutParams_word = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams_word.width = screenWidth;
        layoutParams_word.height = screenHeight * 60 / 960;
        layoutParams_word.leftMargin = screenWidth * 30 / 960;
        layoutParams_word.topMargin = screenHeight * 75 / 960;
        relative_title_word.setLayoutParams(layoutParams_word);

        // The logo is 200/960 of the width and 50/960 of the height. On 1920x1080 that is 400 by
        // 56 pixels.
        RelativeLayout.LayoutParams layoutParams_logo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams_logo.width = screenWidth * 200 / 960;
        layoutParams_logo.height = screenHeight * 50 / 960;
        layoutParams_logo.leftMargin = 0;
        // Centres the logo vertically in the 60/960 band. On 1080 pixels that is (67 - 56) / 2 =
        // 5.
        layoutParams_logo.topMargin = ((screenHeight * 60 / 960) - (layoutParams_logo.height)) / 2;
        iv_home_title_logo.setLayoutParams(layoutParams_logo);
    }

    @Override
    public String getFragmentName() {
        // Returns null, so this fragment reports no name.
        return null;
    }


    /**
     * Rows for the model drop-down. The array order matches the pager order, so a list position
     * equals the page index and airType.
     */
    class MyAdapter extends BaseAdapter {
        private String[] data = new String[]{"U39", "U52G", "U29Plus-G", "U37"};
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on each call, and convertView is not reused.
            convertView = mInflater.inflate(R.layout.list_item_layout, null);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_list_select_type);
            tv.setText(data[position]);
            Log.e(Tag, "data[position]=" + data[position]);
            return convertView;
        }
    }

    /**
     * Picking a model sets the activity title, moves the pager, updates the label, closes the list
     * and saves the choice.
     */
    private AdapterView.OnItemClickListener mListListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            mActivity.setTitle(parent.getItemAtPosition(position).toString());
            Log.e(Tag, "position==" + position);
            if (position == 0) {
                // If the page changes, setCurrentItem also fires onPageSelected, which saves
                // airType too. The explicit save below covers the case where that page is already
                // shown.
                home_viewpager.setCurrentItem(0);
                tv_select_type.setText("U39");
            } else if (position == 1) {
                home_viewpager.setCurrentItem(1);
                tv_select_type.setText("U52G");
            } else if (position == 2) {
                home_viewpager.setCurrentItem(2);
                tv_select_type.setText("U29Plus-G");
            } else if (position == 3) {
                home_viewpager.setCurrentItem(3);
                tv_select_type.setText("U37");
            }
            // Resetting the flag makes the next title click open the list instead of closing it.
            isShowListView = false;
            listview_select.setVisibility(View.GONE);
            Applications.airType = position;
            ParamsConfig.writeAirType(mActivity.getApplicationContext(), Applications.airType);
        }
    };

    /**
     * Pager of ImageViews that decodes each drawable resource scaled toward screen size when a
     * page is created, and recycles its bitmap when the page is destroyed. imgList and imgs are
     * indexed by the same position, so they need the same length.
     */
    public class MyPagerAdapter1 extends PagerAdapter {
        private ArrayList<ImageView> imgList;
        private int[] imgs;
        private Activity vpActivity;

        public MyPagerAdapter1(Activity activity, ArrayList<ImageView> list, int[] imgs) {
            this.vpActivity = activity;
            this.imgList = list;
            this.imgs = imgs;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void destroyItem(View container, int position, Object object) {
            // The bitmap is recycled before the view is detached. The view's bitmap is then
            // cleared so it cannot draw a recycled bitmap.
            ImageView imgView = imgList.get(position);
            this.releaseImageViewResouce(imgView);
            imgView.setImageBitmap(null);
            ((ViewPager) container).removeView(imgView);
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(View container, int position) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the image dimensions, so bm is null at this point.
            opts.inJustDecodeBounds = true;
            Bitmap bm = BitmapFactory.decodeResource(vpActivity.getResources(), imgs[position], opts);
            DisplayMetrics dm = new DisplayMetrics();
            vpActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Integer ratios of image to screen. A 4000x2000 image on 1920x1080 gives 2 and 1, so
            // inSampleSize becomes 2. A 4000x3000 image gives 2 and 2, and because they are equal
            // neither branch runs and the sample size stays at its default.
            int widthRatio = opts.outWidth / dm.widthPixels;
            int heightRatio = opts.outHeight / dm.heightPixels;
            if (widthRatio > heightRatio && widthRatio > 1) {
                opts.inSampleSize = widthRatio;
            } else if (heightRatio > widthRatio && heightRatio > 1) {
                opts.inSampleSize = heightRatio;
            }

            // The second pass decodes the pixels with the chosen sample size.
            opts.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeResource(vpActivity.getResources(), imgs[position], opts);
            ImageView imgView = imgList.get(position);
            imgView.setImageBitmap(bm);
            ((ViewPager) container).addView(imgList.get(position));

            // The returned ImageView is the page key. isViewFromObject matches it by identity.
            return imgList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

        /**
         * Recycles the bitmap behind a BitmapDrawable, then requests garbage collection. A null
         * view, a missing drawable or another drawable type skips the recycle step.
         */
        public void releaseImageViewResouce(ImageView imageView) {
            if (imageView == null) return;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            System.gc();
        }

    }

    /**
     * 点击事件
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {


            switch (v.getId()) {
                case R.id.iv_enter_bg:
                    // When connected, closes any open dialog, clears playback mode and replaces
                    // this screen with LW93MainActivity. Otherwise the connect dialog is shown.
                    if (Applications.connected) {
                        if (mConnectDialog != null) {
                            if (mConnectDialog.isShowing()) {
                                mConnectDialog.dismiss();
                            }
                        }
                        Applications.isPlayback = false;
                        startIntent(LW93MainActivity.class);
                    } else {
                        if (mConnectDialog != null) {
                            mConnectDialog.show();
                        }
                    }

                    break;
                case R.id.re_select_type:


                    // bringToFront puts the list above the pager so it draws on top while open.
                    if (!isShowListView) {
                        isShowListView = true;
                        listview_select.bringToFront();
                        listview_select.setVisibility(View.VISIBLE);
                    } else {
                        isShowListView = false;
                        listview_select.setVisibility(View.GONE);
                    }

                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Starts the target with a slide animation and then finishes the host activity, so Back does
     * not return to this screen.
     */
    private void startIntent(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(mActivity, cls);
        startActivity(intent);
        mActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        mActivity.finish();
    }
}
