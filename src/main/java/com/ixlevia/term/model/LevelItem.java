package com.ixlevia.term.model;

import android.graphics.Point;

/**
 * 一个关卡：地图上的位置、题目、图片、拼音、候选字与答案
 */
public class LevelItem {
	private Point point;
	private String title;
	private String img;
	private String pinyin;
	private String str;
	private String answer;
	private String description;

	public LevelItem(Point point, String title, String img, String pinyin, String str, String answer,
			String description) {
		this.point = point;
		this.title = title;
		this.img = img;
		this.pinyin = pinyin;
		this.str = str;
		this.answer = answer;
		this.description = description;
	}

	public Point getPoint() {
		return this.point;
	}

	public String getTitle() {
		return this.title;
	}

	// 图片在 assets 中的路径
	public String getImagePath() {
		return this.img;
	}

	public String getPinyin() {
		return this.pinyin;
	}

	// 24 个候选字
	public String getLetters() {
		return this.str;
	}

	public String getAnswer() {
		return this.answer;
	}

	public String getDescription() {
		return this.description;
	}
}
