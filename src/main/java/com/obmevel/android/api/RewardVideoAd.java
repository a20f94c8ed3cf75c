package com.obmevel.android.api;

/**
 * A rewarded video ad. getRewarded tells whether the reward was earned.
 */
public interface RewardVideoAd extends IAd {

    void load() throws Exception;

    void show();

    boolean getRewarded();
}
