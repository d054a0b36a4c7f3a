package com.we.app.other;

import android.app.Notification;

public class NotificationInfo {
	/**
	 * 是否显示图标
	 */
	public boolean showIcon;
	/**
	 * 图标资源id
	 */
	public int iconRes;
	/**
	 * 图标比例
	 */
	public float ratio;
	/**
	 * 图标缩放比例
	 */
	public float scale;
	/**
	 * 是否可以点击关闭
	 */
	public boolean clickable;
	/**
	 * 是否左右滑动关闭
	 */
	public boolean dismissible;
	/**
	 * 通知级别
	 */
	public int level;

	/**
	 * 详情url
	 */
	public String url;

	/**
	 * 通知显示时间
	 */
	public long duration;

	/**
	 * 通知标题
	 */
	public String title;

	/**
	 * 通知体
	 */
	public Notification notification;
}
