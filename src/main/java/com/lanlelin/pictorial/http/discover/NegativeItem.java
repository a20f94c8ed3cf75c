/*
 * Public-field holder that combines one NewsInfo with an optional user, game list and two Event
 * objects, tagged by an int dataType.
 */
package com.lanlelin.pictorial.http.discover;

import androidx.annotation.Keep;

import com.lanlelin.pictorial.http.info.Game;

import java.util.List;

@Keep
public class NegativeItem {
	public NewsInfo negativeInfo;
	public User user;
	public List<Game> gameList;
	public Event event;
	public Event adEvents;
	public int dataType;
}
