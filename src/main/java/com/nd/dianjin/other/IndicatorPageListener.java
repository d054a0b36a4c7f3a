/*
 * Routes ViewPager page-change callbacks to two collaborators: scroll progress goes to the title
 * indicator, and selecting a page calls onSelected on the PageItem stored under that page index.
 * Scroll-state changes are ignored.
 */
package com.nd.dianjin.other;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;

import com.nd.dianjin.activity.pager.ViewPagerTitleIndicator;

/**
 * 自定义的ViewPager的页面监听器。
 */
public class IndicatorPageListener implements OnPageChangeListener {
    /**
     * 页面items。
     */
    private SparseArray<PageItem> pageItems = new SparseArray<PageItem>();
    /**
     * 导航指示器控件。
     */
    private ViewPagerTitleIndicator indicator;

    /**
     * 
     * @param pageItems 页面items
     * @param indicator 页面指示器
     */
    public IndicatorPageListener(SparseArray<PageItem> pageItems, ViewPagerTitleIndicator indicator) {
        // The caller's SparseArray replaces the field's empty default, so both share one map.
        this.pageItems = pageItems;
        this.indicator = indicator;
    }

    /**
     * 滑动监听器。
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 滚动监听器。目前实现为在滚动的时候调用导航指示器的滚动方法。
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the pixel offset is passed on, not the fraction; halfway from page 1 toward page 2
        // on a 480px-wide pager gives position 1 and 240 pixels.
        indicator.onPageScrolled(position, positionOffsetPixels);
    }

    /**
     * 页面选择监听器。
     */
    @Override
    public void onPageSelected(int page) {
        // The page index is the lookup key, so pageItems must hold an item for every page the
        // pager can select.
        pageItems.get(page).onSelected();
    }

}
