/*
 * Drives an offer-wall list whose rows are built entirely in code: an item bar with icon, name,
 * version and size, reward text and a ProgressButton, followed by a strip of detail, more-reward
 * and cancel buttons that only the one expanded row shows. getView reuses rows through an
 * ItemViewHolder kept as the root view's tag, then bindItemView pushes the AppInfo's install
 * state, progress and reward into it. Every clickable child reports to the single onClick, which
 * switches on fixed view IDs; the buttons carry their AppInfo as a tag and the item bar carries
 * its row position. Progress-button taps check the network, may ask the user to confirm a repeat
 * download, then map the install state to download, resume, pause or install.
 */
package com.nd.dianjin.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.activity.DetailActivity;
import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.ui.widget.progressbutton.ProgressButton;

import java.util.HashMap;
import java.util.List;

/**
 * 推广墙AppListAdapter类
 */
public class OfferAppAdapter extends BaseAdapter implements View.OnClickListener {

	/** 视图ID */
	private static final int APP_ICON_ID = 10000;
	private static final int APP_NAME_ID = 10001;
	private static final int PROGRESSBUTTON_ID = 10009;
	private static final int APP_SUMMARY_ID = 10010;
	private static final int APP_POINTS_ID = 10021;
	/**
	 * These IDs are also the cases onClick switches on, so each must stay distinct and changing
	 * one here changes click dispatch; the icon, name, progress, summary and points IDs are
	 * additionally the anchors of the RelativeLayout rules in the create methods.
	 */
	private static final int APP_DETAIL_BUTTON_ID = 10100;
	private static final int APP_CANCEL_BUTTON_ID = 10101;
	private static final int APP_ITEM_BAR_ID = 10102;
	private static final int APP_MORE_REWARD_BUTTON_ID = 10111;

	/** 按钮操作 */
	private static final int ACTION_DOWNLOAD = 0;
	/**
	 * Action codes exist only between downloadApp, which picks one from the install state, and
	 * handleAction, which carries it out.
	 */
	private static final int ACTION_CONTINUE_DOWLOAD = 1;
	private static final int ACTION_PAUSE = 2;
	private static final int ACTION_INSTALL = 3;
	
	/**
	 * Static, so it is shared by every adapter instance; it stays -1 until handleAction first
	 * takes the install branch, which records the id before calling installApk.
	 */
	public static int lastDownloadId = -1;//上一次点击的下载按钮的App的id
	
	
	  /** 展开的位置. -1 表示列表全部收缩. */
    private int expandedPosition = -1;
    /** 展开的详情布局 */
    private LinearLayout expandedLayout;
    
    /**
     * Holds the constructor's Context cast to OfferAppActivity; its getStyle() selects the button
     * backgrounds and text colours, and it is the Context for every view this adapter creates.
     */
    private OfferAppActivity activity = null;
    /**
     * Not used for layout here; openDetail forwards it to DetailActivity under the extra key
     * "oriention".
     */
    private int orientation;//OfferWall启动的时候传过来的方向

    /**
     * The adapter keeps this list reference rather than a copy of its items, and positions index
     * straight into it; getCount reads its size on every call.
     */
    private List<AppInfo> appList;
	/**
	 * Maps an install state to the ProgressButton label; a state absent from the map yields a null
	 * label in bindItemView.
	 */
	private HashMap<AppInstallState, String> buttonTexts;
	/** 点击APP项目 */
	private OnAppItemClickListener itemClickListener;
	
    /**
     * 构造方法
     */
    public OfferAppAdapter(Context context, List<AppInfo> appList,int orientation) {
    	this.orientation=orientation;
    	// Throws ClassCastException unless the context is an OfferAppActivity.
    	this.activity = (OfferAppActivity) context;
	    initButtonTexts();
	    this.appList = appList;
    }
    
    /**
     * Fills one label for each of the six install states so that bindItemView can look up any of
     * them.
     */
    private void initButtonTexts() {
        buttonTexts = new HashMap< AppInstallState, String>();
        buttonTexts.put(AppInstallState.APP_CAN_UPDATE, "升级");
        buttonTexts.put(AppInstallState.APP_DOWNLOAD_PAUSE, "继续");
        buttonTexts.put(AppInstallState.APP_DOWNLOADED_NOT_INSTALL, "安装");
        buttonTexts.put(AppInstallState.APP_DOWNLOADING, "暂停"); 
        buttonTexts.put(AppInstallState.APP_INSTALLED, "已安装");
        buttonTexts.put(AppInstallState.APP_NOT_INSTALLED, "下载");
    }
    
    /**
     * 取当前展开的详情布局
     * @return 详情布局，未展开时为null
     */
    public View getExpandedView() {
    	// Set only while getView binds the expanded position, and cleared when that row is
    	// collapsed, so it is null until the expanded row has been bound at least once.
    	return expandedLayout;
    }
    
    /**
     * Keeps at most one row expanded: with row 3 open, toggleExpanded(3) sets -1 and collapses all
     * rows, while toggleExpanded(5) makes row 5 the open one. Only fields change here; row views
     * update when getView binds them again, and until row 5 is bound, expandedLayout still points
     * at row 3's strip.
     */
    public void toggleExpanded(int position) {
        if (position == expandedPosition) {
            expandedPosition = -1;
            expandedLayout = null;
        } else {
            expandedPosition = position;
        }
    }
    
	/*	设置点击下载框的监听器*/
	public void setItemClickListener(OnAppItemClickListener listener) {
		// A null listener is allowed; onClick then only logs the item-bar tap.
		this.itemClickListener = listener;
	}
    
    /**
	 * 取指定位置的App信息
	 * @param position 位置
	 * @return App信息
	 */
	public AppInfo getAppAt(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return appList.get(position);
	}
    
	@Override
	public int getCount() {
		return this.appList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.getAppAt(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// 是复用view还是创建新的
	    if (view == null) {
	    	// A new row is built only when there is no view to reuse; recycled rows already carry
	    	// the holder tag that createItemView attached.
	    	view = this.createItemView();
	    }
	    
		// 简化变量
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		// Tags are refreshed on every bind because a recycled row may last have shown another app;
		// the item bar takes the Integer position, which onClick parses back via toString().
		AppInfo appInfo = this.getAppAt(position);
		
		holder.nameView.setText(appInfo.getName());
		holder.progressButton.setAppBean(appInfo);
		holder.detailButton.setTag(appInfo);
		holder.cancelButton.setTag(appInfo);
		holder.moreRewardButton.setTag(appInfo);
		holder.itemBar.setTag(position);
		
		// 设置图标
		BitmapLoader loader = BitmapLoader.getInstance(this.activity, "dianjin_default_img.png");
		// The loader is fetched by its default image name, which presumably shows while the icon
		// URL loads.
		loader.display(this.getAppAt(position).getIconUrl(), holder.iconView);
		// 设置状态，包括尺寸，价格, 操作按钮
		this.bindItemView(position, holder);
		
		// Visibility is reset on every bind, because a recycled view may have been the expanded
		// row.
		if (expandedPosition != position) {
			holder.detailLayout.setVisibility(View.GONE);
		} else {
			holder.detailLayout.setVisibility(View.VISIBLE);
			expandedLayout = holder.detailLayout;
			// Cancel is enabled only while downloading or when a file exists for the download URL;
			// for example, a paused task whose file is gone gets a disabled button.
			boolean enabled = false;
			if (appInfo.getAppInstallState() == AppInstallState.APP_DOWNLOADING
					|| FileUtils.exists(this.activity, this.getAppAt(position).getDownloadUrl())) {
				enabled = true;
			}
			
			this.setButtonEnabled(holder.cancelButton, enabled);
			

	        // A downloaded but uninstalled package shows the delete-package label; every other
	        // state shows the cancel-download label. This overwrites the initial text set in
	        // createCancelButton.
	        if (appInfo.getAppInstallState() != AppInstallState.APP_DOWNLOADED_NOT_INSTALL) {
	        	holder.cancelButton.setText("取消下载");
	        } else {
	        	holder.cancelButton.setText("删除安装包");
	        }
		}
		return view;
	}
	
	/**
	 * 初始化Item视经态
	 * @param position 位置
	 * @param holder 持有对象
	 */
	private void bindItemView(int position, ItemViewHolder holder) {
		AppInfo appInfo = this.getAppAt(position);
		// The ProgressButton takes both the state and the progress value, and its label comes from
		// buttonTexts.
		holder.progressButton.setStates(appInfo.getAppInstallState(), appInfo.getProgress());
		holder.progressButton.setText(buttonTexts.get(appInfo.getAppInstallState()));
	    holder.summaryView.setText(this.buildVersionText(appInfo));
	    holder.pointsView.setText(appInfo.getOperate());
	    
	    // The money is cast to int, so the fraction is dropped: money 12.9 with unit U and name N
	    // gives "12UN".
	    String valueString = String.format("%s%s%s", 
		            (int)appInfo.getMoney(), 
		            appInfo.getMoneyUnit(),
		            appInfo.getMoneyName());
	    
	    // The earned description is appended only when active time is non-zero and no registration
	    // is needed.
	    if (appInfo.getActiveTime() != 0 && !appInfo.isNeedRegister()) {
		    if (!TextUtils.isEmpty(appInfo.getEarnedDesc())) {
		    	valueString += appInfo.getEarnedDesc();
		    }
	    }
	    
	    holder.earnView.setText(valueString);
	    // The more-reward button and the middle spacer before it are shown or hidden together, so
	    // the strip keeps equal gaps either way.
	    if (appInfo.isNeedRegister()) {
	    	holder.moreRewardButton.setVisibility(View.VISIBLE);
	    	holder.spacerView.setVisibility(View.VISIBLE);
	    } else {
	    	holder.moreRewardButton.setVisibility(View.GONE);
	    	holder.spacerView.setVisibility(View.GONE);
	    }
	    // The button is registered with DownloadReceiver under its download URL only while
	    // downloading; otherwise it is unregistered, so a recycled button is not left tied to
	    // another app's URL.
	    if (appInfo.getAppInstallState() == AppInstallState.APP_DOWNLOADING) {
	    	DownloadReceiver.getInstance().registerView(holder.progressButton, appInfo.getDownloadUrl(), OfferAppActivity.class.getSimpleName());
	    } else {
	    	DownloadReceiver.getInstance().unregisterView(holder.progressButton);
	    }
	}
	
	/**
	 * 设置按钮是否可用以及对应的样式
	 * @param button 按钮
	 * @param enabled 是否可用
	 */
	private void setButtonEnabled(Button button, boolean enabled) {
		// When enabled, this restores the style's pressed and normal backgrounds and text colour;
		// when disabled, it uses a grey nine-patch and grey text.
		button.setEnabled(enabled);
		if (enabled) {
			ButtonBackgrounds.setButtonBackground(activity, button,
					ButtonBackgrounds.getWallStyleConfig(activity.getStyle()).getPressedBackground(),
					ButtonBackgrounds.getWallStyleConfig(activity.getStyle()).getNormalBackground());
			button.setTextColor(ButtonBackgrounds.getWallStyleConfig(activity.getStyle()).getTextColor());
		} else {
			// If the disabled drawable fails to load, the exception is printed and the button is
			// still disabled but keeps its previous look.
			try {
				button.setBackgroundDrawable(NinePatchUtils.loadDrawable(activity,
						"dianjin_app_detail_disable.9.png"));
				button.setTextColor(Color.rgb(146, 146, 146));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * 创建Item组件
     * @return Item组件
     */
    private View createItemView() {
        // Each row is a vertical root holding the RelativeLayout item bar above the horizontal
        // detail strip; views are created once and cached in the holder.
        final ItemViewHolder holder = new ItemViewHolder();
        
        LinearLayout root = this.createRootLayout();
        
        RelativeLayout container = this.createItemBar();
        ImageView iconView = this.createIconView();
        TextView nameView = this.createNameView();
        TextView summaryView = this.createSummaryView();
        TextView pointsView = this.createPointsView();
        TextView earnView = this.createEarnView();
        ProgressButton progressButton = this.createProgressButton();
        // The order in which views are added does not set their placement; the RelativeLayout
        // rules built in each create method do.
        container.addView(iconView);
        container.addView(nameView);
        container.addView(progressButton);
        container.addView(summaryView);
        container.addView(pointsView);
        container.addView(earnView);
        root.addView(container);
        
        LinearLayout detailLayout = this.createDetailLayout();
        
        Button detailButton = this.createDetailButton();
        
        Button moreRewardButton = this.createMoreRewardButton();
        
        Button cancelButton = this.createCancelButton();
        
        // Four weight-1 spacers surround the three buttons, so the spare width is shared equally
        // between them.
        View leftSpace = this.createSpacer();
        detailLayout.addView(leftSpace);
        detailLayout.addView(detailButton);
        View leftspace = this.createSpacer();
        detailLayout.addView(leftspace);
        detailLayout.addView(moreRewardButton);
        View midspace = this.createSpacer();
        detailLayout.addView(midspace);
        detailLayout.addView(cancelButton);
        View rightspace = this.createSpacer();
        detailLayout.addView(rightspace);
        
        root.addView(detailLayout);
        
        holder.itemBar = container;
        holder.nameView = nameView;
        holder.summaryView = summaryView;
        holder.pointsView = pointsView;
        holder.earnView = earnView;
        holder.iconView = iconView;
        holder.progressButton = progressButton;
        holder.detailButton = detailButton;
        holder.cancelButton = cancelButton;
        holder.moreRewardButton = moreRewardButton;
        holder.detailLayout = detailLayout;
        holder.progressButton = progressButton;
        // The middle spacer is kept so bindItemView can hide it along with the more-reward button.
        holder.spacerView = midspace;
        
        
        // 设置到view
        root.setTag(holder);
        return root;
    }
    
    
  /*  空白
    * */
    private View createSpacer() {
    	// Transparent and weight 1 inside the horizontal strip, so it stretches to fill an equal
    	// share of the leftover space.
    	View view = new View(this.activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        view.setBackgroundColor(0x00000000);
        params.weight = 1.0f;
        view.setLayoutParams(params);
        return view;
    }
    

    
    
    /**
     * 创建RootView
     * @return RootView
     */
    private LinearLayout createRootLayout() {
    	LinearLayout root = new LinearLayout(this.activity);
        // Children such as the buttons do not take focus, so the row itself can hold focus and
        // show its pressed background.
        root.setDescendantFocusability(LinearLayout.FOCUS_BLOCK_DESCENDANTS);
        root.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, 
                AbsListView.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.VERTICAL);
        
       //设置屏幕背景图片
        Drawable background;
        String normal_string="dianjin_listviewbackground.png";
        String click_string="dianjin_listviewbackground_click.png";
        final DisplayMetrics dm = new DisplayMetrics();
      	((WindowManager) this.activity.getApplicationContext()
  				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
  		// Screens below density 1.5 use the "_l" assets: "dianjin_listviewbackground.png" becomes
  		// "dianjin_listviewbackground_l.png", and the click image changes the same way.
  		if(dm.density<1.5){
  	        normal_string=normal_string.replace(".png", "_l.png");
  	        click_string=click_string.replace(".png", "_l.png");
  		}
        
        background=ButtonBackgrounds.loadDrawable(activity, normal_string);
        // Builds a drawable from the click and normal images, so the row shows feedback when
        // pressed.
        background=ButtonBackgrounds.createTwoStateDrawable(activity, click_string, normal_string);
        root.setBackgroundDrawable(background);
		
		
        return root;
    }
    
    /**
     * 创建IeamBar， RelativeLayout
     * @return ItemBar
     */
    private RelativeLayout createItemBar() {
    	RelativeLayout container = new RelativeLayout(this.activity);
        // The ID routes taps to the item-bar case in onClick; being clickable lets the bar receive
        // those taps.
        container.setId(APP_ITEM_BAR_ID);
        container.setClickable(true);
        container.setPadding(DensityUtil.dip2px(this.activity, 10), 0, 0, 0);
        // The bar height is fixed at 62 dp after conversion to pixels.
        int height = DensityUtil.dip2px(this.activity, 62);
        container.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, height)));
        container.setOnClickListener(this);
        return container;
    }
    
    /**
     * 创建AppInfoDetailButton
     * @return AppInfoDetailButton
     */
    private Button createDetailButton() {
        // Always enabled; it opens DetailActivity for the AppInfo held in its tag.
        Button button = TitleBarButtons.createButton(
        		TitleBarButtons.ButtonType.APP_DETAIL, activity.getStyle());
        button.setId(APP_DETAIL_BUTTON_ID);
        button.setEnabled(true);
        button.setText("软件详情");
        button.setOnClickListener(this);
        button.setTextColor(ButtonBackgrounds.getWallStyleConfig(activity.getStyle()).getTextColor());
        return button;
    }
    
    /**
     * 创建CancelButton
     * @return CancelButton
     */
    private Button createCancelButton() {
        // Uses the same button type as the detail button; getView later sets its label and enabled
        // state.
        Button button = TitleBarButtons.createButton(
        		TitleBarButtons.ButtonType.APP_DETAIL, activity.getStyle());//取消下载
        button.setText("取消下载");
        button.setId(APP_CANCEL_BUTTON_ID);
        button.setTextColor(ButtonBackgrounds.getWallStyleConfig(activity.getStyle()).getTextColor());
        button.setOnClickListener(this);
        return button;
    }
    
    /**
     * 创建MoreRewardButton
     * @return MoreRewardButton
     */
    private Button createMoreRewardButton() {
        // Visible only for apps that need registration; it opens OfferWallDialog.
        Button moreRewardButton = TitleBarButtons.createButton(TitleBarButtons.ButtonType.APP_DETAIL,activity.getStyle());
        moreRewardButton.setText("更多奖励");
        moreRewardButton.setId(APP_MORE_REWARD_BUTTON_ID);
        moreRewardButton.setEnabled(true);
        moreRewardButton.setOnClickListener(this);
        moreRewardButton.setTextColor(ButtonBackgrounds.getWallStyleConfig(activity.getStyle()).getTextColor());
        return moreRewardButton;
    }
    
	/**
     * 创建ApplicatoinIconImageView
     * @return ApplicatoinIconImageView
     */
    private ImageView createIconView() {
    	ImageView imageView = new ImageView(this.activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon is 43 by 48 dp and vertically centred at the bar's left edge; other views use
        // APP_ICON_ID to sit to its right.
        int width = DensityUtil.dip2px(this.activity, 43);
        int height = DensityUtil.dip2px(this.activity, 48);
        imageView.setId(APP_ICON_ID);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(width, height));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(params);
        return imageView;
    }
    
    /**
     * 创建ProgressButton
     * @return ProgressButton
     */
    private ProgressButton createProgressButton() {
        // The margin is converted with DianJinPlatform.sContext, while the width uses the
        // activity.
        int rightMargin = DensityUtil.dip2px(DianJinPlatform.sContext, 2);//设置有间距
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(DensityUtil.dip2px(this.activity, 45), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Pinned to the right edge and vertically centred; summary and earn views use
        // PROGRESSBUTTON_ID to stop before it.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(0, 0, rightMargin, 0);
        
        ProgressButton progressButton = new ProgressButton(this.activity,activity.getStyle());
        progressButton.setLayoutParams(params);
        progressButton.setId(PROGRESSBUTTON_ID);
        progressButton.setOnClickListener(this);
        return progressButton;
    }
    
	/**
     * 创建DetailView
     * @return DetailView
     */
    private LinearLayout createDetailLayout() {
    	// If the background fails to load, the exception is printed and the strip is shown without
    	// it.
    	LinearLayout linearLayout = new LinearLayout(this.activity);
        
        try {
			linearLayout.setBackgroundDrawable(NinePatchUtils.loadDrawable(this.activity, 
					"dianjin_detail.9.png"));//详情框背景
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        
        // The strip is 50 dp high and lays out its buttons and spacers in a row.
        int height = DensityUtil.dip2px(this.activity, 50);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, height));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The strip is given no ID, so its taps fall into onClick's default case and have no
        // effect.
        linearLayout.setOnClickListener(this);
        return linearLayout;
    }
    
	/**
     * 创建SummaryView
     * @return SummaryView
     */
    private TextView createSummaryView() {
        // The summary fills the space between the icon and the progress button, just below the
        // name.
        TextView t = TextViewFactory.createView(TextViewFactory.TextViewType.APPSUMMARY);//设置TextView的属性
        t.setId(APP_SUMMARY_ID);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        params.addRule(RelativeLayout.RIGHT_OF, APP_ICON_ID);
        params.addRule(RelativeLayout.LEFT_OF, PROGRESSBUTTON_ID);
        params.addRule(RelativeLayout.BELOW, APP_NAME_ID);
        params.setMargins(DensityUtil.dip2px(this.activity, 6.67f), 
        		DensityUtil.dip2px(this.activity, 1.34f), 
        		DensityUtil.dip2px(this.activity, 1.34f), 
        		0);
        t.setLayoutParams(params);
        t.requestLayout();
        return t;
    }
    
    /**
     * 创建AppPointsTextView
     * @return AppPointsTextView
     */
    private TextView createPointsView() {
        TextView t = TextViewFactory.createView(TextViewFactory.TextViewType.APPSUMMARY);
        t.setId(APP_POINTS_ID);
        // Sits below the summary, to the right of the icon, in red text.
        t.setTextColor(Color.parseColor("#e3201e"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        params.addRule(RelativeLayout.RIGHT_OF, APP_ICON_ID);
        params.addRule(RelativeLayout.BELOW, APP_SUMMARY_ID);
        params.setMargins(
        		DensityUtil.dip2px(this.activity, 6.67f), 0, 
        		DensityUtil.dip2px(this.activity, 1.34f),
        		0
        		);
        t.setLayoutParams(params);
        t.requestLayout();
        return t;
    }
    
    /**
     * 创建AppEarnTextView
     * @return AppEarnTextView
     */
    private TextView createEarnView() {
        TextView t = TextViewFactory.createView(TextViewFactory.TextViewType.APPSUMMARY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        // Fills the space from the points view to the progress button, aligned to the top of the
        // points view.
        params.addRule(RelativeLayout.RIGHT_OF, APP_POINTS_ID);
        params.addRule(RelativeLayout.LEFT_OF, PROGRESSBUTTON_ID);
        params.addRule(RelativeLayout.ALIGN_TOP, APP_POINTS_ID);
        t.setLayoutParams(params);
        return t;
    }
    
    /**
     * 创建AppNameTextView
     * @return AppNameTextView
     */
    private TextView createNameView() {
        TextView t = TextViewFactory.createView(TextViewFactory.TextViewType.OFFERWALL_ITEM_APPNAME);
        t.setId(APP_NAME_ID);
        // This depends on the factory having already set RelativeLayout.LayoutParams on the view;
        // any other type would fail this cast.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)t.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, APP_ICON_ID);
        t.setLayoutParams(params);
        return t;
    }
    
    /**
     * 构建版本附加信息
     * @param appInfo 应用信息
     * @return 版本附加信息
     */
    private String buildVersionText(AppInfo appInfo) {
        // For example, version "1.2" gives "版本1.2|" followed by the size formatted by DensityUtil.
        String strVersion = "版本";
        return String.format("%s%s|%s", 
        		strVersion, appInfo.getVersion(), 
        		DensityUtil.formatSize(this.activity, appInfo.getSize()));
    }
    
    @Override
    public void onClick(View v) {
    	AppInfo appInfo;
		// All clickable children share this handler. The buttons read their AppInfo from their
		// tag, the progress button reads its own bean, and the item bar reads its position.
		switch (v.getId()) {
		case APP_DETAIL_BUTTON_ID:
			// 打开详情
			appInfo = (AppInfo) v.getTag();
			this.openDetail(appInfo);
			break;
		case APP_CANCEL_BUTTON_ID:
			// 删除安装包或取消下载
			appInfo = (AppInfo) v.getTag();
			this.handleOperate(appInfo);
			break;
		case APP_MORE_REWARD_BUTTON_ID:
			// 积分多页面
			Logger.log("OfferActivity", "APP_MORE_REWARD_BUTTON_ID click");
			appInfo = (AppInfo) v.getTag();
			this.showDetailDialog(appInfo);
			break;
		case PROGRESSBUTTON_ID:
			// 进度框
			ProgressButton button = (ProgressButton) v;
			this.startDownload(button.getAppBean());
			break;
		case APP_ITEM_BAR_ID://直接点击背景展开折叠下载条
			Logger.log("OfferActivity", "---ONCLICK----APP_ITEM_BAR_ID--");
			// container
			if (itemClickListener != null) {
				Logger.log("OfferActivity", "mOnAppItemClickListener != null");
				// The tag holds the Integer position set in getView.
				this.itemClickListener.onAppItemClick((Integer.parseInt(v.getTag().toString())));
			} else {
				Logger.log("OfferActivity", "mOnAppItemClickListener == null");
			}
			break;
		default:
			break;
		}
	}
    
    /**
     * 打开详细页面
     * @appInfo appInfo
     */
    private void openDetail(AppInfo appInfo) {
		// Passes the style as an ordinal, the AppInfo itself and the orientation, so the detail
		// screen starts with the same look.
		final Intent intent = new Intent(this.activity, DetailActivity.class);
		
		intent.putExtra("style", this.activity.getStyle().ordinal());
		intent.putExtra("detail", appInfo);
		intent.putExtra("oriention", this.orientation);
		
		this.activity.startActivity(intent);
	}
	
	/**
	 * 弹出更多奖励的详情对话框
	 */
	private void showDetailDialog(AppInfo appInfo) {
		// A new dialog is built on every tap, bound to the tapped AppInfo.
		OfferWallDialog mDetailDialog = new OfferWallDialog(activity);
		mDetailDialog.setAppInfo(appInfo);
		mDetailDialog.show();
	}
    
    /**
     * 处理取消下载、删除安装包
     * @appInfo appInfo
     */
    private void handleOperate(AppInfo appInfo) {
		// Paused and downloading tasks are handed to DownloadHelper.deleteTask. Only the
		// downloaded-but-uninstalled case deletes the file, resets both the download-list entry
		// and this row's AppInfo to not installed at progress 0, refreshes the list and
		// broadcasts. Any other state only deletes the file and refreshes.
		switch (appInfo.getAppInstallState()) {
		case APP_DOWNLOAD_PAUSE:
		// 暂停状态
		case APP_DOWNLOADING:
			// 下载中
			DownloadHelper.deleteTask(activity, appInfo.getDownloadUrl());
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			// 已下载未安装,取消后删除安装包文件
			
			FileUtils.deleteFile(activity, appInfo.getDownloadUrl());
			resetDownloadState(appInfo.getDownloadUrl());
			appInfo.setProgress(0.0f);
			appInfo.setAppInstallState(AppInstallState.APP_NOT_INSTALLED);
			this.notifyDataSetChanged();	
			// The broadcast is skipped whenever DownloadControl.suppressBroadcast is set.
			if(!DownloadControl.suppressBroadcast) {
				sendDownloadBroadcast(appInfo);
			}
			break;
		default:
			FileUtils.deleteFile(activity, appInfo.getDownloadUrl());
			this.notifyDataSetChanged();	
			break;
		}
    }

    /**
     * 发送安装包已删除的广播
     * @param appInfo 应用信息
     */
    private void sendDownloadBroadcast(AppInfo appInfo) {
    	// Carries the AppInfo under the "download" key with the download-deleted action set in
    	// DownloadConfig.
    	Intent intent = new Intent();
    	intent.putExtra("download", appInfo);
    	intent.setAction(DownloadConfig.getInstance().downloadDeletedAction);
    	activity.sendBroadcast(intent);
    }
   
    /**
     * 检查网络是否正常,返回给前台响应用户操作
     */
    private void startDownload(AppInfo appInfo) {
		// 下载逻辑
    	if (NetworkUtils.isNetworkAvailable(this.activity)) {
			startDownloadApp(appInfo);
		} else {
			Toast.makeText(this.activity,
					"网络可能有问题,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
    /**
     * 根据APP当前状态执行对应的操作
     * 
     * @param appInfo
     */
    final void downloadApp(AppInfo appInfo) {
    	Logger.log("download", "OfferAppAdapter中的downloadApp");
    	// APP_INSTALLED, and any state without a case, falls to default and does nothing.
    	switch (appInfo.getAppInstallState()) {
    	case APP_NOT_INSTALLED:
    	case APP_CAN_UPDATE:
    		this.handleAction(ACTION_DOWNLOAD , appInfo);
    		break;
    	case APP_DOWNLOAD_PAUSE:
    		this.handleAction(ACTION_CONTINUE_DOWLOAD, appInfo);
    		break;
    	case APP_DOWNLOADING:
    		this.handleAction(ACTION_PAUSE, appInfo);
    		break;
    	case APP_DOWNLOADED_NOT_INSTALL:
    		this.handleAction(ACTION_INSTALL, appInfo);
    		break;
    	default:
    		break;
    	}
    }
    
    /**
     * 执行按钮对应的操作
     * 
     * @param action 对应的操作常量
     * @param appInfo
     */
    private void handleAction(int action, AppInfo appInfo) {
    	switch (action) {
    		case ACTION_DOWNLOAD:
    			DownloadControl.startDownload(this.activity, appInfo);
    		break;
    		case ACTION_CONTINUE_DOWLOAD:
    			DownloadControl.continueDownload(this.activity, appInfo);
    		break;
    		case ACTION_PAUSE:
    			DownloadHelper.pauseTask(this.activity, appInfo.getDownloadUrl());
    		break;
    		case ACTION_INSTALL:
    			// The id is stored before installApk is called; if installApk returns false, the
    			// app is queued for download again, and the list is refreshed either way.
    			OfferAppAdapter.lastDownloadId = appInfo.getId();//记录下本次安装的id
    			
    			if (!AppUtils.installApk(activity,
					appInfo.getDownloadUrl()))//如果安装不了
				{
    				DownloadQueueManager.retryDownload(activity, appInfo);
				}
    			
    			this.notifyDataSetChanged();
    		break;
    		default:
    		break;
    	}
    }
    
    /**
     * 重置下载状态，并从下载列表中移除
     * @param downloadUrl 需要删除任务的下载链接
     */
    private void resetDownloadState(String downloadUrl) {
    	// Resets the entry that the download list holds for this URL, removes it, then saves the
    	// list.
    	AppInfo appInfo = DownloadListDataManager.getInstance().getDownloadBeanByUrl(downloadUrl);
    	appInfo.setAppInstallState(AppInstallState.APP_NOT_INSTALLED);
    	appInfo.setProgress(0.0f);
    	DownloadListDataManager.getInstance().removeDownloadBean(appInfo);
    	DownloadListDataManager.getInstance().save();
	}
    
    private void showConfirmDialog(String info, final AppInfo appInfo) {
		// The positive button hands the AppInfo to DialogConfirmListener; the negative button is
		// labelled as a download cancel and gets only the adapter.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setMessage(info);
		builder.setPositiveButton("确定",
				new DialogConfirmListener(this, appInfo));
		builder.setNegativeButton("取消下载", new DialogCancelListener(this));
		builder.show();	
	}
	
	/**
	 * 开始下载APP
	 * @param appInfo
	 */
	private void startDownloadApp(final AppInfo appInfo) {
		// 用户点击下载
		if (appInfo.getAppInstallState() == AppInstallState.APP_NOT_INSTALLED && InstallRecords.isRecorded(appInfo)) {
			// Only a not-installed app already noted in InstallRecords triggers the warning that a
			// repeat download earns no reward; every other case goes straight to downloadApp.
			String msg = "您曾经从推广墙上下载过该款应用，重复下载将不能获得奖励，是否继续？";
			this.showConfirmDialog(msg, appInfo);
		} else {
			this.downloadApp(appInfo);
		}
	}

	/**
	 * 点击APP项目的监听器
	 */
	public interface OnAppItemClickListener {
		/**
		 * Receives the row position that was stored as the item bar's tag.
		 */
		void onAppItemClick(int position);
	}
}
