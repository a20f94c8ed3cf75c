/*
 * Holds one game entry as plain public fields, plus an id that may arrive under either of two keys
 * and is resolved through the id accessors.
 */
package com.lanlelin.pictorial.http.info;

import androidx.annotation.Keep;

import com.yandex.pictorial.StringUtils2;

@Keep
public class Game {

    private String game_id;
    private String id;
    public String game_name;
    public String game_img;
    public String jumpCmd;
    public String jumpPkg;
    public String jumpType;
    public String game_url;

    public String request_id;
    public String source_type;

    public int dataType = 0;

    /**
     * Prefers game_id, falls back to id, and returns an empty string when both are empty.
     */
    public String getGameId() {
        if (!StringUtils2.isEmpty(game_id)) {
            return game_id;
        } else if (!StringUtils2.isEmpty(id)) {
            return id;
        } else {
            return "";
        }
    }

    /**
     * Writes both fields, so getGameId gives the same value whichever it checks first.
     */
    public void setGameId(String id) {
        game_id = id;
        this.id = game_id;
    }
}
