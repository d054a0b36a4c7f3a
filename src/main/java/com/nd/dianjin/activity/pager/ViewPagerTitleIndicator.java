/*
 * Draws a horizontal row of page titles above a ViewPager and marks the selected one with a colour
 * and an indicator bitmap drawn to its left. setViewPager reads the titles from the pager's
 * OfferPagerAdapter and sets the first selection, and onPageScrolled moves the row and the
 * selection on each scroll step, then invalidates. onDraw asks getVisibleTitles for a window of
 * titles around selectedIndex and places them at slots two itemWidths apart. itemWidth and offsetX
 * are only set in measureWidth, so drawing and tap hit-testing depend on a measure pass having run
 * first. onTouchEvent turns a short tap into an OnItemClickListener call for the title under the
 * finger.
 */
package com.nd.dianjin.activity.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.OfferPagerAdapter;

public class ViewPagerTitleIndicator extends View {
	// 可见的顶部标签个数
	private int visibleTitleCount = 3;
	// 顶部标签文字
	private SparseArray<String> titles;
	// 中间的值是否显示标记
	private boolean showIndicator;
	private OfferPagerAdapter adapter;
	private OnItemClickListener itemClickListener;
	private ViewPager viewPager;
	// 页面滚动对应的标签偏移
	private int scrollOffset = 0;
	// 选中标签的索引
	private int selectedIndex = 0;
	private int selectedColor;
	private int normalColor;
	private float normalTextSize;
	private float selectedTextSize;
	private float downX, downY;
	private float moveCount = 0;
	private float deltaX = 0, deltaY = 0;
	private Bitmap indicatorBitmap;

	public ViewPagerTitleIndicator(Context context, Drawable indicator,
			int selectedColor) {
		super(context);
		indicatorBitmap = ((BitmapDrawable) indicator).getBitmap();
		this.selectedColor = selectedColor;
		this.normalColor = Color.parseColor("#3c404b");
		this.normalTextSize = DensityUtil.dipToPx(context, 16f);
		this.selectedTextSize = DensityUtil.dipToPx(context, 16f);
	}

	/**
	 * Returns visibleTitleCount + 2 titles starting one before selectedIndex, wrapping with a
	 * modulo, so slots exist off both edges while scrolling. With 5 titles, a count of 3 and
	 * selectedIndex 4, the keys are 3,4,0,1,2. A start of -1 only happens at i = 0 and takes the
	 * last title. SparseArray.get looks up by key, so the titles must be keyed 0 to size-1.
	 */
	private String[] getVisibleTitles(int selectedIndex) {
		if (titles == null) {
			return null;
		} else {
			String[] result = null;
			result = new String[visibleTitleCount + 2];
			int firstVisibleIndex = selectedIndex - 1;
			for (int i = 0; i < visibleTitleCount + 2; i++) {
				final int index = firstVisibleIndex + i;
				if (index < 0) {
					result[0] = titles.get(titles.size() - 1);
				} else {
					result[i] = titles.get((index) % titles.size());
				}
			}
			return result;
		}
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// 计算宽度
			result = getPaddingLeft() + getPaddingRight();
			// 根据属性，计算宽度
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		// Each slot is two itemWidths wide. For a width of 600 and a count of 3, itemWidth is 100
		// and slot centres fall at 200*i - 100: -100, 100, 300, 500 and 700. Only slots 1 to 3 are
		// on screen.
		itemWidth = result / (visibleTitleCount * 2);
		offsetX = itemWidth;
		return result;
	}

	/**
	 * Determine the height of this view
	 * 
	 * @param measureSpec
	 *            A measureSpec packed into an int
	 * @return The height of the view, honoring constraints from measureSpec
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;

		// Figure out how big we can make the text tab.
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		float maxDescent = 0;
		float maxAscent = normalTextSize;

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text
			result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(
					maxAscent, selectedTextSize) + 1 + maxDescent);
			// Respect AT_MOST value if that was what is called for by
			// measureSpec
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	public void onPageScrolled(int position, int positionOffsetPixels) {
		// The +2 matches the offset used in setViewPager. With two pages, (position + 2) % 2
		// equals position, so the two-title drawing branch gets the plain page index.
		position = position + 2;
		this.scrollOffset = positionOffsetPixels / visibleTitleCount;
		if (adapter != null) {
			this.selectedIndex = position % adapter.getCount();
		}
		invalidate();
	}

	private int itemWidth = 0;
	private int offsetX = 0;

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		try {
			// A ClassCastException from an adapter of another type is caught here, and the view
			// then draws nothing because titles stays null.
			this.adapter = (OfferPagerAdapter) viewPager.getAdapter();
		} catch (Exception e) {
			Logger.info("ViwePagerTitleIndicator", "adapter 不合法");
			this.adapter = null;
		}
		if (this.adapter != null) {
			this.titles = adapter.getTitles();
		}
		// The highlight is enabled only for three or more titles. Two titles use the fixed layout
		// in onDraw, which highlights by comparing against selectedIndex directly.
		if (titles != null && titles.size() > 2) {
			selectedIndex = this.viewPager.getCurrentItem() + 2;
			showIndicator = true;
		} else {
			selectedIndex = 0;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String[] texts = getVisibleTitles(selectedIndex);
		if (texts != null) {
			Paint paint = new Paint();
			paint.setTextSize(normalTextSize);
			paint.setAntiAlias(true);
			float textWidth = 0;
			float right = 0;
			/* 如果只有2个标签 */
			if (titles.size() == 2) {
				for (int i = 0; i < 2; i++) {
					textWidth = paint.measureText(titles.get(i));
					// The text's left edge is its centre minus half its width. Centres sit at
					// itemWidth*(2i+1), e.g. 100 and 300 for an itemWidth of 100.
					right = (float) ((i + 1) * itemWidth * 2 - textWidth / 2f - offsetX);
					// 当前选中索引为i
					if (i == selectedIndex) {
						paint.setColor(selectedColor);
						paint.setTextSize(selectedTextSize);
						// The indicator sits 10 px left of the text and is vertically centred in
						// the view.
						canvas.drawBitmap(indicatorBitmap,
								(right) - indicatorBitmap.getWidth() - 10f,
								this.getHeight() / 2
										- indicatorBitmap.getHeight() / 2,
								paint);
					} else {
						paint.setColor(normalColor);
						paint.setTextSize(normalTextSize);
					}
					canvas.drawText(
							titles.get(i),
							right,
							normalTextSize
									+ (getHeight() - Math.max(selectedTextSize,
											normalTextSize)) / 4f, paint);
				}
			} else {
				for (int i = 0; i < visibleTitleCount + 2; i++) {
					textWidth = paint.measureText(texts[i]);
					right = (float) (scrollOffset - textWidth / 2F - offsetX + itemWidth
							* i * 2);
					// The third slot (centre 300 in the 600-px example) is the middle on-screen
					// one and gets the highlight. It shows the title at selectedIndex + 1.
					if (i == 2 && showIndicator) {
						paint.setColor(selectedColor);
						paint.setTextSize(selectedTextSize);
						canvas.drawBitmap(indicatorBitmap,
								(right) - indicatorBitmap.getWidth() - 10f,
								(int) (getHeight() / 2 - indicatorBitmap
										.getHeight() / 2), paint);
					} else {
						paint.setColor(normalColor);
						paint.setTextSize(normalTextSize);
					}
					// The baseline is normalTextSize plus a quarter of the height left over after
					// the larger text size.
					canvas.drawText(
							texts[i],
							right,
							normalTextSize
									+ (getHeight() - Math.max(selectedTextSize,
											normalTextSize)) / 4f, paint);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveCount++;
			deltaX = Math.abs(event.getX() - downX);
			deltaY = Math.abs(event.getY() - downY);
			break;
		case MotionEvent.ACTION_DOWN:
			deltaX = deltaY = moveCount = 0;
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A tap counts only if the finger moved less than 10 px on each axis over at most 10
			// move events.
			if (deltaX < 10 && deltaY < 10 && moveCount <= 10
					&& itemClickListener != null && titles != null) {
				// The slot index is x / (2*itemWidth). x = 350 with an itemWidth of 100 gives 1.
				// The +1 in the window lookup selects slot 2, whose text is centred at 300, the
				// one under the finger.
				int index = (int) (downX / itemWidth / 2f);
				itemClickListener.onItemClick(index, titles.size() == 2 ? titles.get(index)
						: getVisibleTitles(selectedIndex)[index + 1]);
			}
			break;
		}
		// Returning true consumes every touch event so that MOVE and UP keep arriving after DOWN.
		return true;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setVisibleTitleCount(int visibleTitleCount) {
		this.visibleTitleCount = visibleTitleCount;
	}

}
