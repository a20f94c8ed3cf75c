/*
 * Mutable holder for one news entry, with plain getters and setters over private fields. @Keep
 * stops code shrinking from removing or renaming the class and its members, so tools that reach
 * the fields by name through reflection still find them. The ten String fields marked @NotNull are
 * set at declaration, so a freshly built instance returns non-null strings. The JetBrains @NotNull
 * and @Nullable marks are not checked at run time, so a setter given null still stores it.
 * beacons, scene and event have no initial value and stay null until set.
 */
package com.lanlelin.pictorial.http.discover;

import androidx.annotation.Keep;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public final class NewsInfo {

	/**
	 * A public no-argument constructor, so the object can be built empty and then filled through
	 * the setters or by field access.
	 */
	public NewsInfo() {

	}

	@NotNull
	private String ad_type = "";

	@NotNull
	private String news_id = "";

	@NotNull
	private String news_title = "";

	@NotNull
	private String published_time = "";

	@NotNull
	private String cover_url = "";

	@NotNull
	private String h5_url = "";

	@NotNull
	private String author_name = "";

	@NotNull
	private String source_type = "";

	@NotNull
	private String name = "";

	@NotNull
	private String openType = "";

	/**
	 * Starts null rather than as an empty list, so callers must check it before iterating.
	 */
	@Nullable
	private List<ItemEvent> beacons;

	@Nullable
	private String scene;

	/**
	 * Starts null until setEvent is called.
	 */
	@Nullable
	private Event event;

	@NotNull
	public final String getAd_type() {
		return this.ad_type;
	}

	public final void setAd_type(@NotNull String param) {
		this.ad_type = param;
	}

	@NotNull
	public final String getNews_id() {
		return this.news_id;
	}

	public final void setNews_id(@NotNull String param) {
		this.news_id = param;
	}

	@NotNull
	public final String getNews_title() {
		return this.news_title;
	}

	public final void setNews_title(@NotNull String param) {
		this.news_title = param;
	}

	@NotNull
	public final String getPublished_time() {
		return this.published_time;
	}

	public final void setPublished_time(@NotNull String param) {
		this.published_time = param;
	}

	@NotNull
	public final String getCover_url() {
		return this.cover_url;
	}

	public final void setCover_url(@NotNull String param) {
		this.cover_url = param;
	}

	@NotNull
	public final String getH5_url() {
		return this.h5_url;
	}

	public final void setH5_url(@NotNull String param) {
		this.h5_url = param;
	}

	@NotNull
	public final String getAuthor_name() {
		return this.author_name;
	}

	public final void setAuthor_name(@NotNull String param) {
		this.author_name = param;
	}

	@NotNull
	public final String getSource_type() {
		return this.source_type;
	}

	public final void setSource_type(@NotNull String param) {
		this.source_type = param;
	}

	@NotNull
	public final String getName() {
		return this.name;
	}

	public final void setName(@NotNull String param) {
		this.name = param;
	}

	@NotNull
	public final String getOpenType() {
		return this.openType;
	}

	public final void setOpenType(@NotNull String param) {
		this.openType = param;
	}

	@Nullable
	public final List<ItemEvent> getBeacons() {
		return this.beacons;
	}

	/**
	 * Stores the given list reference itself, so later changes the caller makes to that list are
	 * seen through getBeacons.
	 */
	public final void setBeacons(@Nullable List<ItemEvent> list) {
		this.beacons = list;
	}

	@Nullable
	public final String getScene() {
		return this.scene;
	}

	public final void setScene(@Nullable String string) {
		this.scene = string;
	}

	@Nullable
	public final Event getEvent() {
		return this.event;
	}

	public final void setEvent(@Nullable Event event) {
		this.event = event;
	}
}
