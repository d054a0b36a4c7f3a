/*
 * Rebuilds AdInfo objects from a Parcel by reading each field in one fixed order, so the writing
 * side must write them in exactly this sequence or every later field is read wrongly. The int read
 * into flags serves as a length and decides whether an image byte array follows.
 */
package com.we.app.other;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AdInfo的Parcel解析器。
 * <p/>
 * 负责通过字节流媒质解析到本地为实例对象。
 */
class AcParcelCreator implements Parcelable.Creator<AdInfo> {

    @Override
    public AdInfo createFromParcel(Parcel source) {
        return readItem(source);
    }

    @Override
    public AdInfo[] newArray(int size) {
        return newArrayOf(size);
    }

    /**
     * Strings and ints are read strictly in sequence, so adding, removing or reordering a read
     * here without the same change on the writing side misaligns every field after it.
     */
    public AdInfo readItem(Parcel source) {
        AdInfo ai = new AdInfo();
        ai.cacheKey = source.readString();
        ai.taskId = source.readString();
        ai.adToken = source.readString();
        ai.displayTime = source.readInt();
        ai.adType = source.readString();
        ai.billingMode = source.readInt();
        ai.actionType = source.readInt();
        ai.title = source.readString();
        ai.words = source.readString();
        ai.targetUrl = source.readString();
        ai.picUrl = source.readString();
        ai.appId = source.readString();
        ai.appName = source.readString();
        ai.appPackageName = source.readString();
        ai.appDescription = source.readString();
        ai.appSize = source.readString();
        ai.appVersion = source.readString();
        ai.appDownloadUrl = source.readString();
        ai.appIconUrl = source.readString();
        ai.appDeveloper = source.readString();
        ai.displayMode = source.readInt();
        ai.flags = source.readInt();
        // A flags value of zero or less means no image bytes follow, and none are read. Any
        // failure while reading the bytes is swallowed, and the object is still returned with
        // imageBytes already allocated to that size.
        if (ai.flags > 0) {
            try {
                ai.imageBytes = new byte[ai.flags];
                source.readByteArray(ai.imageBytes);
            } catch (Exception e) {}
        }
        return ai;
    }

    public AdInfo[] newArrayOf(int size) {
        return new AdInfo[size];
    }

}
