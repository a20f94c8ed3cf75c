package com.yandex.pictorial;

import android.content.Context;

import com.lanlelin.pictorial.http.info.Game;
import com.lanlelin.pictorial.http.info.GameResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Model of the game tab: pages from the games API and the games cached in GameDao.
 */
public class GameRepository implements BaseModel {

    /**
     * One page of games; an empty reply gives an empty list.
     */
    public List<Game> fetchGames(String triggerType, long page, long pageSize) throws ErrorCodeException, IOException {
        GameResp resp = AppComponents.getInstance().getSettings().getGameInfos(triggerType, page, pageSize);
        if (resp == null || resp.data == null || resp.data.data == null) {
            return new ArrayList<>();
        }
        return resp.data.data;
    }

    public List<Game> loadLocalGames(Context context) {
        return GameDao.getInstance().getAllGames(context);
    }
}
