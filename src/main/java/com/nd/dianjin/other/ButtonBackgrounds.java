/*
 * Builds button backgrounds from image files: state lists for the pressed, default and disabled
 * looks, plus lookups from offer wall and banner styles to image names. Images come either
 * straight from the app's assets, through loadDrawable and loadBitmap, or through NinePatchUtils.
 * loadDrawable and loadBitmap share one lazily cached AssetManager. The set... methods put such a
 * state list on a Button, and the wall-style ones read their image names from the ButtonStyle that
 * getWallStyleConfig returns. In every state list the pressed entry is added before the catch-all
 * default entry, because a StateListDrawable shows the first entry whose states match the view.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;

import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.OfferBanner.OfferBannerStyle;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 按钮背景与样式资源工具类
 */
public class ButtonBackgrounds {

    /**
     * Taken from the Context passed to the first loadDrawable or loadBitmap call and reused for
     * all later loads, so that first call needs a non-null context.
     */
    private static AssetManager assetManager;

    private static HashMap<AppInstallState, String> stateBackgrounds=new HashMap<AppInstallState, String>();

    /**
     * Consulted by getWallStyleConfig before it builds a new ButtonStyle for a wall style.
     */
    private static HashMap<OfferWallStyle, ButtonStyle> wallStyleCache=new HashMap<OfferWallStyle, ButtonStyle>();
    /**********************************************************************************************************
     * 方法说明：直接创建两态button
     * @param context
     * @param filePathCl
     * @param filePath
     * @return
     **********************************************************************************************************/
    public static StateListDrawable createTwoStateDrawable(Context context,String filePathCl,String filePath) {
    	// Passing null as the disabled image skips the disabled entry, leaving only the pressed
    	// and default states.
    	return createThreeStateDrawable(context, filePathCl, filePath, null);
    }
    /**********************************************************************************************************
     * 方法说明:创建map出来的 加载三态
     * @param context
     * @param filePathCl 点击图片
     * @param filePath 默认图片
     * @param filePathDisable 不可点击图片
     * @return
     **********************************************************************************************************/
    public static StateListDrawable createThreeStateDrawable(Context context,String filePathCl,String filePath,String filePathDisable)  {
    		// A null or empty path leaves out its state; with all three empty the list has no
    		// entries and draws nothing.
    		StateListDrawable states = new StateListDrawable();
    		Drawable drawable1,drawable2,drawable3;
            if (!TextUtils.isEmpty(filePathCl)) {
                drawable1 = loadDrawable(context, filePathCl);
                // Must stay ahead of the empty-state entry below: a view that is pressed and
                // enabled matches this set first and shows the click image, while a view that is
                // only enabled fails it and falls through to the default.
                states.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, drawable1);
            }
            if (!TextUtils.isEmpty(filePath)) {
                drawable2 = loadDrawable(context, filePath);
                // An empty state set matches any state, so this entry is the fallback for every
                // state not caught by an earlier entry.
                states.addState(new int[] {}, drawable2);
            }
            if (!TextUtils.isEmpty(filePathDisable)) {
                drawable3 = loadDrawable(context, filePathDisable);
                // The minus sign negates the attribute, so this set describes a view that is not
                // enabled.
                states.addState( new int[]{-android.R.attr.state_enabled},drawable3);
            }

    		return states;
    	}

    /**********************************************************************************************************
     * 方法说明:创建按钮的按下与默认两态，图片经NinePatchUtils加载
     * @param context 上下文
     * @param pressedImage 按下时的图片
     * @param normalImage 默认图片
     * @return 得到的图片资源.
     **********************************************************************************************************/
    public static StateListDrawable createStateDrawable(Context context,String pressedImage,String normalImage) throws Exception {
        // Same layout as createTwoStateDrawable, but the images are loaded by NinePatchUtils
        // instead of as plain bitmaps from assets, and any exception from loading is passed on to
        // the caller rather than caught here.
        StateListDrawable states = new StateListDrawable();
        Drawable d1,d2;
        if(!TextUtils.isEmpty(pressedImage)){
            d1=NinePatchUtils.loadDrawable(context, pressedImage);
            states.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, d1);
        }
        if(!TextUtils.isEmpty(normalImage)){
            d2=NinePatchUtils.loadDrawable(context, normalImage);
            states.addState(new int[]{}, d2);
        }

        return states;

    }

    /**********************************************************************************************************
     * 方法说明:从assets加载图片并返回BitmapDrawable
     * @param context
     * @param fileName
     * @return BitmapDrawable资源对象
     **********************************************************************************************************/
    public static Drawable loadDrawable(Context context, String fileName) {
        // Lazy set-up of the shared AssetManager; once it is set, later calls do not use their
        // context for this.
        if (assetManager == null) {
            Resources resources = context.getResources();
            assetManager = resources.getAssets();
        }

        Bitmap bitmap = null;
        try {
            BitmapDrawable drawable;
            // The name is a path relative to the assets folder; a missing file throws IOException,
            // which is logged below and makes the method return null.
            InputStream in = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            drawable = new BitmapDrawable(bitmap);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when loading failed, so callers receive null rather than an exception.
        return null;
    }

    /**********************************************************************************************************
     * 方法说明:获取墙样式对应的按钮样式配置
     * @param wallStyle
     * @return
     **********************************************************************************************************/
    public static ButtonStyle getWallStyleConfig(OfferWallStyle wallStyle) {
        // A cache hit returns the stored ButtonStyle. On a miss a fresh ButtonStyle is configured
        // with applyWallStyle and returned, so a caller that calls this twice in a row, as
        // setWallButtonStyle does, may get two separate instances.
        ButtonStyle style = wallStyleCache.get(wallStyle);
        if(style==null){
            style =  new ButtonStyle();
            style.applyWallStyle(wallStyle);
        }
        return style;
    }

	/**
	 * Maps each banner style to the file name of its navigation bar image; it is public and is
	 * filled by the static block below.
	 */
	public static HashMap<OfferBannerStyle,String> bannerBackgrounds;
    /**********************************************************************************************************
     * 方法说明:初始化横幅样式对应的导航栏图片
     * @return void
     **********************************************************************************************************/
	private static void initBannerImages() {
		// Creates the map only if it is absent, so existing entries are kept and the four puts
		// below overwrite by key.
		if(bannerBackgrounds==null){
			bannerBackgrounds=new HashMap<OfferBannerStyle, String>();
		}
		bannerBackgrounds.put(OfferBannerStyle.BLUE, "dianjin_navbar_blue.png");
		bannerBackgrounds.put(OfferBannerStyle.BROWN, "dianjin_navbar_brown.png");
		bannerBackgrounds.put(OfferBannerStyle.PINK, "dianjin_navbar_pink.png");
		bannerBackgrounds.put(OfferBannerStyle.ORANGE, "dianjin_navbar_orange.png");
	}

	static {
		// Runs once when the class is loaded, so bannerBackgrounds is filled before any other code
		// of this class runs.
		initBannerImages();
	}

    /**********************************************************************************************************
     * 方法说明:未安装状态的默认图片
     * @return
     **********************************************************************************************************/
    public static String getUninstalledNormalImage(OfferBannerStyle style) {
    	// The style argument is ignored, so every banner style gets the same nine-patch file name.
    	return "dianjin_uninstalled_normal.9.png";
    }
    /**********************************************************************************************************
     * 方法说明:未安装状态的按下图片
     * @return
     **********************************************************************************************************/
    public static String getUninstalledPressImage(OfferBannerStyle style) {
    	// As with the normal image, every style gets the same pressed file name.
    	return "dianjin_uninstalled_press.9.png";
    }
    
    /**********************************************************************************************************
     * 方法说明: Wall Style
     * @param wallStyle
     **********************************************************************************************************/
    public static void setWallButtonStyle(Context context,Button button,OfferWallStyle wallStyle,boolean enable){
    	// The enabled flag is set first, so the button's state matches the background chosen
    	// below.
    	button.setEnabled(enable);
    	if(enable){
    		// An enabled button gets a two-state list of the wall style's pressed and normal
    		// images; loading errors are caught inside setButtonBackgroundSafe.
    		setButtonBackgroundSafe(context, button, getWallStyleConfig(wallStyle).getButtonPressedImage(),
                    getWallStyleConfig(wallStyle).getButtonNormalImage());
    	}else{
    		try {
				// A disabled button gets one drawable rather than a state list; if loading fails,
				// the exception is logged and the previous background stays in place.
				button.setBackgroundDrawable(NinePatchUtils.loadDrawable(context,
						getWallStyleConfig(wallStyle).getButtonDisabledImage()));
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    /**********************************************************************************************************
     * 方法说明: Wall Style，使用另一组按钮图片
     * @param wallStyle
     **********************************************************************************************************/
    public static void setAltWallButtonStyle(Context context,Button button,OfferWallStyle wallStyle,boolean enable){
    	button.setEnabled(enable);
    	if(enable){
    		// Same flow as setWallButtonStyle, but it reads the alternate image set from the
    		// ButtonStyle.
    		setButtonBackgroundSafe(context, button, getWallStyleConfig(wallStyle).getAltButtonPressedImage(),
                    getWallStyleConfig(wallStyle).getAltButtonNormalImage());
    	}else{
    		try {
				button.setBackgroundDrawable(NinePatchUtils.loadDrawable(context,
						getWallStyleConfig(wallStyle).getAltButtonDisabledImage()));
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    /**********************************************************************************************************
     * 方法说明:set BackgroundSafe
     * @param context
     * @param button
     * @param pressedImage
     * @param normalImage
     * @return void
     **********************************************************************************************************/
    public static void setButtonBackgroundSafe(Context context,Button button,String pressedImage, String normalImage){
    	// A null disabled image means no disabled entry is added.
    	setButtonBackgroundStatesSafe(context, button, pressedImage, normalImage, null);
    }
    /**********************************************************************************************************
     * 方法说明: 背景安全设置
     * @param context
     * @param button
     * @param pressedImage
     * @param normalImage
     * @param disabledImage
     * @return void
     **********************************************************************************************************/
    public static void setButtonBackgroundStatesSafe(Context context,Button button,String pressedImage, String normalImage, String disabledImage){
        // All three loads share one try block. A failure on the normal image, for example, keeps
        // the pressed entry already added and skips the rest, and the partly filled list is still
        // applied.
        StateListDrawable states = new StateListDrawable();
        Drawable d1,d2,d3;
        try {
            if(!TextUtils.isEmpty(pressedImage)){
                d1=NinePatchUtils.loadDrawable(context, pressedImage);
                states.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, d1);
            }
            if(!TextUtils.isEmpty(normalImage)){
                d2=NinePatchUtils.loadDrawable(context, normalImage);
                states.addState(new int[]{}, d2);
            }
            if(!TextUtils.isEmpty(disabledImage)){
                d3=NinePatchUtils.loadDrawable(context, disabledImage);
                states.addState( new int[]{-android.R.attr.state_enabled},d3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a loading error, so the button always gets a new background, possibly
        // one with no entries.
        button.setBackgroundDrawable(states);
    }
    /**********************************************************************************************************
     * 方法说明:使用assets中的原图设置按钮两态背景
     * @param context
     * @param button
     * @param pressedImage
     * @param normalImage
     * @return void
     **********************************************************************************************************/
    public static void setButtonBackground(Context context,Button button,String pressedImage, String normalImage){
    	// Delegates with no disabled image, giving only the pressed and default states.
    	setButtonBackgroundStates(context, button, pressedImage, normalImage, null);
    }
    /**********************************************************************************************************
     * 方法说明:使用assets中的原图设置按钮三态背景
     * @param context
     * @param button
     * @param pressedImage
     * @param normalImage
     * @param disabledImage
     * @return void
     **********************************************************************************************************/
    public static void setButtonBackgroundStates(Context context,Button button,String pressedImage, String normalImage, String disabledImage){
    	// Unlike the ...Safe variants, the images come through loadDrawable as plain bitmaps from
    	// assets. loadDrawable catches its own exceptions, so none reach this method, and a failed
    	// load yields a null drawable for that state.
    	StateListDrawable states = new StateListDrawable();
        Drawable d1,d2,d3;
        if(!TextUtils.isEmpty(pressedImage)){
            d1=ButtonBackgrounds.loadDrawable(context, pressedImage);
            states.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, d1);
        }
        if(!TextUtils.isEmpty(normalImage)){
            d2=ButtonBackgrounds.loadDrawable(context, normalImage);
            states.addState(new int[]{}, d2);
        }
        if(!TextUtils.isEmpty(disabledImage)){
            d3=ButtonBackgrounds.loadDrawable(context, disabledImage);
            states.addState( new int[]{-android.R.attr.state_enabled},d3);
        }

        button.setBackgroundDrawable(states);
    }

    /**********************************************************************************************************
     * 方法说明:加载位图
     * @param context
     * @param fileName
     * @return
     **********************************************************************************************************/
    public static Bitmap loadBitmap(Context context, String fileName) {
        // Shares the lazily set AssetManager with loadDrawable.
        if (assetManager == null) {
            Resources resources = context.getResources();
            assetManager = resources.getAssets();
        }
        Bitmap bitmap = null;
        try {
            // 获取屏幕的大小
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) (context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE));
            windowManager.getDefaultDisplay().getMetrics(dm);
            // Decoded with default options at the size stored in the asset.
            InputStream in = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the asset could not be opened.
        return  bitmap;
    }
}
