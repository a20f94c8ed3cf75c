/*
 * Holds one topic's keyword and its color as text, turning that text into an Android color int
 * only when getColorValue is read.
 */
package com.lanlelin.pictorial.home.topic;

import android.graphics.Color;

import androidx.annotation.Keep;

@Keep
public class Topic {

	private String keyword;

	private String colorValue;

	public Topic(String keyword, String colorValue) {
		this.keyword = keyword;
		this.colorValue = colorValue;
	}

	/**
	 * Color.parseColor throws IllegalArgumentException for text it cannot parse, so a bad
	 * colorValue fails here rather than in the constructor or setter.
	 */
	public int getColorValue() {
		return Color.parseColor(colorValue);
	}

	public String getKeyword() {
		return keyword;
	}

	public void setColorValue(String colorValue) {
		this.colorValue = colorValue;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public String toString() {
		return "Topic{" +
				"keyword='" + keyword + '\'' +
				", colorValue='" + colorValue + '\'' +
				'}';
	}
}
