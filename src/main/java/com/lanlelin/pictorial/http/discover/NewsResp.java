/*
 * Response envelope holding an int code, a message and a nullable Result. Result carries the list
 * of NewsInfo items plus an optional User and two optional Event objects. Both classes are @Keep
 * holders with no-argument constructors and plain accessors. A fresh NewsResp has code 0 and data
 * null, so callers must null-check getData and then getItems.
 */
package com.lanlelin.pictorial.http.discover;

import androidx.annotation.Keep;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public final class NewsResp {

	public NewsResp() {

	}

	/**
	 * Has no initialiser, so it holds Java's default 0 until setCode is called.
	 */
	private int code;

	@Nullable
	private Result data;

	/**
	 * Set at declaration, so a fresh instance returns a non-null message.
	 */
	@NotNull
	private String message = "";

	public final int getCode() {
		return this.code;
	}

	public final void setCode(int param) {
		this.code = param;
	}

	@Nullable
	public final Result getData() {
		return this.data;
	}

	public final void setData(@Nullable Result result) {
		this.data = result;
	}

	@NotNull
	public final String getMessage() {
		return this.message;
	}

	public final void setMessage(@NotNull String string) {
		this.message = string;
	}

	@Keep
	public static final class Result {

		public Result() {

		}

		/**
		 * Starts at -1 rather than Java's default 0, so a Result that is never given a skipPage
		 * still reads -1.
		 */
		private int skipPage = -1;

		/**
		 * Starts null until setItems is called.
		 */
		@Nullable
		private List<NewsInfo> items;

		@Nullable
		private User user;

		@Nullable
		private Event events;

		@Nullable
		private Event adEvents;

		public final int getSkipPage() {
			return this.skipPage;
		}

		public final void setSkipPage(int skipPage) {
			this.skipPage = skipPage;
		}

		@Nullable
		public final List<NewsInfo> getItems() {
			return this.items;
		}

		/**
		 * Stores the given list reference itself; a null argument sets items back to null.
		 */
		public final void setItems(@Nullable List<NewsInfo> list) {
			this.items = list;
		}

		@Nullable
		public final User getUser() {
			return this.user;
		}

		public final void setUser(@Nullable User user) {
			this.user = user;
		}

		@Nullable
		public final Event getEvents() {
			return this.events;
		}

		public final void setEvents(@Nullable Event event) {
			this.events = event;
		}

		@Nullable
		public final Event getAdEvents() {
			return this.adEvents;
		}

		public final void setAdEvents(@Nullable Event event) {
			this.adEvents = event;
		}
	}
}
