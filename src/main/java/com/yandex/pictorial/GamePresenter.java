/*
 * Presents the game list: pages are fetched from the repository on an IO thread and handed to the
 * view on the main thread. loadGameList drives fetchGamesFromNetwork, which moves the shared
 * pageIndex and rolls it back on failure; loadCachedList drives loadCachedGames, which reports the
 * stored games and whether they are stale. insertAds merges a new page into the existing list
 * without duplicate ids and, when remote switches and the ad check allow, rebuilds it with an ad
 * placeholder after every N games. createModel also obtains the native ad object used by that
 * check.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.lanlelin.pictorial.http.info.Game;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ad.stub.BasicAdStub;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

public class GamePresenter extends BasePresenter<GameRepository, GameListView> {
    /**
     * Last page requested: it starts at 0, so the first non-refresh load asks for page 1, and a
     * refresh always resets it to 1.
     */
    public int pageIndex = 0;
    /**
     * Overwritten on every fetch: 25 on tablets, 15 otherwise.
     */
    public int pageSize = 15;
    /**
     * Stays null if obtaining it in createModel threw; insertAds then skips the display check.
     */
    public NativeExpressAd nativeExpressAd;

    /**
     * Payload passed from loadCachedGames to the view: the cached games and whether they are older
     * than 30 minutes.
     */
    public static class GameListResult {
        public boolean isExpired = false;
        public List games = null;
    }

    @Override
    public GameRepository createModel() {
        if (model == null) {
            model = new GameRepository();
        }
        // A failure to get the ad object is swallowed, so the model is still returned.
        try {
            nativeExpressAd = AdxApiImpl.getInstance().getNativeExpressAd(AppContextHolder2.getAppContext());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return model;
    }

    public static boolean isGameItem(Game item) {
        // dataType 2 marks an ad placeholder built by insertAds; null items also count as
        // non-games.
        return item != null && item.dataType != 2;
    }

    // 过滤掉广告占位项
    public List filterValidGames(List list) {
        // A null list gives an immutable empty list, so adding to that result would throw.
        if (list == null) {
            return Collections.emptyList();
        }
        return (List) ((List<Game>) list).stream().filter(GamePresenter::isGameItem).collect(Collectors.toList());
    }

    /**
     * Appends to existingList, in order, each new game whose id is not already there. Each added
     * game joins existingList before the next one is checked, so duplicates inside newList are
     * dropped too. A null id on an existing game throws NullPointerException.
     */
    public void mergeUnique(List existingList, List newList) {
        outer:
        for (Game temp : (List<Game>) newList) {
            for (Game e : (List<Game>) existingList) {
                if (e.getGameId().equals(temp.getGameId())) {
                    continue outer;
                }
            }
            existingList.add(temp);
        }
    }

    /**
     * Merges newList into existing in place and returns the list to show. The first three early
     * returns hand back existing with any old placeholders kept; a failed ad check strips them
     * instead.
     */
    public List insertAds(Context context, List existing, List newList) {
        if (context == null) {
            Logger.log("GamePresenter", "insertAd context is null");
            mergeUnique(existing, newList);
            return existing;
        }
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) {
            Logger.log("GamePresenter", "insertAd adSwitch close~");
            mergeUnique(existing, newList);
            return existing;
        }
        if (!RemoteConfig.getInstance().isGameListAdSwitch(context)) {
            Logger.log("GamePresenter", "insertAd gameListAdSwitch close~");
            mergeUnique(existing, newList);
            return existing;
        }
        // The display check runs only for a BasicAdStub; a null or other ad object skips it, and
        // ads are inserted.
        if (nativeExpressAd instanceof BasicAdStub &&
                !AdxApiImpl.getInstance().checkAdShow((BasicAdStub) nativeExpressAd, "AD_GAME_NATIVE_LIST")) {
            Logger.log("GamePresenter", "PicAdLoader.AD_GAME_NATIVE_LIST checkAdShow false");
            mergeUnique(existing, newList);
            return filterValidGames(existing);
        }
        // Games between ads: 0 means the default of 4, and an odd value is raised by one, so 5
        // becomes 6.
        int adInsertIndex = RemoteConfig.getInstance().getGameListAdInterval(context);
        if (adInsertIndex == 0) {
            adInsertIndex = 4;
        }
        if (adInsertIndex % 2 != 0) {
            adInsertIndex = adInsertIndex + 1;
        }
        mergeUnique(existing, newList);
        // Old placeholders are removed before new ones are placed, so repeated calls do not stack
        // ads.
        List validGames = filterValidGames(existing);
        int size = validGames.size();
        List news = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ((Game) validGames.get(i)).dataType = 0;
            news.add(validGames.get(i));
            // With an interval of 4 and 10 games, placeholders follow games 4 and 8, giving 12
            // items; no ad follows a trailing partial group.
            if ((i + 1) % adInsertIndex == 0) {
                Game ad = new Game();
                // A random dash-free id keeps placeholders distinct under mergeUnique's id
                // comparison.
                ad.setGameId(UUID.randomUUID().toString().replaceAll("-", ""));
                ad.dataType = 2;
                news.add(ad);
            }
        }
        // A new list; existing keeps the merged games but none of the new placeholders.
        return news;
    }

    /**
     * The fetch runs on an IO thread and results arrive on the main thread; the view gets the raw
     * page list, or onLoadFailed on error.
     */
    public void loadGameList(final Context context, final boolean refresh) {
        Observable.create(emitter -> {
            fetchGamesFromNetwork(refresh, context, emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Object o) {
                try {
                    List data = (List) o;
                    // A failure inside the view callback is only logged, so it never reaches
                    // onError.
                    getView().onDataLoaded(refresh, data);
                } catch (Throwable t) {
                    Logger.logError("GamePresenter", "loadListDbData onNext", t);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logError("GamePresenter", "loadListData ", e);
                try {
                    // The subscription is disposed before the view is told, and a view failure
                    // here is logged too.
                    disposeQuietly(disposable);
                    getView().onLoadFailed();
                } catch (Throwable t) {
                    Logger.logError("GamePresenter", "loadListData onError", t);
                }
            }

            @Override
            public void onComplete() {
                disposeQuietly(disposable);
            }
        });
    }

    /**
     * Called on the IO thread from loadGameList. pageIndex changes before the request so the
     * repository sees the new page; if the request throws, it returns to its earlier value and the
     * exception goes to onError, so the same page is asked for again on the next attempt.
     */
    public final void fetchGamesFromNetwork(boolean refresh, Context context, ObservableEmitter emitter) throws ErrorCodeException, IOException {
        int previousPage = pageIndex;
        if (refresh) {
            pageIndex = 1;
        } else {
            ++pageIndex;
        }
        // Tablets get 25 items per page, other devices 15.
        pageSize = DisplayUtils.isTablet(context) ? 25 : 15;
        List list;
        try {
            list = getModel().fetchGames("", pageIndex, pageSize);
        } catch (Exception e) {
            pageIndex = previousPage;
            throw e;
        }
        // Only a non-empty refresh replaces the cached games and stamps the update time; next
        // pages and empty results leave the cache as it was.
        if (list != null && !list.isEmpty() && refresh) {
            GameDao.getInstance().deleteAll(context);
            GameDao.getInstance().bulkInsert(context, list);
            PictorialPrefs.setLastGamesUpdateTime(context, System.currentTimeMillis());
        }
        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * Reads local games on the IO thread. isExpired is set when the stored update time is more
     * than 1800000 ms, or 30 minutes, from now in either direction; for example, an update 40
     * minutes ago gives 2400000 and counts as expired. A missing time reads as 0, so it always
     * counts as expired.
     */
    public final void loadCachedGames(Context context, ObservableEmitter emitter) {
        List list = getModel().loadLocalGames(context);
        GameListResult result = new GameListResult();
        long now = System.currentTimeMillis();
        result.isExpired = Math.abs(now - PictorialPrefs.getLastGamesUpdateTime(context, 0)) > 1800000L;
        result.games = list;
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * Same threading as loadGameList, but the view gets onDataRefreshed with the expiry flag and
     * the cached games.
     */
    public void loadCachedList(Context context) {
        Observable.create(emitter -> {
            loadCachedGames(context, emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Object o) {
                try {
                    GameListResult result = (GameListResult) o;
                    getView().onDataRefreshed(result.isExpired, result.games);
                } catch (Throwable t) {
                    Logger.logError("GamePresenter", "loadListDbData onNext", t);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logError("GamePresenter", "loadListData ", e);
                try {
                    disposeQuietly(disposable);
                    getView().onLoadFailed();
                } catch (Throwable t) {
                    Logger.logError("GamePresenter", "loadListData onError", t);
                }
            }

            @Override
            public void onComplete() {
                disposeQuietly(disposable);
            }
        });
    }
}
