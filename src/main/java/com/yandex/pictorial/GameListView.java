package com.yandex.pictorial;

import com.lanlelin.pictorial.http.info.Game;

import java.util.List;

/**
 * View of the game tab, told by GamePresenter about loaded pages, the cached list and failures.
 */
public interface GameListView extends ViewInitializer {

    /**
     * A page arrived from the network; refresh is true for the first page.
     */
    void onDataLoaded(boolean refresh, List<Game> gameList);

    /**
     * The cached list; refresh is true when it is expired and should be reloaded.
     */
    void onDataRefreshed(boolean refresh, List<Game> gameList);

    void onLoadFailed();
}
