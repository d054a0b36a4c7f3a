/*
 * A scrollable, five-page level-selection map, drawn by scaling a 480x854 design layout to the
 * display's pixel size. setApp loads the current page's level centre points from Caitu. onDraw
 * then paints the page's decorative tiles from a JSON asset, a line joining the points, numbered
 * open or closed icons, and previous/next buttons. On ACTION_UP, a tap is hit-tested against the
 * page buttons first and then the icons. An icon hit becomes a level index across all pages, which
 * goes to the listener. curPage, points and openCount are shared by drawing and hit-testing.
 * setCurPage only takes effect when setApp or a page turn reloads the points.
 */
package com.ixlevia.term.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ixlevia.term.model.LevelItem;
import com.ixlevia.term.util.Caitu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLevelView extends View {
	private Resources resources;
	private Caitu app;
	/**
	 * Icon centres of the current page only, in design units; they are multiplied by scaleX/scaleY
	 * each time they are drawn or hit-tested.
	 */
	private ArrayList<Point> points;
	// 每关的图片
	private Bitmap closeBitmap;
	private Bitmap openBitmap;

	/**
	 * The hit box in handleTap uses the closed icon's size, while drawLevels sizes icons from the
	 * open bitmap.
	 */
	private int tileWidth;// close图片的宽
	private int tileHeight;
	// 画笔
	private Paint linePaint;
	private Paint textPaint;
	private Paint bitmapPaint;
	// 监听
	private ItemClickListener listener;
	/**
	 * Index across all pages, not within the page; -1 means no level was hit.
	 */
	private int selectedIndex = -1;// 点击那关
	// 已经开放的关卡
	private int openCount;
	// 原始分辨率
	private final float designWidth = 480;
	private final float designHeight = 854;
	// 缩放比例系数
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	// 翻页
	public Bitmap nextPageBitmap;
	private Bitmap prevPageBitmap;
	/**
	 * In design units, far below 854 because the view is measured 2550 design units tall and
	 * scrolls.
	 */
	private final int nextPageY = 2360;
	private final int prevPageY = 30;
	/**
	 * Ranges 0 to 4; buttons, offsets and tile assets all assume five pages.
	 */
	private int curPage = 0;
	
	
	public SelectLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SelectLevelView(Context context) {
		super(context);
		init(context);
	}
 
	/**
	 * Page buttons win over icons. Next is only active below page 4 and previous only above page
	 * 0, matching drawNavigation. A page turn returns without touching selectedIndex.
	 */
	private void handleTap(int x, int y) {
		// 处理翻页
		int nextPageImageWidth = nextPageBitmap.getWidth();
		int nextPageImageHeight = nextPageBitmap.getHeight();
		// Centres the button horizontally: with scaleX 1.5 and a 100-wide image,
		// (480-100)*1.5=570, halved to 285.
		int nextPageStartX = (int) ((designWidth - nextPageImageWidth) * scaleX) >> 1;
		
		int prevPageImageWidth = prevPageBitmap.getWidth();
		int prevPageImageHeight = prevPageBitmap.getHeight();
		int prevPageStartX = (int) ((designWidth - prevPageImageWidth) * scaleX) >> 1;
		
		if(curPage < 4 && x >= nextPageStartX && x <= nextPageStartX + nextPageImageWidth*scaleX && 
				y >= nextPageY * scaleY && y <= (nextPageImageHeight + nextPageY) * scaleY){
			nextPage();
			return;
		}else if(curPage > 0 && x >= prevPageStartX && x <=  prevPageStartX + prevPageImageWidth*scaleX && 
				y >= prevPageY * scaleY && y <= (prevPageImageHeight + prevPageY) * scaleY){
			previousPage();
			return;
		}
		
		// Half extents of the scaled hit box around each icon centre.
		int w = (int) (tileWidth * scaleX) >> 1;
		int h = (int) (tileHeight * scaleY) >> 1;
		int size = points.size();
		int offset = getOffset();
		for (int i = 0; i < size; i ++){
			Point p = points.get(i);
			if(x <= p.x*scaleX + w && x >= p.x*scaleX - w && y <= p.y*scaleY + h && y >= p.y*scaleY - h){
				// Adds the counts of earlier pages so the listener receives an index across pages.
				selectedIndex = i + offset;
				return;
			}
		} 
		selectedIndex = -1;
	}

	/**
	 * Copies each item's point into a new list and requests a redraw.
	 */
	private void setPoints(ArrayList<LevelItem> items) {
		ArrayList<Point> list = new ArrayList<Point>();
		int size = items.size();
		for (int i = 0; i < size; i++){
			list.add(items.get(i).getPoint());
		}
		this.points = list;
		invalidate();
	}
	
	private void init(Context context) {
		resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Scale comes from the whole display, not from the size the view is given.
		scaleX = dm.widthPixels / designWidth;
		scaleY = dm.heightPixels / designHeight;
		// 加载图片资源
		try {
			openBitmap = BitmapFactory.decodeStream(resources.getAssets().open("level_open.png"));
			closeBitmap = BitmapFactory.decodeStream(resources.getAssets().open("level_close.png"));
			nextPageBitmap = BitmapFactory.decodeStream(resources.getAssets().open("next_page.png"));
			prevPageBitmap = BitmapFactory.decodeStream(resources.getAssets().open("previous_page.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 初始化画笔
		tileWidth = closeBitmap.getWidth();
		tileHeight = closeBitmap.getHeight();
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		// Stroke width and text size follow scaleX so they grow with screen width.
		linePaint.setStrokeWidth(15*scaleX);
		linePaint.setColor(Color.rgb(202, 162, 110));
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setColor(Color.BLUE);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(20*scaleX);
		textPaint.setColor(Color.BLACK);
	}

	private void drawNavigation(Canvas canvas){
		if (curPage == 0){
			drawNextButton(canvas);
		}else if (curPage < 4){
			drawNextButton(canvas);
			drawPrevButton(canvas);
		}else{
			drawPrevButton(canvas);
		}
	}
	
	private void drawNextButton(Canvas canvas){
		int width = nextPageBitmap.getWidth();
		int startX = (int) ((designWidth - width) * scaleX) >> 1;
		int startY = (int) (nextPageY * scaleY);
		Rect r = new Rect(startX, startY,
				(int) (startX + width * scaleX),
				(int) (nextPageBitmap.getHeight() * scaleY) + startY);
		canvas.drawBitmap(nextPageBitmap, null, r, bitmapPaint);
	}
	
	private void drawPrevButton(Canvas canvas){
		int width = prevPageBitmap.getWidth();
		int startX = (int) ((designWidth - width) * scaleX) >> 1;
		int startY = (int) (prevPageY * scaleY);
		Rect r = new Rect(startX, startY, (int) (startX + width * scaleX),
			(int) (prevPageBitmap.getHeight() * scaleY) + startY);
		canvas.drawBitmap(prevPageBitmap, null, r, bitmapPaint);
	}
	
	/**
	 * Sums the level counts of all pages before curPage, e.g. on page 2 with 10 and 12 levels
	 * earlier, offset is 22 and the first icon is level 23.
	 */
	private int getOffset(){
		int offset = 0;
		switch(curPage){
		case 1:
			offset += app.getPage1Levels().size();
			break;
		case 2:
			offset += app.getPage1Levels().size();
			offset += app.getPage2Levels().size();
			break;
		case 3:
			offset += app.getPage1Levels().size();
			offset += app.getPage2Levels().size();
			offset += app.getPage3Levels().size();
			break;
		case 4:
			offset += app.getPage1Levels().size();
			offset += app.getPage2Levels().size();
			offset += app.getPage3Levels().size();
			offset += app.getPage4Levels().size();
			break;
		default:
			break;
		}
		return offset;
	}
	
	private void drawBackground(Canvas canvas){
		return;
	}
	
	private void drawPath(Canvas canvas) {
		canvas.save();
		int size = points.size();
		// drawLines takes four floats per segment (x0, y0, x1, y1), so n points need n-1 segments.
		float[] buffer = new float[(size - 1) << 2];
		Point p = points.get(0);
		if (size > 1) {
			buffer[0] = p.x * scaleX;
			buffer[1] = p.y * scaleY;
		}
		for (int i = 1; i < size; i++) {
			p = points.get(i - 1);
			buffer[(i - 1) << 2] = p.x * scaleX;
			buffer[((i - 1) << 2) + 1] = p.y * scaleY;
			p = points.get(i);
			buffer[((i - 1) << 2) + 2] = p.x * scaleX;
			buffer[((i - 1) << 2) + 3] = p.y * scaleY;
		}
		canvas.drawLines(buffer, linePaint);
		canvas.restore();
	}

	/**
	 * Chooses one asset per page, holding JSON with a "data" array whose entries give an image
	 * path, left, top and radius. Every onDraw re-reads the asset and decodes each image.
	 */
	private void drawTiles(Canvas canvas) {
		String assestName = null;
		switch(curPage){
		case 0:
			assestName = "page_1_tiles";
			break;
		case 1:
			assestName = "page_2_tiles";
			break;
		case 2:
			assestName = "page_3_tiles";
			break;
		case 3:
			assestName = "page_4_tiles";
			break;
		case 4:
			assestName = "page_5_tiles";
			break;
		default:
			assestName = null;
		}
		try {
			InputStream is = resources.getAssets().open(assestName);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuffer buffer = new StringBuffer();
			String data = null;
			while ((data = br.readLine()) != null) {
				buffer.append(data);
			}
			br.close();
			JSONArray array = new JSONObject(buffer.toString())
					.getJSONArray("data");
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject json = array.getJSONObject(i);
				InputStream bis = resources.getAssets().open(
						json.getString("path"));
				Bitmap b = BitmapFactory.decodeStream(bis);
				bis.close();
				float radius = (float) json.getDouble("radius");
				Rect r = new Rect();
				r.left = (int) (json.getInt("left") * scaleX);
				r.top = (int) (json.getInt("top") * scaleY);
				// Radius scales the image size, e.g. left 40 at scaleX 1.5 gives 60, and a
				// 100-wide image with radius 0.5 ends at 60+75=135.
				r.right = (int) (r.left + b.getWidth() * scaleX * radius);
				r.bottom = (int) (r.top + b.getHeight() * scaleY * radius);
				canvas.drawBitmap(b, null, r, bitmapPaint);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 绘制关卡图标
	private void drawLevels(Canvas canvas) {
		canvas.save();
		int size = points.size();
		Bitmap openLevel = openBitmap;
		Bitmap closeLevel = closeBitmap;
		int iconWidth = openLevel.getWidth();
		int iconHeight = openLevel.getHeight();
		Rect r = new Rect();
		int offset = getOffset();
		for (int i = 0; i < size; i++) {
			Point p = points.get(i);
			// Centres the icon on its point in design units before scaling.
			r.left = (int) ((p.x - (iconWidth >> 1)) * scaleX);
			r.top = (int) ((p.y - (iconHeight >> 1)) * scaleY);
			r.right = (int) (r.left + iconWidth * scaleX);
			r.bottom = (int) (r.top + iconHeight * scaleY);
			if (i + offset < openCount) {
				// Label colour contrasts with the icon: black on open, white on closed.
				textPaint.setColor(Color.BLACK);
				canvas.drawBitmap(openLevel, null, r, bitmapPaint);
			} else {
				textPaint.setColor(Color.WHITE);
				canvas.drawBitmap(closeLevel, null, r, bitmapPaint);
			}
			// Shifts the label left by its digit count: indices 0 to 8 show 1 to 9, indices 9 to
			// 98 show 10 to 99.
			if (i+offset < 9) {
				canvas.drawText(String.valueOf(offset+i + 1), (p.x - 5) * scaleX, (p.y + 7)* scaleY,
						textPaint);
			} else if (i+offset < 99) {
				canvas.drawText(String.valueOf(offset+i + 1), (p.x - 12) * scaleX, (p.y + 7)* scaleY,
						textPaint);
			} else {
				canvas.drawText(String.valueOf(offset+i + 1), (p.x - 19) * scaleX, (p.y + 7)* scaleY,
						textPaint);
			}

		}
		canvas.restore();
	}
 
	/**
	 * The next button sits near the bottom, so the parent ScrollView jumps to the top of the new
	 * page; previousPage jumps to the bottom instead.
	 */
	private void nextPage(){
		ViewGroup vg = (ViewGroup)getParent();
		
		if(vg instanceof ScrollView){
			((ScrollView)vg).fullScroll(ScrollView.FOCUS_UP);
		}
		
		curPage ++;
		refreshPoints();
	}
	
	private void previousPage(){ 
		ViewGroup vg = (ViewGroup)getParent();
		
		if(vg instanceof ScrollView){
			((ScrollView)vg).fullScroll(ScrollView.FOCUS_DOWN);
		}
		
		curPage --;
		refreshPoints();
	}
	
	/**
	 * Maps curPage to its Caitu page list; any other value leaves points as they were.
	 */
	private void refreshPoints(){
		switch(curPage){
		case 0:
			setPoints(app.getPage1Levels());
			break;
		case 1: 
			setPoints(app.getPage2Levels());
			break;
		case 2:
			setPoints(app.getPage3Levels());
			break;
		case 3:
			setPoints(app.getPage4Levels());
			break;
		case 4:
			setPoints(app.getPage5Levels());
			break;
		default:
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setApp has loaded a non-empty page.
		if (points == null || points.isEmpty()) {
			return;
		}
		// Later layers paint over earlier ones: tiles, then the path, icons over the path, buttons
		// last.
		drawBackground(canvas);
		drawTiles(canvas);
		drawPath(canvas);
		drawLevels(canvas);
		drawNavigation(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int maxWidth = (int) (designWidth * scaleX);
		// Ignores the parent's measure specs; the fixed 2550-unit height is taller than the
		// screen, so the view relies on a scrolling parent.
		int maxHeight = (int) ((2550) * scaleY); 
		setMeasuredDimension(maxWidth,maxHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Every event returns true so the view keeps receiving the gesture up to ACTION_UP,
			// where the tap is handled.
			handleTap((int)event.getX(), (int)event.getY());
			if (listener != null) {
				listener.onItemClick(selectedIndex);
				// Resets after reporting so a later page-turn tap, which leaves the index
				// untouched, reports -1. Without a listener, the index is kept.
				selectedIndex = -1;
			}
			break;
		}
		return true;
	}

	public void setApp(Caitu app) {
		this.app = app;
		refreshPoints();
	}

	public void setCurPage(int page){
		// Does not reload points; the page shows after the next setApp.
		this.curPage = page;
	}
	
	public void setCurrentPoints(int point) {
		// Sets openCount without invalidating, so the change appears on the next redraw.
		openCount = point;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}
}
