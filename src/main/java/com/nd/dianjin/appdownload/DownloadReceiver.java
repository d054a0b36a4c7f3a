/*
 * A process-wide singleton broadcast receiver that turns download broadcasts into state changes
 * and UI updates. handleIntent dispatches on the integer "type" extra of intents carrying the
 * configured action, using the same numbers the service uses for add (6), pause (3), resume (5)
 * and delete (4). Each onTask handler updates the matching AppInfo in DownloadListDataManager, the
 * shared DownloadControl.downloading flag, DownloadHelper.currentUrl and the unfinished-download
 * counter, then refreshes the registered views. Views join through registerView, which tags them
 * with a ViewTag holding a url and a key. updateProgress matches views by url, and
 * removeViewsByKey drops them by key. The context field is only set in onReceive, so toasts,
 * installs and state refreshes need a broadcast to have arrived first.
 */
package com.nd.dianjin.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.activity.DownloadBar;
import com.nd.dianjin.other.AppInfo;
import com.nd.dianjin.other.AppInstallState;
import com.nd.dianjin.other.AppUtils;
import com.nd.dianjin.other.DownloadConfig;
import com.nd.dianjin.other.DownloadControl;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.DownloadListDataManager;
import com.nd.dianjin.other.DownloadQueueManager;
import com.nd.dianjin.other.DownloadTask;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.ViewTag;
import com.nd.dianjin.ui.widget.CustomProgressBar;
import com.nd.dianjin.ui.widget.DetailActionBar;
import com.nd.dianjin.ui.widget.ShowMenuLayout;
import com.nd.dianjin.ui.widget.progressbutton.ProgressButton;
import com.nd.dianjin.ui.widget.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class DownloadReceiver extends BroadcastReceiver {

    private Context context;
    /**
     * Observer list. Every entry carries a ViewTag set by registerView, which updateProgress and
     * removeViewsByKey rely on when they cast the tag.
     */
    private ArrayList<View> views = new ArrayList<View>();
    
    
    private static DownloadReceiver instance;
    private DownloadReceiver() {
    	// 单例，私有构造
    }
    public static synchronized DownloadReceiver getInstance(){
    	if(instance == null){
    		instance = new DownloadReceiver();
    	}
    	return instance;
    }

    private void handleIntent(Context context, Intent intent) {
    	// Broadcasts without a file_url are dropped after a warning.
    	if (intent != null && intent.getAction().equals(DownloadConfig.getInstance().action)) {
			String url = intent.getStringExtra("file_url");
			
			if (TextUtils.isEmpty(url)) {
				Logger.warn("DownloadReceiver", "url is null while hanldeIntent.");
				return;
			}
			
			int type = intent.getIntExtra("type", -1);
			switch (type) {
			case 6:
				boolean isWaiting = intent.getBooleanExtra("is_waiting", false);
				onTaskAdded(url, isWaiting);
				break;
			case 4:
				onTaskDeleted(url);
				break;
			case 1:
				long fileSize = intent.getLongExtra("file_size", 0);
				onTaskFinished(url, fileSize);
				break;
			case 0:
				String progress = intent.getStringExtra("progress_progress");
				onTaskProgress(url, progress);
				break;
			case 3:
				String progressPause = intent.getStringExtra("progress_progress");
				onTaskPaused(url, progressPause);
				break;
			case 5:
				boolean isContinue = intent.getBooleanExtra("is_waiting", false);
				onTaskResumed(url, isContinue);
				break;
			case 99:
				// A missing error code is treated as a network exception. DOWNLOAD_FILE_EXIST is
				// handled as a finished download, so the existing file goes through the install
				// path. All other codes only show a toast for a full-storage error.
				int errorCode = intent.getIntExtra("error_code", DownloadTask.DOWNLOAD_NET_EXCEPTION);
				if (errorCode == DownloadTask.DOWNLOAD_FILE_EXIST) {
					onTaskCompleted(url);
			    } else {
					showStorageFullToast(url, errorCode);
				}
				Logger.warn("DownloadReceiver", "Types is ERROR CODE is:" + errorCode);
				break;
			default:
				break;
			}
		}
	}
    
    /**
     * Pushes a progress value to every registered DownloadBar, CustomProgressBar, DetailActionBar
     * or ProgressButton whose tag url equals the given url. List views are not touched here.
     */
    private void updateProgress(String url, float progress) {
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            ViewTag viewTag = (ViewTag) v.getTag();// tag
            String tagUrl = viewTag.getUrl();
            if (v instanceof DownloadBar && tagUrl.equals(url)) {
            	DownloadBar bar = (DownloadBar) v;
            	bar.setProgress(progress);
            } else if (v instanceof CustomProgressBar && tagUrl.equals(url)) {
            	CustomProgressBar bar = (CustomProgressBar) v;
            	bar.setProgress(progress);
            } else if (v instanceof DetailActionBar && tagUrl.equals(url)) {
            	DetailActionBar ad = (DetailActionBar) v;
            	ad.setProgress(progress);
            } else if (v instanceof ProgressButton && tagUrl.equals(url)) {
				 ((ProgressButton) v).setProgress(progress);
			}
        }
    }

    public void refreshViews() {
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            // ExpandableListView is a ListView subclass, so it must be checked before the ListView
            // branch, whose BaseAdapter cast does not fit its adapter.
            if (v instanceof ExpandableListView) {
                ExpandableListView elv = (ExpandableListView) v;
                BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) elv.getExpandableListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (v instanceof ListView) {
            	if (v instanceof XListView) {
			        XListView xListView = (XListView) v;
			        // Pull-to-refresh is disabled while a download is running.
			        xListView.setPullRefreshEnable(!DownloadControl.downloading);
				}
                ListView lv = (ListView) v;
                ListAdapter adapter = lv.getAdapter();
                if (adapter != null) {
                    // A list with header or footer views wraps its adapter, so the inner adapter
                    // is the one notified.
                    if (adapter instanceof HeaderViewListAdapter) {
                        ((BaseAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter()).notifyDataSetChanged();
                    } else {
                        ((BaseAdapter) adapter).notifyDataSetChanged();
                    }
                }
            } else if (v instanceof DetailActionBar) {
                
            	//刷新信息
            	ViewTag viewTag = (ViewTag)v.getTag();
            	// Download states are recomputed before the bean is looked up, so the detail bar
            	// binds current state.
            	DownloadQueueManager.refreshAllStates(context);
            	AppInfo bean = DownloadQueueManager.findByDownloadUrl(viewTag.getUrl());
            	if(bean != null){
	            	((DetailActionBar)v).bindAppInfo(bean);
            	}
            } else if (v instanceof BannerView) {
            	
            	BannerView banner = (BannerView) v;
            	//刷新信息
            	DownloadQueueManager.refreshAllStates(context);
            	AppInfo bean = DownloadQueueManager.findByDownloadUrl(((ViewTag)v.getTag()).getUrl());
            	if(bean != null){
            		banner.setupDownloadInfo(bean);
            	}
            	
            } else if (v instanceof TextView){
            	
            	TextView text = (TextView) v;
					// A badge TextView is hidden when no unfinished downloads remain and otherwise
					// shows their count.
					if (DownloadListDataManager.getInstance().downloadNotFinishAppNum <= 0) {
						v.setVisibility(View.GONE);
					} else {
						v.setVisibility(View.VISIBLE);
						text.setText(String.valueOf(DownloadListDataManager.getInstance().downloadNotFinishAppNum));
	                }
            	
            } else if (v instanceof ShowMenuLayout){
                
            	if(DownloadListDataManager.getInstance().downloadNotFinishAppNum == 0){
            		((ShowMenuLayout) v).hideCount();
            	}else{
            		ShowMenuLayout showMenuLayout = (ShowMenuLayout) v;
            		showMenuLayout.showCount();
            		showMenuLayout.setText(String.valueOf(DownloadListDataManager.getInstance().downloadNotFinishAppNum));
            	}
            }
        }
    }

    public void unregisterView(View view) {
    	views.remove(view);
    }

    /**
     * A null view throws. A view already present is neither re-tagged nor added twice. A new
     * view's existing tag is replaced by the ViewTag, and an empty url leaves the tag's url unset.
     */
    public void registerView(View view, String url, String key) {
        if (view == null) {
            throw new NullPointerException("view is " + view);
        }
        if (!views.contains(view)) {
        	ViewTag viewTag = new ViewTag();
        	if (!TextUtils.isEmpty(url)) {
        		viewTag.setUrl(url);
			}
        	viewTag.setKey(key);
        	view.setTag(viewTag);
        	views.add(view);
		}
        Logger.debug("registerView", "mObseverViews.size()" + views.size());
    }

    /**
     * 移除 key 与参数相同或未设置 key 的 View
     * @param key
     */
    public void removeViewsByKey(String key){
    	
    	// Matches are collected first and removed afterwards, because removing while the for-each
    	// loop runs would throw ConcurrentModificationException.
    	List<View> inactiveViews = new ArrayList<View>();
    	for (View view : views) {
    		ViewTag viewTag = (ViewTag) view.getTag();
    		String viewKey = viewTag.getKey();
    		if (viewKey == null || viewKey.equals(key)) {
    			inactiveViews.add(view);
			}
		}
    	views.removeAll(inactiveViews);
    }
    
	public void showStorageFullToast(String url, int errorCode) {
		if (errorCode == DownloadTask.DOWNLOAD_STORAGE_NOT_ENOUGH) {
			Toast.makeText(context, "存储空间容量已满", Toast.LENGTH_SHORT).show();
		}
	}

	public void onTaskFinished(String url, long fileSize) {
		DownloadHelper.currentUrl = "";
		AppInfo appInfo = DownloadListDataManager.getInstance().getDownloadBeanByUrl(url);
		// 浏览器等处发起的下载不在下载列表中，也同样结束并安装
		if (appInfo == null || appInfo.getAppInstallState() != AppInstallState.APP_DOWNLOADED_NOT_INSTALL) {
			onTaskCompleted(url);
		}
	}

	public void onTaskProgress(String url, String progress) {
		DownloadHelper.currentUrl = url;
		//进度信息存起来
		AppInfo appInfo = DownloadListDataManager.getInstance().getDownloadBeanByUrl(url);
		if (appInfo != null) {
			// The progress is stored on the bean so that rebinding list rows shows it. The string
			// must parse as a float, or NumberFormatException is thrown.
			appInfo.setProgress(Float.parseFloat(progress));
		}
		float currentProgress = Float.parseFloat(progress);
		updateProgress(url, currentProgress);
	}

	public void onTaskAdded(String url, boolean isWaiting) {
		Logger.debug("DownloadReceiver", "DownloadReceiver.onTaskAdded called.");
		DownloadHelper.currentUrl = url;
		AppInfo appInfo = DownloadQueueManager.findByDownloadUrl(url);
		if (appInfo != null) {
			// A task queued behind another keeps its state and does not set the global downloading
			// flag.
			if (!isWaiting) {
				appInfo.setAppInstallState(AppInstallState.APP_DOWNLOADING);
				DownloadControl.downloading = true;
			}
			DownloadListDataManager.getInstance().addDownloadBean(appInfo);
		}else {
			Logger.warn("DownloadReceiver", "bean is null while onTaskAdded called.And the url is:" + url);
		}
		// The counter is incremented even when no bean is found for the url.
		DownloadListDataManager.getInstance().downloadNotFinishAppNum ++;
		refreshViews();
	}

	public void onTaskDeleted(String url) {
		AppInfo appInfo = DownloadListDataManager.getInstance().getDownloadBeanByUrl(url);
		if (appInfo != null) {
			appInfo.setAppInstallState(AppInstallState.APP_NOT_INSTALLED);
			appInfo.setProgress(0);
			DownloadListDataManager.getInstance().removeDownloadBean(appInfo);
			DownloadListDataManager.getInstance().save();
		}
		// The global flag is cleared only when the deleted task is the one currently downloading.
		if (DownloadHelper.currentUrl.equals(url)) {
			DownloadControl.downloading = false;
			Logger.debug("isDownLoading", "onTaskDelete方法中被设为false   真实值为"+DownloadControl.downloading);
		}
		DownloadQueueManager.refreshAllStates(context);
		
		DownloadListDataManager.getInstance().downloadNotFinishAppNum--;//删除下载任务，减去count
		refreshViews();
	}

	public void onTaskPaused(String fileUrl, String progress) {
    	DownloadControl.downloading = false;
		DownloadHelper.currentUrl = "";
		Logger.debug("isDownLoading", "onTaskPause方法中被设为false   真实值为"+DownloadControl.downloading);
		AppInfo appInfo = DownloadListDataManager.getInstance().getDownloadBeanByUrl(fileUrl);
		if (appInfo != null) {
			appInfo.setAppInstallState(AppInstallState.APP_DOWNLOAD_PAUSE);
			// The last progress is kept on the paused bean and saved, so it can be shown again
			// after resuming.
			appInfo.setProgress(Float.parseFloat(progress));
		}
		DownloadListDataManager.getInstance().save();
		DownloadQueueManager.refreshAllStates(context);
		refreshViews();
	}

	public void onTaskResumed(String fileUrl, boolean isWaiting) {
		DownloadControl.downloading = true;
		DownloadHelper.currentUrl = fileUrl;
		AppInfo appInfo = DownloadListDataManager.getInstance().getDownloadBeanByUrl(fileUrl);
		if (appInfo != null) {
			appInfo.setAppInstallState(AppInstallState.APP_DOWNLOADING);
			DownloadQueueManager.refreshAllStates(context);
		}
		refreshViews();
	}

	public void onTaskCompleted(String url) {
		DownloadControl.downloading = false;
		DownloadHelper.currentUrl = "";
		AppInfo appInfo = DownloadListDataManager.getInstance().getDownloadBeanByUrl(url);
		
		if (appInfo != null) {
			appInfo.setAppInstallState(AppInstallState.APP_DOWNLOADED_NOT_INSTALL);
			// Progress is forced to 100, and the list is saved before AppUtils.installApk is
			// called with the download url.
			appInfo.setProgress(100);
		}
		
		DownloadListDataManager.getInstance().downloadNotFinishAppNum--;
		DownloadListDataManager.getInstance().save();
		AppUtils.installApk(context, url);
		DownloadQueueManager.refreshAllStates(context);
		refreshViews();
	}

	@Override
    public void onReceive(Context context, Intent intent) {
        // Keeps the most recent receiving context for the handlers that need one.
        this.context = context;
        handleIntent(context,intent);
    }
}
