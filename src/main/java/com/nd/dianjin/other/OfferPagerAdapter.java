/*
 * ViewPager adapter that shows a fixed set of prebuilt pages, adding and removing each page's
 * content view as the pager asks for a position. Titles are only stored and handed out, and no
 * page state is saved or restored.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

/**
 *广告页面的适配器
 */
public class OfferPagerAdapter extends PagerAdapter {
	/** 标题 */
	private SparseArray<String> titles;
	/** 页面项目集合 */
	private SparseArray<PageItem> pages;
	
	/**
	 * 构造方法
	 * @param pages 页面项目集合
	 * @param titles 标题集合
	 * @param context 上下文
	 */
	public OfferPagerAdapter(SparseArray<PageItem> pages, SparseArray<String> titles, Context context) {
		this.pages = pages;
		this.titles = titles;
	}
	
	public SparseArray<String> getTitles() {
		return this.titles;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(this.pages.get(position).getContentView());
	}

	@Override
	public void finishUpdate(View container) {
	}  

	@Override
	public int getCount() {
		// A null page set yields zero pages. Because instantiateItem and destroyItem look pages up
		// by position as a key, the keys must run from 0 to size minus one.
		return this.pages == null ? 0 : this.pages.size();
	}

	@Override
	public Object instantiateItem (View container, int position) {  
		((ViewPager)container).addView(this.pages.get(position).getContentView());
		// The content view itself is returned as the page key, which is why isViewFromObject can
		// compare by identity.
		return pages.get(position).getContentView();
	}  

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// True only for the same view instance that instantiateItem returned for that page.
		return view == object;
	}
	
	@Override 
	public void restoreState(Parcelable state, ClassLoader loader) {
	}  

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across saves.
		return null;
	}  
	
	@Override
	public void startUpdate(View container) {
	}
}
