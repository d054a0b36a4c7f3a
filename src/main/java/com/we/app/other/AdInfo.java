/*
 * Holds one ad record whose public fields are filled from the JSON keys named in their JsonField
 * annotations, plus runtime state: a cache key, data version, display mode, flags, decoded bitmaps
 * and raw image bytes. It builds a file name for a downloaded package from its app fields and
 * flattens itself into a Parcel in a fixed field order, which the creator has to read back in the
 * same order. Equality depends on appId alone.
 */
package com.we.app.other;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AdInfo extends DeviceStatus implements Parcelable {

	/**
	 * The creator has to read values in exactly the order writeToParcel writes them.
	 */
	public static final Creator<AdInfo> CREATOR = new AcParcelCreator();

	@JsonField(name = "ad_token")
	public String adToken;

	@JsonField(name = "ad_type")
	public String adType;

	@JsonField(name = "ad_billing_mode")
	public Integer billingMode;

	@JsonField(name = "effective_show_time")
	public Integer displayTime = 30;

	@JsonField(name = "action_type")
	public Integer actionType = 1;

	@JsonField(name = "ad_title")
	public String title;

	@JsonField(name = "ad_words")
	public String words;

	@JsonField(name = "target_url")
	public String targetUrl;

	@JsonField(name = "pic_url")
	public String picUrl;

	@JsonField(name = "app_id")
	public String appId;

	@JsonField(name = "app_name")
	public String appName;

	@JsonField(name = "app_package_name")
	public String appPackageName;

	@JsonField(name = "app_description")
	public String appDescription;

	@JsonField(name = "app_size")
	public String appSize;

	@JsonField(name = "app_version")
	public String appVersion;

	@JsonField(name = "app_download_url")
	public String appDownloadUrl;

	@JsonField(name = "app_icon_url")
	public String appIconUrl;

	@JsonField(name = "app_developer")
	public String appDeveloper;

	@JsonField(name = "task_id")
	public String taskId;

	public String cacheKey;
	public int dataVersion;

	public int displayMode = 1;

	/**
	 * Uses appName, or else appPackageName, each followed by "_" and appVersion, or else the hash
	 * code of appDownloadUrl; it then strips spaces and adds ".apk". Example: appName "My App" and
	 * appVersion "1.2" give "My App_1.2", which becomes "MyApp_1.2.apk"; a null appVersion is
	 * concatenated as "null".
	 */
	public String getApkFileName() {
		String fileName = "";
		if (!TextUtils.isEmpty(appName)) {
			fileName += appName + "_" + appVersion;
		} else if (!TextUtils.isEmpty(appPackageName)) {
			fileName += appPackageName + "_" + appVersion;
		} else {
			fileName += appDownloadUrl.hashCode();
		}
		fileName = fileName.replace(" ", "");

		return fileName + ".apk";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		boolean same = false;
		if (o != null && (o instanceof AdInfo)) {
			// Two distinct objects are equal only when both have the same non-null appId, so
			// records with a null appId equal only themselves.
			same = o == this || (appId != null && appId.equals(((AdInfo) o).appId));
		}
		return same;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cacheKey);
		dest.writeString(taskId);
		dest.writeString(adToken);
		// Null Integer fields are replaced by their defaults (30, 0, 1) because writeInt takes a
		// primitive, and unboxing a null would throw.
		dest.writeInt(displayTime == null ? 30 : displayTime);
		dest.writeString(adType);
		dest.writeInt(billingMode == null ? 0 : billingMode);
		dest.writeInt(actionType == null ? 1 : actionType);
		dest.writeString(title);
		dest.writeString(words);
		dest.writeString(targetUrl);
		dest.writeString(picUrl);
		dest.writeString(appId);
		dest.writeString(appName);
		dest.writeString(appPackageName);
		dest.writeString(appDescription);
		dest.writeString(appSize);
		dest.writeString(appVersion);
		dest.writeString(appDownloadUrl);
		dest.writeString(appIconUrl);
		dest.writeString(appDeveloper);

		// These ints follow the strings; the image bytes, when present, come last.
		dest.writeInt(displayMode);
		dest.writeInt(this.flags);

		if (imageBytes != null) {
			dest.writeByteArray(imageBytes);
		}
	}

	/**
	 * Parcelled after displayMode; the field shadows the flags parameter of writeToParcel, so
	 * this.flags is needed there.
	 */
	int flags;

	public Bitmap picBitmap;

	public Bitmap iconBitmap;

	byte[] imageBytes;
}
