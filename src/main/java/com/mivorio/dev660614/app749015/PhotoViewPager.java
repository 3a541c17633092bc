/*
 * A ViewPager that only adds a package-visible pageState slot for the detail activity to use. The
 * constructor with attributes exists so layouts can inflate it.
 */
package com.mivorio.dev660614.app749015;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager. The activity resets pageState whenever a page is selected.
 */
public class PhotoViewPager extends ViewPager {
	Object pageState;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
