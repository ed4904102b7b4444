/*
 * Shows a three-page playback screen: photos and videos scanned from two local folders, and a list
 * of recordings fetched from the SD card through GalnovikLib. After the title view is laid out,
 * loadImage starts a worker thread that fills photoList and videoList, starts GetSdcardVideoList
 * and posts SCAN_OK, and handler then puts adapters on the grids. Delete mode is driven by several
 * shared flags, counters and the delectList/delectPhotoList queues. The delete button, the popup
 * menu and the confirmation dialogs, which post codes back to handler, all act on these. SD card
 * actions go from SDCardDialog to showPlayDialog, and a download pairs DownloadTask with a thread
 * that polls progress.
 */
package com.galnovik.multiple.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.RecList;
import com.galnovik.multiple.adapter.MyPagerAdapter;
import com.galnovik.multiple.adapter.PhotosAdapter;
import com.galnovik.multiple.adapter.PhotosAdapter.PhotoViewHolder;
import com.galnovik.multiple.adapter.SdcardVideosAdapter;
import com.galnovik.multiple.adapter.VideosAdapter;
import com.galnovik.multiple.adapter.VideosAdapter.ViewHolder;
import com.galnovik.multiple.utils.PathConfig;
import com.galnovik.multiple.utils.Photo;
import com.galnovik.multiple.utils.Video;
import com.galnovik.multiple.view.DeletePhotoDialog;
import com.galnovik.multiple.view.DeleteSDVideoDialog;
import com.galnovik.multiple.view.DeleteVideoDialog;
import com.galnovik.multiple.view.SDCardDialog;
import com.galnovik.multiple.view.TransferSDVideoDialog;
import com.lwcx.lw139.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

	public class PlaybackFragment extends BaseFragment implements SDCardDialog.ShowVideoPlayDialog{
		private final static String TAG = "PlaybackFragment";
		public PhotoViewHolder holder;
		/**
		 * Public and static, so it outlives any one fragment; the scan thread replaces the list
		 * object, and the photo adapter is rebuilt around the new one on SCAN_OK.
		 */
		public static List<Photo> photoList = new ArrayList<Photo>();

		/**
		 * When this action is received, the photo grid is refreshed. On API 33 and later it is
		 * registered as not exported.
		 */
		public static final String ACTION_DELETE_PHOTO = "com.action.send.ACTION_DELETE_PHOTO";

		/**
		 * Must stay distinct from the other handler codes 0, 16, 32, 69 and 70.
		 */
		private static final int SCAN_OK = 999; // 获取照片，视频

        private ImageView iv_tab_photo, iv_tab_video, iv_tab_sdcard;
        private RelativeLayout re_text1, re_text2, re_text3;
		private GridView gd_Photos;//照片列表
		private GridView gd_Videos; //视频列表
		private GridView gd_sdCards;
		private VideosAdapter mVideosAdapter;
		private PhotosAdapter mPhotosAdapter;
		private SdcardVideosAdapter mSdAdapter;
		private ProgressDialog mProgressDialog;
		private PathConfig mPathConfig = new PathConfig();
		private int checkNum;

		// 视图
		private RelativeLayout layout_Actionbar;						// actionbar
		private LinearLayout linearLayout_bottom;
		private TextView txt_Playback_Actionbar;						// 标题

		private ImageView iv_Actionbar_More;							// 更多,铅笔
		private ImageView iv_playback_actionbar_back, iv_delete;
		private FrameLayout frame_playback_actionbar_back;
		private PopupWindow pWindowMenu;								// 右侧弹出菜单
		/**
		 * Filled in onCreate, before any view exists; the popup menu is a quarter of screenWidth
		 * wide and the tab cursor step is a third of it.
		 */
		private int screenWidth, screenHeight;
		private ImageView cursor;										// 动画图片
		/**
		 * Set to 0 in initImageView, so cursorStep reduces to screenWidth / 3.
		 */
		private int offset = 0;											// 动画图片偏移量
		private ViewPager mPager;										// 页卡内容
		private List<View> listViews;									// Tab页面列表
		/**
		 * 0 is photos, 1 videos and 2 the SD card list, matching the order of pages in listViews;
		 * menus, dialogs and the delete button all branch on it.
		 */
		private int currIndex = 0;										// 当前页卡编号

		private TextView info;
		/**
		 * Stays 0 until the posted measurement in initImageView runs; it is used as the popup's
		 * vertical offset below the top of the screen.
		 */
		private int layout_Actionbar_Height;
		private DeletePhotoDialog mDeletePhotoDialog;
		private DeleteVideoDialog mDeleteVideoDialog;
		private DeleteSDVideoDialog mDeleteSDVideoDialog;
		private TransferSDVideoDialog mTransferSDVideoDialog;
		private TextView tv_delete, tv_cancel, tv_select_all, tv_reverse_select, tv_count = null;
		/**
		 * isInDelete (photos) and isVideoDelete (videos) are set by the popup's select all, while
		 * isDeletePhotos and isDeleteViedeo are set by the delete button; only the last two decide
		 * whether a grid tap selects an item or opens it.
		 */
		private boolean isInDelete = false;		//是否是选择删除
		private boolean isVideoDelete = false;
		private boolean isShowPop = false;		//是否显示右上角菜单
		private boolean isDeletePhotos = false;
		private boolean isDeleteViedeo = false;
		private RelativeLayout ly_check_delect = null;
		private boolean isSelectPhotoAll = false;
		private int currSdcardItem = 0;
		private List<Video> videoList = new ArrayList<>();
		/**
		 * Kept in step with delectList by the grid taps, select all and cancel; the delete button
		 * only offers the confirmation dialog when it is above 0.
		 */
		private int selectCount = 0;			//视频选中的数量
		private int selectPhotoCount = 0;		//照片选中的数量
		private Activity mActivity;
		private int selectAll = 0;
		/**
		 * Last photo grid position tapped.
		 */
		private int pos = 0;
		/**
		 * Videos queued for deletion or sharing. Removing one takes out its first matching entry,
		 * so an item added twice needs two removals.
		 */
		private List<Video> delectList = new ArrayList<Video>();
		private List<Photo> delectPhotoList = new ArrayList<Photo>();
        private String sharePhotoPath;
        private String shareVideoPath;

		List<Map<String, Object>> moreData = new ArrayList<>();	// 保存右上角弹出菜单的数据
		private SimpleAdapter mAdapter;

		public static PlaybackFragment newInstance() {
			return new PlaybackFragment();
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			this.mActivity = activity;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// 获取屏幕宽高
			DisplayMetrics dm = getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflate the layout for this fragment
			return inflater.inflate(R.layout.activity_playback_fragment, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			initImageView(view);
			initTextView(view);
			InitViewPager(view);
			initBottomTextView(view);

			mDeletePhotoDialog = new DeletePhotoDialog(mActivity, handler, R.style.PopDialog);
			mDeleteVideoDialog = new DeleteVideoDialog(mActivity, handler, R.style.PopDialog);
            mSDCardDialog = new SDCardDialog(mActivity, R.style.PopDialog22);
            mSDCardDialog.setOnStartVideoPlayDialog(this);
			mDeletePhotoDialog.setCanceledOnTouchOutside(true);
			mDeleteVideoDialog.setCanceledOnTouchOutside(true);
            mSDCardDialog.setCanceledOnTouchOutside(true);
			mDeleteSDVideoDialog = new DeleteSDVideoDialog(mActivity, handler, R.style.PopDialog);
			mTransferSDVideoDialog = new TransferSDVideoDialog(mActivity, handler, R.style.PopDialog);
			register();
		}

		@Override
		public void onDestroyView() {
			// Balances register() from onViewCreated; the receiver is unregistered before the view
			// goes away so a late broadcast cannot reach the adapters.
			unregister();
			super.onDestroyView();
		}

		/** 底部文字 */
		private void initBottomTextView(View view) {
			// Both buttons share clickListener, which tells them apart by view id.
			iv_playback_actionbar_back = (ImageView) view.findViewById(R.id.iv_playback_actionbar_back);

			iv_playback_actionbar_back.setOnClickListener(clickListener);

			iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			iv_delete.setOnClickListener(clickListener);
		}

		/** 文字 */
		private void initTextView(View view) {
			// 得到界面
			re_text1 = (RelativeLayout) view.findViewById(R.id.re_text1);
			// Tab i calls MyOnClickListener(i), which only changes the pager page; the
			// highlighting below matches page 0, the page shown first.
			re_text2 = (RelativeLayout) view.findViewById(R.id.re_text2);
			re_text3 = (RelativeLayout) view.findViewById(R.id.re_text3);

			iv_tab_photo = (ImageView) view.findViewById(R.id.text1);
			iv_tab_video = (ImageView) view.findViewById(R.id.text2);
			iv_tab_sdcard = (ImageView) view.findViewById(R.id.text3);

			re_text1.setOnClickListener(new MyOnClickListener(0));
			re_text2.setOnClickListener(new MyOnClickListener(1));
			re_text3.setOnClickListener(new MyOnClickListener(2));
			// 初始化界面
			re_text1.setBackgroundColor(Color.RED);
			re_text2.setBackgroundColor(Color.TRANSPARENT);
			re_text3.setBackgroundColor(Color.TRANSPARENT);
			iv_tab_photo.setImageResource(R.drawable.playback_title_photo_h);
			iv_tab_video.setImageResource(R.drawable.playback_title_video_h);
			iv_tab_sdcard.setImageResource(R.drawable.playback_menu_sdcard);

		}

		private void InitViewPager(View view) {
			// The three pages must be added in this order, since currIndex, the tab listeners and
			// listViews.get(0..2) all assume photos, videos, SD card.
			mPager = (ViewPager) view.findViewById(R.id.vPager);

			//抽取多个布局，用于多个界面的显示
			listViews = new ArrayList<View>();
			LayoutInflater mInflater = mActivity.getLayoutInflater();
			listViews.add(mInflater.inflate(R.layout.layout_photos, null));
			listViews.add(mInflater.inflate(R.layout.layout_videos, null));
			listViews.add(mInflater.inflate(R.layout.layout_sd_card, null));

			// 根据布局数组新建一个适配器
			mPager.setAdapter(new MyPagerAdapter(listViews));
			// 填充viewpager
			mPager.setCurrentItem(0);
			// 设置viewpager页面切换监听
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());

			gd_Photos = (GridView) listViews.get(0).findViewById(R.id.gd_Photos);
			gd_Photos.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					pos = position;
					// Outside delete mode the tap opens the full-screen viewer with the grid
					// position, which indexes photoList.
					if (!isDeletePhotos) {
						Intent mIntent = new Intent(mActivity, ImagePagerActivity.class);
						mIntent.putExtra("position",position);
						startActivity(mIntent);
					} else {
						Log.e("", "====isInDelete===" + isInDelete);
						// The checkbox state is read back after toggle(), so the model flag, the
						// counter and the queue follow what the user now sees.
						PhotoViewHolder mPlaybackHolder = (PhotoViewHolder) view.getTag();
						mPlaybackHolder.photo_checkbox.toggle();
						Log.e("", "=isChecked()==" + mPlaybackHolder.photo_checkbox.isChecked());
						if (mPlaybackHolder.photo_checkbox.isChecked()) {
							photoList.get(position).setSelect(true);
							selectPhotoCount += 1;
							delectPhotoList.add(photoList.get(position));
						} else {
							Log.e(TAG, "--selectPhotoCount--"+selectPhotoCount);
							photoList.get(position).setSelect(false);  // 取消选择
							// The guard keeps the counter from going below zero when a photo is
							// unchecked without having been counted.
							if (selectPhotoCount > 0) {
								selectPhotoCount -= 1;
								delectPhotoList.remove(photoList.get(position));
								Log.e(TAG, "------------------");
							}
						}
						// Redraws the grid so the checkbox states come from the updated select
						// flags.
						mPhotosAdapter.notifyDataSetChanged();
						Log.e(TAG, "选中删除照片的数量="+ selectPhotoCount);
					}
				}
			});
			// Returning true consumes the long press, so it does not also fire the item click.
			gd_Photos.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
											   int position, long id) {
					return true;
				}
			});
			gd_Videos = (GridView) listViews.get(1).findViewById(R.id.gd_Videos);
			gd_Videos.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Outside delete mode the tapped video's path is passed to the player under
					// the key "video_name".
					if (!isDeleteViedeo) {
						Intent mIntent = new Intent(mActivity, PlayerActivity3.class);
						mIntent.putExtra("video_name", videoList.get(position).path);
						startActivity(mIntent);
					} else {
						ViewHolder mVideosViewHolder = (ViewHolder) view.getTag();
						mVideosViewHolder.video_checkbox.toggle();
						Log.e("", "=isChecked()==" + mVideosViewHolder.video_checkbox.isChecked());
						// Same bookkeeping as the photo grid, except the video grid is not redrawn
						// here; only the tapped checkbox changes.
						if (mVideosViewHolder.video_checkbox.isChecked()) {
							videoList.get(position).setSelectVideo(true);
							delectList.add(videoList.get(position));
							selectCount += 1;
							Log.e(TAG, "video++++++++++++++++++");
						} else {
							videoList.get(position).setSelectVideo(false);  // 取消选择
							// Guarded like the photo counter so selectCount never goes below zero.
							if (selectCount > 0) {
								selectCount -= 1;
								delectList.remove(videoList.get(position));
								Log.e(TAG, "video------------------");
							}
						}
					}
				}
			});
			gd_Videos.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
											   int position, long id) {
					return true;
				}
			});

            gd_sdCards = (GridView) listViews.get(2).findViewById(R.id.gd_sd_cards);
            gd_sdCards.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog reports back only a type, so the item must be remembered in
                    // sdCardPosition before it opens.
                    sdCardPosition = position;
                    Log.e(TAG, "sdCardPosition="+sdCardPosition + " ;position="+position);
                    if(null != mSDCardDialog){
                        mSDCardDialog.show();
                        Log.e(TAG, "4455");
                    }
                }
            });
            gd_sdCards.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    return true;
                }
            });

		}

		/**
		 * Runs on the UI thread, so the progress dialog is shown and dismissed within the same
		 * call. Each queued video is deleted from storage and removed from videoList, the list the
		 * adapter holds, so notifyDataSetChanged drops it. Example: with two queued videos both
		 * files go, selectCount becomes 0 and the queue is emptied. An empty queue returns at once
		 * and leaves the counters as they are.
		 */
		public void deleteFile() {
			if (delectList.size() <= 0)
				return;

			if (mProgressDialog == null || !mProgressDialog.isShowing()) {
				mProgressDialog = ProgressDialog.show(mActivity, null, "DeleteFile...");
				mProgressDialog.setCancelable(false);
			}
			for (int i = 0; i < delectList.size(); i++) {
				Video myVideo  = delectList.get(i);
				File deleteFile = new File(myVideo.path);
				DeleteFile(deleteFile);
				videoList.remove(myVideo);
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			selectCount = 0;
			delectList.clear();
			mVideosAdapter.notifyDataSetChanged();
		}

		/**
		 * Mirrors deleteFile for photos; entries leave the static photoList, which the photo
		 * adapter holds, so the grid shrinks after notifyDataSetChanged.
		 */
		public void deletePhotoFile() {

			if (delectPhotoList.size() <= 0)
				return;

			if (mProgressDialog == null || !mProgressDialog.isShowing()) {
				mProgressDialog = ProgressDialog.show(mActivity, null, "DeleteFile...");
				mProgressDialog.setCancelable(false);
			}
			for (int i = 0; i < delectPhotoList.size(); i++) {
				Photo photo  = delectPhotoList.get(i);
				File deleteFile = new File(photo.path);
				DeleteFile(deleteFile);
				photoList.remove(photo);
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			selectPhotoCount = 0;
			delectPhotoList.clear();
			mPhotosAdapter.notifyDataSetChanged();
		}

		//递归删除文件
		private void DeleteFile(File file) {
			if (file.exists()) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						DeleteFile(files[i]);
					}
				}
				// Removes the directory once emptied; for a plain file the earlier delete has
				// already removed it, so this call does nothing.
				file.delete();
			}
		}

		/** 初始化动画  */
		private void initImageView(View view) {
			// The cursor image is scaled to half the screen width and half its own height; for a
			// 1080-pixel screen it becomes 540 pixels wide. A zero offset leaves it at the left
			// edge.
			cursor = (ImageView) view.findViewById(R.id.cursor);
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;

			// 获取分辨率
			offset = 0;
			Bitmap bmpCursor = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_scan_line);
			bmpCursor = zoomImg(bmpCursor, screenW / 2, bmpCursor.getHeight()/2);
			cursor.setImageBitmap(bmpCursor);
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);// 将动画图片滑动到初始位置
			cursor.setImageMatrix(matrix);

			// TextView
			txt_Playback_Actionbar = (TextView) view.findViewById(R.id.txt_Playback_Actionbar);
			// Posting to the title view defers the scan until the view is attached and laid out,
			// so loadImage runs after onViewCreated returns.
			txt_Playback_Actionbar.post(new Runnable() {
				@Override
				public void run() {
					loadImage();
					Log.e("initImageView()", "老是加载");
				}
			});

			layout_Actionbar = (RelativeLayout) view.findViewById(R.id.layout_actionbar);

			// 右上角更多
			iv_Actionbar_More = (ImageView) view.findViewById(R.id.iv_playback_actionbar_more);

			iv_Actionbar_More.setOnClickListener(clickListener);

			// getHeight() is 0 before layout, so the height is read in a posted runnable;
			// showPopupWndMenu uses whatever value is there when the menu opens.
			layout_Actionbar.post(new Runnable() {
				@Override
				public void run() {
					layout_Actionbar_Height = layout_Actionbar.getHeight();
				}
			});
		}


		/**
		 * A new window, list and adapter are built on every tap of the more button, and
		 * pWindowMenu then refers to the newest one.
		 */
		private void initPopupWndMenu() {
			View mView = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.popup_playback_actionbar_more, null);
			pWindowMenu = new PopupWindow(mView, screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);

			ListView mMenuListView = (ListView) mView.findViewById(R.id.listview_Popup_actionbar_more);

			// The keys "icon" and "info" map to R.id.icon and R.id.info. getData supplies the four
			// rows in the order of the positions below.
			mAdapter = new SimpleAdapter(mActivity, getData(), R.layout.list_item_playback_menu, new String[]{"icon", "info"}, new int[]{R.id.icon, R.id.info});
			mMenuListView.setAdapter(mAdapter);
			mMenuListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Positions follow getData: 0 select all, 1 cancel, 2 share, 3 delete. Each
					// case acts only on the page in currIndex, so on page 2 the menu just closes.
					switch (position) {
						case 0:
							Log.e(TAG, "===全选===");
							// Select all on the photo page sets isInDelete, not isDeletePhotos, so
							// later grid taps still open the viewer unless the delete button was
							// pressed too.
							if(currIndex == 0){
								isInDelete = true;
								for (int i=0;i<photoList.size();i++){
									photoList.get(i).setSelect(true);
								}
								selectPhotoCount = photoList.size();
								// Appends every photo to the queue; entries already there from
								// earlier taps stay as well.
								delectPhotoList.addAll(photoList);
								mPhotosAdapter.setDeleteFlage(true);
								Log.e(TAG, "===全选全选全选全选全选全选==="+selectPhotoCount);
								Log.e(TAG, "选中删除照片的数量="+ selectPhotoCount);
							}
							if (currIndex == 1) {
								isVideoDelete = true;
								for(int i=0;i<videoList.size();i++){
									videoList.get(i).setSelectVideo(true);
								}
								delectList.addAll(videoList);
								selectCount = videoList.size();
								mVideosAdapter.setDeleteFlage(true);
							}
							pWindowMenu.dismiss();

							break;

						case 1:
							Log.e(TAG,"===取消===");
                            selectAll = 1;
                            if(currIndex == 1){
                                isVideoDelete = false;
								for(int i=0;i<videoList.size();i++){
									videoList.get(i).setSelectVideo(false);
								}
								selectCount = 0;
								// removeAll takes out every queued entry that is in videoList,
								// including repeated ones.
								delectList.removeAll(videoList);
								mVideosAdapter.setDeleteFlage(false);
                            }
							if(currIndex == 0){
								isInDelete = false;
								for (int i=0;i<photoList.size();i++){
									photoList.get(i).setSelect(false);
								}
								selectPhotoCount = 0;
								delectPhotoList.removeAll(photoList);
								mPhotosAdapter.setDeleteFlage(false);
                                Log.e(TAG, "===取消照片全选===");
                                Log.e(TAG, "选中删除照片的数量="+ selectPhotoCount);
							}
                            pWindowMenu.dismiss();
							break;

						case 2:
                            // Photos are shared from delectPhotoList whatever the delete mode.
                            if(currIndex == 0) shareMultipleImage();
							// Videos are shared only while one of the two video delete flags is
							// set.
							if (currIndex == 1 && (isVideoDelete || isDeleteViedeo)) {
                                // With one selected video the loop leaves its path in
                                // shareVideoPath; with none selected, the field keeps whatever
                                // value an earlier share left, and an intent is sent only if it is
                                // non-null.
                                if(delectList.size() < 2) {
                                    for (int i=0;i< delectList.size();i++) {
                                        shareVideoPath = delectList.get(i).path;
                                        Log.e(TAG, "分享视频的路径" + shareVideoPath);
                                    }
                                    if(null != shareVideoPath) {
                                        // Swaps ".jpg" for ".avi" in the path, so "/v/a.jpg" is
                                        // sent as "/v/a.avi"; a path without ".jpg" is unchanged.
                                        String aviPath = shareVideoPath.replace(".jpg",".avi");
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(aviPath)));
                                        intent.setType("video/*");
                                        startActivity(intent);
                                    }
                                }else{
                                    // Two or more videos are shared together as an ArrayList of
                                    // file URIs under EXTRA_STREAM.
                                    ArrayList<Uri> uriList = new ArrayList<>();
                                    String aviPath;
                                    Intent mIntent = new Intent();
                                    for (int i=0;i< delectList.size();i++) {
                                        shareVideoPath = delectList.get(i).path;
                                        aviPath = shareVideoPath.replace(".jpg",".avi");
                                        uriList.add(Uri.fromFile(new File(aviPath)));
                                    }
                                    mIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    mIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                                    mIntent.setType("video/*");
                                    startActivity(mIntent);
                                }
                            }
							pWindowMenu.dismiss();
							break;

						case 3:
							Log.e(TAG, "===删除===");
                            selectAll = 1;
							// Menu delete on the video page runs only after select all set
							// isVideoDelete; it deletes without the confirmation dialog.
							if (currIndex == 1 && isVideoDelete) {
                                isVideoDelete = false;
                                mVideosAdapter.setDeleteFlage(false);
                                deleteFile();
							}
							// On the photo page it likewise needs isInDelete, set by select all,
							// and deletes without confirming.
							if (currIndex == 0){
								Log.e(TAG, "===删除照片没有===");
								if(isInDelete){
									isInDelete = false;
									mPhotosAdapter.setDeleteFlage(false);
									deletePhotoFile();
									Log.e(TAG, "===删除照片没有===");
								}

							}
							pWindowMenu.dismiss();
							break;
					}
				}
			});
		}


        /**
         * Builds one file URI per queued photo and sends them all in one ACTION_SEND_MULTIPLE
         * intent; an empty queue still sends an intent with an empty list.
         */
        private void shareMultipleImage() {

            ArrayList<Uri> uriList = new ArrayList<>();
            for (int i = 0; i < delectPhotoList.size(); i++) {
                sharePhotoPath = delectPhotoList.get(i).path;
                uriList.add(Uri.fromFile(new File(sharePhotoPath)));
            }
            Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            mIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            mIntent.setType("image/*");
            startActivity(mIntent);
        }

        private void showPopupWndMenu() {

			// Focusable plus a background drawable and outside-touchable lets a tap outside the
			// menu or the Back key close it.
			pWindowMenu.setFocusable(true);
			pWindowMenu.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.color.transparent)));
			pWindowMenu.setOutsideTouchable(true);
			// Anchored to the top-right of the window and pushed down by the measured action bar
			// height, so it opens just under the bar.
			pWindowMenu.showAtLocation(layout_Actionbar, Gravity.TOP | Gravity.RIGHT, 0, layout_Actionbar_Height);
		}

		/**
		 * The dialog shown here is dismissed by the SCAN_OK case of handler once the worker thread
		 * has built both lists.
		 */
		private void loadImage() {
			mProgressDialog = ProgressDialog.show(mActivity, null, "Loading...");
			getPhotoVideoList(new File(PathConfig.getRootPath() + "/DCIM/WiFiUFOPhotos"),
					new File(PathConfig.getRootPath() + "/DCIM/WiFiUFOVideos"));
		}

		/**
		 * The message and the confirmed action both follow currIndex; on page 2 the message is
		 * empty and confirming does nothing.
		 */
		private void dialogDelete(int v) {
			String warning = getString(R.string.playback_warning);
			String message = "";
			if (currIndex == 0) {
				message = getString(R.string.playback_deletephoto);
			} else if (currIndex == 1) {
				message = getString(R.string.playback_deletevideo);
			}
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
			alertDialog.setMessage(message);
			alertDialog.setTitle(warning);
			alertDialog.setPositiveButton(R.string.playback_confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Same steps as handler codes 16 and 32: leave delete mode, reset the counter,
					// delete the queued files and restore the delete icon.
					if (currIndex == 0) {
						isDeletePhotos = false;
						isInDelete = false;
						mPhotosAdapter.setDeleteFlage(false);
						selectPhotoCount = 0;
						deletePhotoFile();
						iv_delete.setImageResource(R.drawable.gallery_delete);
					} else if (currIndex == 1) {
						isDeleteViedeo = false;
						isInDelete = false;
						mVideosAdapter.setDeleteFlage(false);
						selectCount = 0;
						deleteFile();
						iv_delete.setImageResource(R.drawable.gallery_delete);
					}
				}
			});

			alertDialog.setNegativeButton(R.string.playback_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.create().show();
		}

		/**
		 * icons and infos are parallel arrays; row i pairs icons[i] with the string resolved from
		 * infos[i], stored under the keys the SimpleAdapter maps.
		 */
		private List<Map<String, Object>> getData() {
			List<Map<String, Object>> mylist = new ArrayList<>();
			int[] icons = {R.drawable.playback_menu_select_all, R.drawable.playback_menu_cancel,
					R.drawable.playback_menu_share, R.drawable.playback_menu_delete};
			int[] infos = {R.string.playback_menu_select_all, R.string.playback_menu_cancel,
					R.string.playback_menu_share, R.string.playback_menu_delete};
			for (int i = 0; i < icons.length; i++) {
				Map<String, Object> map = new HashMap<>();
				map.put("icon", icons[i]);
				map.put("info", getString(infos[i]));
				mylist.add(map);
			}

			return mylist;
		}

		/** 获取照片视频列表 */
		private void getPhotoVideoList(final File imageFilePath, final File viedeoFilePath) {
			new Thread(new Runnable() {
            		   @Override
        			public void run() {
        				photoList.clear();
        				photoList = mPathConfig.getImagesList(imageFilePath);           // 照片列表
        				videoList.clear();
        				videoList = mPathConfig.getVideosList(viedeoFilePath);           // 视频列表
                        getSdcardVideoList = new GetSdcardVideoList();
                        // Starts the SD card list fetch on every scan; its onPostExecute builds
                        // the SD card adapter separately from SCAN_OK.
                        getSdcardVideoList.execute(1);
        				Log.e(TAG, "images size:" + photoList.size() + " videos size:" + videoList.size());
        				handler.sendEmptyMessage(SCAN_OK);
        			}
        		}).start();
		}

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buttons are told apart by view id, so a new button needs a case here as well as
				// setOnClickListener(clickListener).
				switch (v.getId()) {
					case R.id.iv_playback_actionbar_back:
						mActivity.onBackPressed();
						break;
					case R.id.iv_playback_actionbar_more://更多
						initPopupWndMenu();
						showPopupWndMenu();
						break;
					case R.id.iv_delete: //进入删除状态
						// The delete button works in steps: the first press enters select mode and
						// highlights the icon; a later press opens the confirmation dialog if
						// anything is selected, or leaves select mode if nothing is. Example:
						// press, tap two photos, press again, and the photo dialog appears with
						// selectPhotoCount 2.
						if (currIndex == 0) {
							if (!isDeletePhotos) {
								isDeletePhotos = true;
								mPhotosAdapter.setDeleteFlage(true);
								iv_delete.setImageResource(R.drawable.gallery_delete_h);
							} else {
								if (selectPhotoCount > 0) {
									mDeletePhotoDialog.show();
								} else {
									isDeletePhotos = false;
									mPhotosAdapter.setDeleteFlage(false);
									iv_delete.setImageResource(R.drawable.gallery_delete);
								}
							}
						} else if (currIndex == 1) {
							if (!isDeleteViedeo) {
								isDeleteViedeo = true;
								mVideosAdapter.setDeleteFlage(true);
								iv_delete.setImageResource(R.drawable.gallery_delete_h);
							} else {
								if (selectCount > 0) {
									mDeleteVideoDialog.show();
								} else {
									isDeleteViedeo = false;
									mVideosAdapter.setDeleteFlage(false);
									iv_delete.setImageResource(R.drawable.gallery_delete);
								}
							}
						}
						break;
				}
			}
		};

		/** 滑动事件 */
		public class MyOnPageChangeListener implements OnPageChangeListener {
			/**
			 * Computed when InitViewPager builds the listener, after onCreate set screenWidth;
			 * with offset 0 and a 1080-pixel screen the step is 360.
			 */
			int cursorStep = offset * 3 + screenWidth / 3;//页卡方法平移量

			@SuppressLint("ResourceAsColor")
			@Override
			public void onPageSelected(int position) {
				Animation animation = null;

				switch (position) {
					// Leaving the video page drops every video selection and its delete state, so
					// a selection never carries over to another tab.
					case 0:        //photos
						for(int i=0;i<videoList.size();i++){
							videoList.get(i).setSelectVideo(false);
						}
						iv_delete.setVisibility(View.VISIBLE);
						selectCount = 0;
						if (isDeleteViedeo || isVideoDelete){
							delectList.removeAll(videoList);
							mVideosAdapter.setDeleteFlage(false);
							isDeleteViedeo = false;
							isVideoDelete = false;
						}
						iv_delete.setImageResource(R.drawable.gallery_delete);
						re_text1.setBackgroundColor(Color.RED);
						re_text2.setBackgroundColor(Color.TRANSPARENT);
						re_text3.setBackgroundColor(Color.TRANSPARENT);
						iv_tab_photo.setImageResource(R.drawable.playback_title_photo_h);
						iv_tab_video.setImageResource(R.drawable.playback_title_video_h);
						iv_tab_sdcard.setImageResource(R.drawable.playback_menu_sdcard);
						// The cursor slides from the tab being left (currIndex is still the old
						// page here) to 0, cursorStep or two times cursorStep for pages 0, 1 and 2.
						animation = new TranslateAnimation(cursorStep * currIndex, 0, 0, 0);
						break;
					case 1:     //视频video
						// Going to the video page clears photo selections and photo delete state
						// the same way.
						for (int i=0;i<photoList.size();i++){
							photoList.get(i).setSelect(false);
						}
						selectPhotoCount = 0;
						if (isDeletePhotos || isInDelete){
							delectPhotoList.removeAll(photoList);
							mPhotosAdapter.setDeleteFlage(false);
							isDeletePhotos = false;
							isInDelete = false;
						}
						iv_delete.setVisibility(View.VISIBLE);
						iv_delete.setImageResource(R.drawable.gallery_delete);
						re_text2.setBackgroundColor(Color.RED);
						re_text1.setBackgroundColor(Color.TRANSPARENT);
						re_text3.setBackgroundColor(Color.TRANSPARENT);
						iv_tab_photo.setImageResource(R.drawable.playback_title_photo_h);
						iv_tab_video.setImageResource(R.drawable.playback_title_video_h);
						iv_tab_sdcard.setImageResource(R.drawable.playback_menu_sdcard);
						animation = new TranslateAnimation(cursorStep * currIndex, cursorStep, 0, 0);
						break;
					case 2:        //local sd card
						// The SD card page has no delete button, so both photo and video selection
						// state are cleared and the button is hidden.
						for(int i=0;i<videoList.size();i++){
							videoList.get(i).setSelectVideo(false);
						}
						for (int i=0;i<photoList.size();i++){
							photoList.get(i).setSelect(false);
						}
						selectCount = 0;
						selectPhotoCount = 0;
						if (isDeleteViedeo || isVideoDelete){
							delectList.removeAll(videoList);
							mVideosAdapter.setDeleteFlage(false);
							isDeleteViedeo = false;
							isVideoDelete = false;
						}
						if (isDeletePhotos || isInDelete){
							delectPhotoList.removeAll(photoList);
							mPhotosAdapter.setDeleteFlage(false);
							isDeletePhotos = false;
							isInDelete = false;
						}
						iv_delete.setVisibility(View.INVISIBLE);
						iv_tab_photo.setImageResource(R.drawable.playback_title_photo_h);
						iv_tab_video.setImageResource(R.drawable.playback_title_video_h);
						iv_tab_sdcard.setImageResource(R.drawable.playback_menu_sdcard);
						re_text3.setBackgroundColor(Color.RED);
						re_text2.setBackgroundColor(Color.TRANSPARENT);
						re_text1.setBackgroundColor(Color.TRANSPARENT);
						animation = new TranslateAnimation(cursorStep * currIndex, cursorStep * 2, 0, 0);
						break;
				}
				// Updated only after the animation is built, because the old value gives the start
				// position. Example: going from page 2 to page 1 with a 360 step slides from 720
				// to 360.
				currIndex = position;
				// Fill-after keeps the cursor at its end position instead of snapping back when
				// the 300 ms animation ends.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
				Log.e("", "currIndex=====" + currIndex);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		}

		/**
		 * Scales each axis on its own, so proportions are not kept; a 200 by 20 bitmap scaled to
		 * 540 by 10 uses factors 2.7 and 0.5.
		 */
		private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
			// 获得图片的宽高
			int width = bm.getWidth();
			int height = bm.getHeight();
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		}

		/**
		 * Only changes the page; the tab highlighting and selection clean-up happen in
		 * onPageSelected, which the pager calls in response.
		 */
		public class MyOnClickListener implements View.OnClickListener {
			private int index = 0;

			public MyOnClickListener(int page) {
				index = page;
				Log.e(TAG, "照片==========");
			}

			public void onClick(View v) {
				mPager.setCurrentItem(index);
				Log.e(TAG, "视频======");
			}
		};

		/**
		 * All message codes from the worker threads and dialogs arrive here and run on the
		 * handler's thread, so views can be touched safely.
		 */
		private Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message message) {
				switch (message.what) {
					case SCAN_OK:
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}

						// The adapters are built over photoList and videoList as they now stand,
						// so later removals from those same list objects show after
						// notifyDataSetChanged.
						mPhotosAdapter = new PhotosAdapter(mActivity, photoList, gd_Photos);
						gd_Photos.setAdapter(mPhotosAdapter);

						mVideosAdapter = new VideosAdapter(mActivity, videoList, gd_Videos);
						gd_Videos.setAdapter(mVideosAdapter);
						break;
					// Confirmed photo deletion; same steps as the positive button of dialogDelete
					// on page 0.
					case 16:
						isDeletePhotos = false;
						isInDelete = false;
						mPhotosAdapter.setDeleteFlage(false);
						selectPhotoCount = 0;
						deletePhotoFile();
						iv_delete.setImageResource(R.drawable.gallery_delete);
						break;
					// Confirmed video deletion, matching the page 1 branch of dialogDelete.
					case 32:
						isDeleteViedeo = false;
						isInDelete = false;
						mVideosAdapter.setDeleteFlage(false);
						selectCount = 0;
						deleteFile();
						iv_delete.setImageResource(R.drawable.gallery_delete);
						break;
					// Yes in DeleteSDVideoDialog / TransferSDVideoDialog.
					case 69:
					case 70:
						showPlayDialog(message.what);
						break;
					// Progress from the polling thread in startUpdateProgess: arg1 is a
					// percentage, and 100 closes the dialog. The case falls through to default,
					// which only breaks.
					case 0:
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.setProgress(message.arg1);
							if (message.arg1 == 100) {
								mProgressDialog.dismiss();
							}
						}
					default:
						break;
				}
				return true;
			}
		});


        /**
         * Only refreshes the photo grid; it assumes mPhotosAdapter has been created by SCAN_OK
         * before the broadcast arrives.
         */
        private BroadcastReceiver broadcastReceivers = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ACTION_DELETE_PHOTO)) {
                    Log.e(TAG, "get receiver");
                    mPhotosAdapter.notifyDataSetChanged();
                }
            }
        };

		/**
		 * The RECEIVER_NOT_EXPORTED flag exists from API 33, so older versions use the
		 * two-argument call.
		 */
		private void register() {
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction(ACTION_DELETE_PHOTO);
			if (Build.VERSION.SDK_INT >= 33) {
				mActivity.registerReceiver(broadcastReceivers, mFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				mActivity.registerReceiver(broadcastReceivers, mFilter);
			}
		}

		/**
		 * Must pair with register(); unregistering a receiver that was never registered throws.
		 */
		private void unregister() {
			mActivity.unregisterReceiver(broadcastReceivers);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection
			switch (item.getItemId()) {
				default:
					return super.onOptionsItemSelected(item);
			}
		}

		public enum TYPE {
			PHOTO, VIDEO;
		}

		/**
		 * Deletes one item at position after confirmation. A photo removes only its own file,
		 * while a video passes its parent folder to mPathConfig.deleteFiles before the entry
		 * leaves videoList.
		 */
		private void dialogDelete(final TYPE type, final int position) {
			String warning = getString(R.string.str_playback_warning);
			String message = "";
			if (type == TYPE.PHOTO) {
				message = getString(R.string.str_playback_deletephoto);
			} else if (type == TYPE.VIDEO) {
				message = getString(R.string.str_playback_deletevideo);
			}
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
			alertDialog.setMessage(message);
			alertDialog.setTitle(warning);
			alertDialog.setPositiveButton(R.string.str_playback_confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (type == TYPE.PHOTO) {
						new File(photoList.get(position).path).delete();
						photoList.remove(position);
						mPhotosAdapter.notifyDataSetChanged();
					} else if (type == TYPE.VIDEO) {
						File video = new File(videoList.get(position).path);
						File folder = video.getParentFile();
						mPathConfig.deleteFiles(folder);
						videoList.remove(position);
						mVideosAdapter.notifyDataSetChanged();
					}
				}
			});

			alertDialog.setNegativeButton(R.string.str_playback_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.create().show();
		}


		/**
		 * Offers play, download and delete for the SD card entry at position, the same three
		 * actions showPlayDialog handles for sdCardPosition.
		 */
		private void showDialogVideoOperation(final int position) {
			String title = getString(R.string.str_sdcardvideo_tips);

			AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(mActivity).setIcon(android.R.drawable.btn_star)
					.setTitle(title)
					.setPositiveButton(getString(R.string.str_sdcardvideo_play), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Only the file name after the last slash is kept; "/rec/a.mp4"
							// becomes the external storage path plus "/DCIM/WiFiUFOVideos/a.mp4".
							String downloadPath = sd_card_lists.get(position);
							int slash = downloadPath.lastIndexOf('/');
							String play_video_path = Environment.getExternalStorageDirectory().toString() + "/DCIM/WiFiUFOVideos" + downloadPath.substring(slash);
							if (new File(play_video_path).exists()) {
								// A local copy that exists but does not end in ".mp4" is not
								// opened.
								if (play_video_path.endsWith(".mp4")) {
									Intent mIntent = new Intent(mActivity, PlayerActivity3.class);
									mIntent.putExtra("video_name", play_video_path);
									startActivity(mIntent);
								}
							} else {
								// With no local copy the position is passed to ReplayActivity_new
								// instead.
								Intent mIntent = new Intent(mActivity, ReplayActivity_new.class);
								mIntent.putExtra("position", position);
								startActivity(mIntent);
							}
						}
					}).setNeutralButton(getString(R.string.str_sdcardvideo_download), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The task, the progress dialog and the polling thread start together;
							// the dialog is replaced on each download.
							downloadTask = new DownloadTask();
							downloadTask.execute(sd_card_lists.get(position));
							mProgressDialog = new ProgressDialog(mActivity);//初始化进度条
							mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							mProgressDialog.setTitle("downloading now...");
							mProgressDialog.setMax(100);
							mProgressDialog.setProgress(0);
							mProgressDialog.setIndeterminate(false);
							mProgressDialog.show();
							mProgressDialog.setCanceledOnTouchOutside(false);
							mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
									// Returning false lets the dialog still do its default Back
									// handling after the download is stopped.
									if (keyCode == KeyEvent.KEYCODE_BACK) {
										downloadTask.cancel(true);
										GalnovikLib.LW93StopDownloadFile();
										mProgressDialog.dismiss();
										isStop = true;
										running = false;
										Toast.makeText(mActivity, getString(R.string.str_sdcardvideo_cancel_download), Toast.LENGTH_LONG).show();
									}
									return false;
								}
							});
							startUpdateProgess();
						}
					}).setNegativeButton(getString(R.string.str_sdcardvideo_delete), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A status of 0 means the card deleted the file; only then are the
							// shared array and the list shortened at the same index, keeping them
							// aligned.
							int status = GalnovikLib.LW93SendDeleteFile(sd_card_lists.get(position));
							if (status == 0) {
								deleteVideoListsItem(position);
								sd_card_lists.remove(position);
								mSdAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mActivity, getString(R.string.str_sdcardvideo_file_notexist), Toast.LENGTH_LONG).show();
							}
						}
					});
			mDialogBuilder.create().show();
			mDialogBuilder.create().setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialogBuilder.create().dismiss();
				}
			});
		}


        /** download sdcard video to phone*/
        public class DownloadTask extends AsyncTask<String, Integer, String> {


            /**
             * Creates the local video folder if needed and returns the library's result for
             * downloading params[0] into it; this call blocks this background thread.
             */
            @Override
            protected String doInBackground(String... params) {


                String target_path = Environment.getExternalStorageDirectory().toString() + "/DCIM/WiFiUFOVideos";
                File folder = new File(target_path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                String downloadPath = params[0];
                return GalnovikLib.LW93StartDownloadFile(target_path, downloadPath, 1);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                Log.e("", "cancel task");
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);

            }

            /**
             * Runs on the UI thread once doInBackground returns; the progress dialog is dismissed
             * whether or not the download worked.
             */
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                mSdAdapter.notifyDataSetChanged();
                mProgressDialog.dismiss();
                // A non-null result is the local file path, which goes to the media scanner. null
                // counts as a failed download. Either way the progress poller stops.
                if (result != null) {
                    Toast.makeText(mActivity, getString(R.string.str_sdcardvideo_download_ok), Toast.LENGTH_LONG).show();
                    updatePhotoToAlbum(result);
                    isStop = true;
                    running = false;
                } else {
                    Toast.makeText(mActivity, getString(R.string.str_sdcardvideo_download_fail), Toast.LENGTH_LONG).show();
                    isStop = true;
                    GalnovikLib.LW93StopDownloadFile();
                    running = false;
                }
            }

        }

        /**
         * Called for every download; the flag stops it starting a second poller while one still
         * runs.
         */
        private void startUpdateProgess() {
            // running guards against a second polling thread. It is set to true inside the new
            // thread and set back to false when the download ends or is cancelled.
            if (!running) {
                new Thread(new Runnable() {
                    public void run() {
                        running = true;
                        isStop = false;
                        int total_size = 1;
                        int recv_size = 0;
                        try {
                            // Polls the library every 200 ms until isStop is set. isStop is set by
                            // the Back key on the download dialog or by the end of the download in
                            // onPostExecute.
                            while (false == isStop) {
                                total_size = GalnovikLib.getDownloadFileSize();
                                recv_size = GalnovikLib.getDownloadRecvSize();
                                if (recv_size > 0) {

                                    Message msg = new Message();
                                    msg.what = 0;
                                    // Example: 512000 of 1024000 bytes received gives 50; 100
                                    // makes handler dismiss the dialog.
                                    msg.arg1 = (int) ((float) recv_size / (float) total_size * 100.0f);
                                    handler.sendMessage(msg);
                                }
                                // The 200 ms sleep sets how often the progress bar can change.
                                Thread.sleep(200);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }

        /**
         * Shifts entries after position one slot left without resizing the array, so the last slot
         * keeps a copy of its old value. Example: length 4, position 1: slots 1 and 2 take slots 2
         * and 3. A position equal to the last index, or an array of length 1, moves nothing.
         */
        private void deleteVideoListsItem(int position) {
            int size = PlaybackActivityOther.videoLists.length - 1;
            if (size > 0) {
                if (position >= 0 && position < size) {
                    for (int i = position; i < size; i++) {
                        PlaybackActivityOther.videoLists[i] = PlaybackActivityOther.videoLists[i + 1];
                    }
                }
            }
        }

        private void updatePhotoToAlbum(String path) {
            // Asks the media scanner to index the new file so gallery apps can see it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(path));
            Log.e("Display Activity", "uri  " + uri.toString());
            intent.setData(uri);
            // Sent through the application context, so it does not depend on this fragment's
            // activity staying alive.
            mActivity.getApplicationContext().sendBroadcast(intent);
        }

        /** get wifi sdcard video list*/
        public class GetSdcardVideoList extends AsyncTask<Integer, Integer, RecList[]> {

            /**
             * Stores the list in the shared static PlaybackActivityOther.videoLists, which
             * deleteVideoListsItem keeps index-aligned with sd_card_lists.
             */
            @Override
            protected RecList[] doInBackground(Integer... params) {

                PlaybackActivityOther.videoLists = GalnovikLib.LW93SendGetRecList();

                return PlaybackActivityOther.videoLists;
            }

            @Override
            protected void onPostExecute(RecList[] result) {
                super.onPostExecute(result);
                // A null result leaves sd_card_lists empty after onPreExecute and installs no new
                // adapter.
                if (result != null) {

                    int len = result.length;
                    for (int i = 0; i < len; i++) {
                        sd_card_lists.add(result[i].file_name);
                        Log.i("get sdcard videos", result[i].file_name + "  " + result[i].record_start_time + "  " + result[i].record_time);
                    }
                    // A new adapter is made on each fetch, and mSdAdapter must exist before any SD
                    // card delete or download refreshes it.
                    mSdAdapter = new SdcardVideosAdapter(mActivity, sd_card_lists,  gd_sdCards);
                    gd_sdCards.setAdapter(mSdAdapter);

                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                sd_card_lists.clear();

            }

        }

        private GetSdcardVideoList getSdcardVideoList;
        private DownloadTask downloadTask;
        private List<String> sd_card_lists = new ArrayList<>();

        /**
         * volatile because the UI thread writes these flags and the polling thread reads them in
         * its loop.
         */
        private volatile boolean isStop = false;
        private volatile boolean running = false;
        /**
         * Index into sd_card_lists set by the SD card grid tap and read by every branch of
         * showPlayDialog.
         */
        private int sdCardPosition = 0;

        @Override
        public void showPlayDialog(int type) {
            // type 1 plays, 2 asks before deleting and 3 before downloading; the confirmations
            // post 69 (delete) and 70 (download), which the handler passes back here. The dialog
            // passes only the type, so the item comes from sdCardPosition, which is recorded by
            // the grid click before the dialog opens.
            if (type == 1) {
                // Same lookup as in showDialogVideoOperation: the local copy is looked up by the
                // file name after the last slash.
                String downloadPath = sd_card_lists.get(sdCardPosition);
                int slash = downloadPath.lastIndexOf('/');
                String play_video_path = Environment.getExternalStorageDirectory().toString() + "/DCIM/WiFiUFOVideos" + downloadPath.substring(slash);
                if (new File(play_video_path).exists()) {
                    if (play_video_path.endsWith(".mp4")) {
                        Intent mIntent = new Intent(mActivity, PlayerActivity3.class);
                        mIntent.putExtra("video_name", play_video_path);
                        startActivity(mIntent);
                    }
                } else {
                    Intent mIntent = new Intent(mActivity, ReplayActivity_new.class);
                    mIntent.putExtra("position", sdCardPosition);
                    startActivity(mIntent);
                }
            }else if (type == 2){
                // Types 2 and 3 only open the confirmation dialogs; the work happens when their
                // confirmation comes back as 69 or 70.
                mDeleteSDVideoDialog.show();
            }else if (type == 3){
                mTransferSDVideoDialog.show();
            }else if (type == 69){
                // On success the shared array and sd_card_lists both drop the same index, and the
                // grid is refreshed.
                int status = GalnovikLib.LW93SendDeleteFile(sd_card_lists.get(sdCardPosition));
                if (status == 0) {
                    deleteVideoListsItem(sdCardPosition);
                    sd_card_lists.remove(sdCardPosition);
                    mSdAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.str_sdcardvideo_file_notexist), Toast.LENGTH_LONG).show();
                }
            }else if (type == 70){
                // Starts the download of the remembered item together with a horizontal 0 to 100
                // progress dialog and the polling thread that feeds it.
                downloadTask = new DownloadTask();
                downloadTask.execute(sd_card_lists.get(sdCardPosition));
                mProgressDialog = new ProgressDialog(mActivity);//初始化进度条
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setTitle("downloading now...");
                mProgressDialog.setMax(100);
                mProgressDialog.setProgress(0);
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.show();
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            downloadTask.cancel(true);
                            GalnovikLib.LW93StopDownloadFile();
                            mProgressDialog.dismiss();
                            isStop = true;
                            running = false;
                            Toast.makeText(mActivity, mActivity.getString(R.string.str_sdcardvideo_cancel_download), Toast.LENGTH_LONG).show();
                        }
                        return false;
                    }
                });
                startUpdateProgess();
            }
            Log.e(TAG, "type="+type);
        }

        /**
         * Assigned in onViewCreated; the grid click checks it for null before showing it.
         */
        private SDCardDialog mSDCardDialog = null;

        @Override
        public String getFragmentName() {
            return null;
        }
    }
