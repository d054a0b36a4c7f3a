/*
 * Holds one app entry built from a JSON object by parseResponseData, which copies keys such as
 * "app_key", "app_package" and "app_introduce" into differently named fields. Fields that the
 * parse step never reads (detail, grade, progress, canSignIn, sort, advId, firstActiveTime,
 * activationTime, appInstallState) start at their defaults. They change only through their
 * setters. getRewardTip and obtainAppIconName derive display text from the stored values.
 */
package com.nd.dianjin.other;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用信息
 */
public class AppInfo implements Serializable {
	/**
	 * Fixed value, so serialized instances still load after class changes as long as it stays the
	 * same.
	 */
	private static final long serialVersionUID = 782347823478467L;

	/**
	 * Filled from the JSON key "app_key".
	 */
	private String packageName; // 应用标识
	private String name; // 应用名
	private String version; // 版本号
	private String detail; // 应用说明
	private String updateTime; // 应用更新的时间
	private int size; // 应用大小
	/**
	 * Filled from the JSON key "app_package".
	 */
	private String downloadUrl; // 应用下载地址
	private long downloadTimes; // 下载次数
	/**
	 * Filled from "app_introduce"; detail is separate and parseResponseData never sets it.
	 */
	private String desc; // 应用描述

	private String iconUrl; // 图标的url
	/**
	 * After parseResponseData this is never null, only empty when the JSON has no screenshot
	 * array.
	 */
	private List<String> screenshotshotsUrl; // 截图的url列表
	private float money;
	private String moneyName;
	private String operate;
	private int app_id;// app的id
	private long firstActiveTime;//首次被激活的时间
 

	private boolean canSignIn = false;

	private float progress;
 
	/**
	 * Read from JSON "activeTime"; activationTime below is a separate field set only through its
	 * setter.
	 */
	private long activeTime; //应用激活时间
	private long activationTime; //应用激活时间
	private String earnedDesc;//激活获得描述
	private String moneyUnit; //积分单位
	private int grade;
	private boolean isNeedRegister = false;
	/**
	 * Stays null when the JSON has no "award_action_list" object.
	 */
	private MoreRewardBean moreRewardBean;
	private int sort = 0;
    private int advId;
    /**
     * APP_NOT_INSTALLED until setAppInstallState is called.
     */
    private AppInstallState appInstallState = AppInstallState.APP_NOT_INSTALLED;
    
	/**
	 * Uses only opt* getters, so a missing key gives "" for strings, 0 for numbers and false for
	 * booleans.
	 */
	public static AppInfo parseResponseData(JSONObject jsonObject) throws JSONException{
		AppInfo appInfo = new AppInfo();
		appInfo.setPackageName(jsonObject.optString("app_key"));
		appInfo.setName(jsonObject.optString("app_name"));
		appInfo.setVersion(jsonObject.optString("app_version"));
		appInfo.setUpdateTime(jsonObject.optString("app_time"));
		appInfo.setDesc(jsonObject.optString("app_introduce"));
		appInfo.setDownloadUrl(jsonObject.optString("app_package"));
		appInfo.setIconUrl(jsonObject.optString("app_icon"));
		appInfo.setDownloadTimes(jsonObject.optLong("app_downloads"));
		appInfo.setSize(jsonObject.optInt("size"));
		// Falls back to 0 when "money" is missing, then narrows the double to float.
		appInfo.setMoney((float) jsonObject.optDouble("money", 0));
		appInfo.setMoneyUnit(jsonObject.optString("moneyUnit"));
		appInfo.setMoneyName(jsonObject.optString("moneyName"));
		appInfo.setOperate(jsonObject.optString("operate"));
		appInfo.setId(jsonObject.optInt("app_id"));
		appInfo.setActiveTime(jsonObject.optLong("activeTime"));
		appInfo.setEarnedDesc(jsonObject.optString("earnedDesc"));
		appInfo.setIsNeedRegister(jsonObject.optBoolean("isNeedRegister"));
		// Read before moreRewardBean is parsed, but only turned into the list after it.
		JSONArray jsonArray =jsonObject.optJSONArray("app_screenshot");
		JSONObject moreRewardObject = jsonObject.optJSONObject("award_action_list");
		if(moreRewardObject != null){
			appInfo.moreRewardBean = MoreRewardBean.parse(moreRewardObject);
		}
		List<String> screenshotList = new ArrayList<String>();
		// Without a screenshot array the list stays empty rather than null.
		if(jsonArray != null){
			for(int i=0;i<jsonArray.length();i++){
				// An element that getString rejects is printed and skipped, so the list can be
				// shorter than the array.
				try {
					screenshotList.add(String.valueOf(jsonArray.getString(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		Logger.info("parseResponseData", "app name=" + appInfo.getName());
		appInfo.setScreenshotshotsUrl(screenshotList);
		return appInfo;
	}
	
	public long getActivationTime() {
		return activationTime;
	}

	public long getActiveTime() {
		return activeTime;
	}

	public int getAdvId() {
		return advId;
	}

	public AppInstallState getAppInstallState() {
		return appInstallState;
	}

	public String getDesc() {
		return desc;
	}

	public String getDetail() {
		return detail;
	}

	public long getDownloadTimes() {
		return downloadTimes;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}


	public String getEarnedDesc() {
		return earnedDesc;
	}

	public long getFirstActiveTime() {
		return firstActiveTime;
	}

	public int getGrade() {
		return grade;
	}

	public String getIconUrl() {
		return iconUrl;
	}

    /**
     * Returns app_id, which parseResponseData fills from the JSON key "app_id".
     */
    public int getId(){
        return app_id;
    }
	public float getMoney() {
		return money;
	}

	public String getMoneyName() {
		return moneyName;
	}

	public String getMoneyUnit() {
		return moneyUnit;
	}

	public MoreRewardBean getMoreRewardBean() {
		return moreRewardBean;
	}

	public String getName() {
		return name;
	}

	public String getOperate() {
		return operate;
	}

	public String getPackageName() {
		return packageName;
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * Returns "" if unit or name is null; otherwise it appends the truncated money, then the unit,
	 * then the name to tip, e.g. tip "Get ", money 12.7, unit "pt", name "gold" gives "Get
	 * 12ptgold".
	 */
	public String getRewardTip(String tip) {
		if (getMoneyUnit() == null
				|| getMoneyName() == null) {
			return "";
		}
		return new StringBuffer(tip)
				.append((int) getMoney()).append(getMoneyUnit())
				.append(getMoneyName()).toString();
	}

	/**
	 * Returns the stored list itself, so a caller's changes show up in this instance.
	 */
	public List<String> getScreenshotshotsUrl() {
		return screenshotshotsUrl;
	}

	public int getSize() {
		return size;
	}

	public int getSort() {
		return sort;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getVersion() {
		return version;
	}

	public boolean isCanSignIn() {
		return canSignIn;
	}

	public boolean isNeedRegister() {
		return isNeedRegister;
	}

	/**
	 * Keeps the text after the last "/", e.g. "img/a/icon.png" gives "icon.png". With no slash,
	 * lastIndexOf returns -1 and the whole string comes back.
	 */
	public String obtainAppIconName(String appIcon) {
		final int end = appIcon.lastIndexOf("/");
		return appIcon.substring(end + 1);
	}

	public void setActivationTime(long activationTime) {
		this.activationTime = activationTime;
	}
     
	public void setActiveTime(long activeTime) {
		this.activeTime = activeTime;
	}
	public void setAdvId(int advId) {
		this.advId = advId;
	}

	public void setAppInstallState(AppInstallState appInstallState) {
		this.appInstallState = appInstallState;
	}

	public void setCanSignIn(boolean canSignIn) {
		this.canSignIn = canSignIn;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDownloadTimes(long downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}


	public void setEarnedDesc(String earnedDesc) {
		this.earnedDesc = earnedDesc;
	}

	public void setFirstActiveTime(long firstActiveTime) {
		this.firstActiveTime = firstActiveTime;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Writes app_id, the value getId returns.
	 */
	public void setId(int app_id) {
		this.app_id = app_id;
	}

	public void setIsNeedRegister(boolean isNeedRegister) {
		this.isNeedRegister = isNeedRegister;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public void setMoneyName(String moneyName) {
		this.moneyName = moneyName;
	}

	public void setMoneyUnit(String moneyUnit) {
		this.moneyUnit = moneyUnit;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	/**
	 * Stores the given reference as is; parseResponseData always passes a fresh ArrayList.
	 */
	public void setScreenshotshotsUrl(List<String> screenshotshotsUrl) {
		this.screenshotshotsUrl = screenshotshotsUrl;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	 
}
