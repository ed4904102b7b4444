/*
 * Full-screen photo viewer that pages through PlaybackFragment.photoList. onCreate sets the
 * pager's adapter and jumps straight to the "position" extra, or to 0 when it is absent. The
 * adapter builds one ImageView per page from a downsampled decode and removes it when the pager
 * drops the page. The list is read live, so its current size and entries decide the pages.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lwcx.lw139.R;

/** Full-screen photos of PlaybackFragment.photoList in a pager, opened at the "position" extra. */
public class ImagePagerActivity extends Activity {

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new PhotoPagerAdapter());
		// false skips the scroll animation, so the chosen photo shows at once.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
	}

	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PlaybackFragment.photoList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImagePagerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Decoded again each time the page is created; a failed decode falls back to the
			// default picture.
			Bitmap bmp = decode(PlaybackFragment.photoList.get(position).path);
			if (bmp != null) {
				image.setImageBitmap(bmp);
			} else {
				image.setImageResource(R.drawable.playback_photo_default);
			}
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added. Because instantiateItem returns the
			// view itself, isViewFromObject compares by identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/** Decodes a photo at no more than about twice the screen's width. */
	private Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int limit = 2 * getResources().getDisplayMetrics().widthPixels;
		opts.inSampleSize = 1;
		// Doubles until the width fits within the limit. With a 1080 px screen the limit is 2160:
		// a 4000 px photo stops at inSampleSize 2 (2000 px), and a 5000 px photo stops at 4 (1250
		// px).
		while (opts.outWidth / opts.inSampleSize > limit) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
