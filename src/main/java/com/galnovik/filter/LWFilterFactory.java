/*
 * Builds and holds the shared GPU filter chains as two pairs of groups, each a plain group with a
 * CB twin. The first pair starts as YUV, magnifier, 9x9 and the second appends a transform filter.
 * Setters fan each value out to the matching members of the twins. The set and add methods rebuild
 * a group's list, keeping the 9x9 (and, in the second pair, the transform) at the tail. The reset
 * methods destroy the members and relink fresh ones in constructor order.
 */
package com.galnovik.filter;

import android.graphics.PointF;

import java.util.List;

public class LWFilterFactory {
	/**
	 * Created lazily by getInstance with double-checked locking; volatile lets threads that skip
	 * the lock see the fully built instance.
	 */
	private static volatile LWFilterFactory mInstance = null;

	/**
	 * 获取单例
	 */
	public static LWFilterFactory getInstance() {
		if (mInstance == null) {
			synchronized (LWFilterFactory.class) {
				if (mInstance == null) {
					mInstance = new LWFilterFactory();
				}
			}
		}
		return mInstance;
	}

	// filter
	private LWGPUImageFilterGroup2 mFilterGroup = new LWGPUImageFilterGroup2();
	private LWGPUImageFilterGroup2 mFilterGroupCB = new LWGPUImageFilterGroup2();
	private LWYUVGPUImageFilter2 mYuvFilter = new LWYUVGPUImageFilter2();
	private LWYUVGPUImageFilter2 mYuvFilterCB = new LWYUVGPUImageFilter2();
	/**
	 * Running rotation total shared by transLeft and transRight; it starts at 0 and neither reset
	 * method zeroes it.
	 */
	float angle_Z = 0.0f;
	private LWMagnifierFilter mLWMagnifierFilter = new LWMagnifierFilter();
	private LWMagnifierFilter mLWMagnifierFilterCB = new LWMagnifierFilter();
	private LW9x9_2 mLW9x9 = new LW9x9_2();
	private LW9x9_2 mLW9x9CB = new LW9x9_2();

	/**
	 * Clears the list, destroys each member, then links fresh instances in constructor order. The
	 * fresh filters start from their own defaults, so earlier factor, center and 9x9 settings are
	 * lost. A filter added through setFilter or addFilter is dropped from the list but not
	 * destroyed here.
	 */
	public void resetFilterGroup() {
		mFilterGroup.getFilters().clear();
		mFilterGroup.destroy();
		mFilterGroupCB.getFilters().clear();
		mFilterGroupCB.destroy();
		mYuvFilter.destroy();
		mYuvFilterCB.destroy();
		mLWMagnifierFilter.destroy();
		mLWMagnifierFilterCB.destroy();
		mLW9x9.destroy();
		mLW9x9CB.destroy();
		mYuvFilter = new LWYUVGPUImageFilter2();
		mYuvFilterCB = new LWYUVGPUImageFilter2();
		mLWMagnifierFilter = new LWMagnifierFilter();
		mLWMagnifierFilterCB = new LWMagnifierFilter();
		mLW9x9 = new LW9x9_2();
		mLW9x9CB = new LW9x9_2();
		mFilterGroup.addFilter(mYuvFilter);
		mFilterGroupCB.addFilter(mYuvFilterCB);
		mFilterGroup.addFilter(mLWMagnifierFilter);
		mFilterGroupCB.addFilter(mLWMagnifierFilterCB);
		mFilterGroup.addFilter(mLW9x9);
		mFilterGroupCB.addFilter(mLW9x9CB);
	}

	/**
	 * Field initializers run before this body, so the first pair's members already exist; the
	 * second pair's fields are declared below without initializers and are built here.
	 */
	public LWFilterFactory() {
		mFilterGroup.addFilter(mYuvFilter);
		mFilterGroupCB.addFilter(mYuvFilterCB);
		mFilterGroup.addFilter(mLWMagnifierFilter);
		mFilterGroupCB.addFilter(mLWMagnifierFilterCB);
		mFilterGroup.addFilter(mLW9x9);
		mFilterGroupCB.addFilter(mLW9x9CB);
		// ----------------------------------------------------
		mFilterGroupFilter = new LWGPUImageFilterGroup2();
		mYuvFilterFilter = new LWYUVGPUImageFilter2();
		mLWMagnifierFilterFilter = new LWMagnifierFilter();
		mLWGPUImageTransformFilter = new LWGPUImageTransformFilter2();
		mLW9x9Filter = new LW9x9_2();
		mFilterGroupFilter.addFilter(mYuvFilterFilter);
		mFilterGroupFilter.addFilter(mLWMagnifierFilterFilter);
		mFilterGroupFilter.addFilter(mLW9x9Filter);
		mFilterGroupFilter.addFilter(mLWGPUImageTransformFilter);

		mFilterGroupFilterCB = new LWGPUImageFilterGroup2();
		mYuvFilterFilterCB = new LWYUVGPUImageFilter2();
		mLWMagnifierFilterFilterCB = new LWMagnifierFilter();

		mLW9x9FilterCB = new LW9x9_2();
		mLWGPUImageTransformFilterCB = new LWGPUImageTransformFilter2();
		mFilterGroupFilterCB.addFilter(mYuvFilterFilterCB);
		mFilterGroupFilterCB.addFilter(mLWMagnifierFilterFilterCB);
		mFilterGroupFilterCB.addFilter(mLW9x9FilterCB);
		mFilterGroupFilterCB.addFilter(mLWGPUImageTransformFilterCB);

	}

	/**
	 * Replaces the chain with YUV, the given filter, then 9x9, so the magnifier drops out; the 9x9
	 * stays last because addFilter relies on finding it at the tail.
	 */
	public void setFilter(LWGPUImageFilter2 filter) {
		mFilterGroup.getFilters().clear();
		mFilterGroup.addFilter(mYuvFilter);
		mFilterGroup.addFilter(filter);
		mFilterGroup.addFilter(mLW9x9);
	}

	public void setFilterCB(LWGPUImageFilter2 filter) {
		mFilterGroupCB.getFilters().clear();
		mFilterGroupCB.addFilter(mYuvFilterCB);
		mFilterGroupCB.addFilter(filter);
		mFilterGroupCB.addFilter(mLW9x9CB);
	}

	public void addFilter(LWGPUImageFilter2 filter) {
		List<LWGPUImageFilter2> filters = mFilterGroup.getFilters();
		// Assumes the last entry is the 9x9: it is removed, the new filter appended, then the 9x9
		// re-appended, e.g. [yuv, magnifier, 9x9] becomes [yuv, magnifier, f, 9x9]. On an empty
		// list the index here is -1.
		filters.remove(filters.size() - 1);
		mFilterGroup.addFilter(filter);
		mFilterGroup.addFilter(mLW9x9);
	}

	public void addFilterCB(LWGPUImageFilter2 filter) {
		List<LWGPUImageFilter2> filters = mFilterGroupCB.getFilters();
		// Same tail swap as addFilter, done on the CB group with its own 9x9.
		filters.remove(filters.size() - 1);
		mFilterGroupCB.addFilter(filter);
		mFilterGroupCB.addFilter(mLW9x9CB);
	}

	public LWGPUImageFilterGroup2 getGPUImageFilterGroup() {
		return mFilterGroup;
	}

	public LWGPUImageFilterGroup2 getGpuImageFilterGroupCB() {
		return mFilterGroupCB;
	}

	/**
	 * Reaches only the first pair's 9x9 filters; setLWLw9x9Filter covers the second pair.
	 */
	public void setLWLw9x9Horizontal(int seek) {
		mLW9x9.setHorizontalPart(seek);
		mLW9x9CB.setHorizontalPart(seek);
	}

	public void setLWLw9x9Vertical(int seek) {
		mLW9x9.setVerticalPart(seek);
		mLW9x9CB.setVerticalPart(seek);
	}

	/**
	 * Reaches all four magnifiers but leaves the doubleClick flag as it is, so the next
	 * doubleClick still chooses 2 or 1 from that flag.
	 */
	public void setFactorPart(float factor) {
		mLWMagnifierFilter.setFactorPart(factor);
		mLWMagnifierFilterCB.setFactorPart(factor);
		mLWMagnifierFilterFilter.setFactorPart(factor);
		mLWMagnifierFilterFilterCB.setFactorPart(factor);
	}

	/**
	 * All four magnifiers receive the same PointF, so mutating it later affects them all.
	 */
	public void setCenterPart(PointF pos) {
		mLWMagnifierFilter.setCenterPart(pos);
		mLWMagnifierFilterCB.setCenterPart(pos);
		mLWMagnifierFilterFilter.setCenterPart(pos);
		mLWMagnifierFilterFilterCB.setCenterPart(pos);
	}

	// -------------------------------Filter 切换 放大╋,翻转，旋转-----------------------//
	LWGPUImageFilterGroup2 mFilterGroupFilter;
	LWGPUImageFilterGroup2 mFilterGroupFilterCB;
	LWYUVGPUImageFilter2 mYuvFilterFilter;
	LWYUVGPUImageFilter2 mYuvFilterFilterCB;
	LWMagnifierFilter mLWMagnifierFilterFilter;
	LWMagnifierFilter mLWMagnifierFilterFilterCB;
	LW9x9_2 mLW9x9Filter;
	LW9x9_2 mLW9x9FilterCB;
	LWGPUImageTransformFilter2 mLWGPUImageTransformFilter;
	LWGPUImageTransformFilter2 mLWGPUImageTransformFilterCB;

	public LWGPUImageFilterGroup2 getGPUImageFilterGroupFilter() {
		return mFilterGroupFilter;
	}

	public LWGPUImageFilterGroup2 getGPUImageFilterGroupFilterCB() {
		return mFilterGroupFilterCB;
	}

	/**
	 * Reset filter
	 */
	public void resetFilterGroupFilter() {
		// Same destroy-and-rebuild for the second pair, transform filters included; angle_Z and
		// doubleClick are kept while the new filters start at their defaults.
		mFilterGroupFilter.getFilters().clear();
		mFilterGroupFilter.destroy();
		mFilterGroupFilterCB.getFilters().clear();
		mFilterGroupFilterCB.destroy();
		mYuvFilterFilter.destroy();
		mYuvFilterFilterCB.destroy();
		mLWMagnifierFilterFilter.destroy();
		mLWMagnifierFilterFilterCB.destroy();
		mLWGPUImageTransformFilter.destroy();
		mLWGPUImageTransformFilterCB.destroy();
		mLW9x9Filter.destroy();
		mLW9x9FilterCB.destroy();

		mYuvFilterFilter = new LWYUVGPUImageFilter2();
		mYuvFilterFilterCB = new LWYUVGPUImageFilter2();
		mLWMagnifierFilterFilter = new LWMagnifierFilter();
		mLWMagnifierFilterFilterCB = new LWMagnifierFilter();
		mLW9x9Filter = new LW9x9_2();
		mLW9x9FilterCB = new LW9x9_2();
		mLWGPUImageTransformFilter = new LWGPUImageTransformFilter2();
		mLWGPUImageTransformFilterCB = new LWGPUImageTransformFilter2();

		mFilterGroupFilter.addFilter(mYuvFilterFilter);
		mFilterGroupFilterCB.addFilter(mYuvFilterFilterCB);
		mFilterGroupFilter.addFilter(mLWMagnifierFilterFilter);
		mFilterGroupFilterCB.addFilter(mLWMagnifierFilterFilterCB);
		mFilterGroupFilter.addFilter(mLW9x9Filter);
		mFilterGroupFilterCB.addFilter(mLW9x9FilterCB);
		mFilterGroupFilter.addFilter(mLWGPUImageTransformFilter);
		mFilterGroupFilterCB.addFilter(mLWGPUImageTransformFilterCB);
	}

	/**
	 * 左旋转
	 */
	public void transLeft() {
		// Passes the running total, not the step: two calls give 40, then one transRight brings it
		// back to 20.
		angle_Z += 20.0f;
		mLWGPUImageTransformFilter.transLeft(angle_Z);
		mLWGPUImageTransformFilterCB.transRight(angle_Z);
	}

	/**
	 * 右旋转
	 */
	public void transRight() {
		angle_Z -= 20.0f;
		mLWGPUImageTransformFilter.transRight(angle_Z);
		mLWGPUImageTransformFilterCB.transRight(angle_Z);
	}

	private boolean doubleClick = false;

	/**
	 * 双击放大 缩小
	 */
	public void doubleClick() {
		// Toggles only the second pair's magnifiers: the first call sets 2, the next sets 1 again.
		if (doubleClick) {
			doubleClick = false;
			mLWMagnifierFilterFilter.setFactorPart(1.0f);
			mLWMagnifierFilterFilterCB.setFactorPart(1.0f);
		} else {
			doubleClick = true;
			mLWMagnifierFilterFilter.setFactorPart(2.0f);
			mLWMagnifierFilterFilterCB.setFactorPart(2.0f);
		}
	}

	public void setLWLw9x9Filter(int horizontalProgress, int verProgress) {
		mLW9x9Filter.setHorizontalPart(horizontalProgress);
		mLW9x9FilterCB.setHorizontalPart(horizontalProgress);
		mLW9x9Filter.setVerticalPart(verProgress);
		mLW9x9FilterCB.setVerticalPart(verProgress);
	}

	/**
	 * 设置滤镜
	 */
	public void setFilterFilter(LWGPUImageFilter2 filter) {
		// Puts the given filter between magnifier and 9x9 with the transform last; unlike
		// setFilter, the magnifier stays in the chain.
		mFilterGroupFilter.getFilters().clear();
		mFilterGroupFilter.addFilter(mYuvFilterFilter);
		mFilterGroupFilter.addFilter(mLWMagnifierFilterFilter);
		mFilterGroupFilter.addFilter(filter);
		mFilterGroupFilter.addFilter(mLW9x9Filter);
		mFilterGroupFilter.addFilter(mLWGPUImageTransformFilter);
	}

	/**
	 * 设置滤镜
	 */
	public void setFilterFilterCB(LWGPUImageFilter2 filterCB) {
		mFilterGroupFilterCB.getFilters().clear();
		mFilterGroupFilterCB.addFilter(mYuvFilterFilterCB);
		mFilterGroupFilterCB.addFilter(mLWMagnifierFilterFilterCB);
		mFilterGroupFilterCB.addFilter(filterCB);
		mFilterGroupFilterCB.addFilter(mLW9x9FilterCB);
		mFilterGroupFilterCB.addFilter(mLWGPUImageTransformFilterCB);
	}
}
