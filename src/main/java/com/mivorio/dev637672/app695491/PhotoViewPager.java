/*
 * A ViewPager that also carries a package-visible reference to the page view in use, which the
 * viewer sets and clears.
 */
package com.mivorio.dev637672.app695491;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager. activeView is the page view in use; the viewer clears it when another page
 * is selected.
 */
public class PhotoViewPager extends ViewPager {
    View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
