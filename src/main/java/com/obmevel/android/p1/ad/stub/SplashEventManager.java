/*
 * Keeps a process-wide list of SplashEventImp listeners and broadcasts splash click and close
 * events to them in the order they were registered. SplashAdStub.load() clears the list before
 * each new load, so listeners must be registered after that load starts.
 */
package com.obmevel.android.p1.ad.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashEventManager {

    private List<SplashEventImp> splashEventImpList = new ArrayList<>();

    private SplashEventManager() { }

    public static SplashEventManager getInstance() {
        return SplashEventManagerHolder.splashEventManager;
    }

    /**
     * Holder idiom: JVM class initialisation creates the single instance once, on the first
     * getInstance() call.
     */
    public static final class SplashEventManagerHolder {
        final static SplashEventManager splashEventManager = new SplashEventManager();

        private SplashEventManagerHolder() { }
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice and needs two removals.
     */
    public void addSplashEvent(SplashEventImp splashEventImp){
        splashEventImpList.add(splashEventImp);
    }

    public void clearSplashEvent(){
        splashEventImpList.clear();
    }

    public void onSplashCLick(String curSource ,String type ,HashMap<String, String> map){
        // A listener must not add or remove listeners from inside its callback, because the
        // ArrayList iterator would then throw ConcurrentModificationException.
        for (SplashEventImp imp : splashEventImpList) {
            imp.onSplashCLick(curSource ,type, map);
        }
    }

    public void onSplashCLose(String curSource , String source){
        for (SplashEventImp imp : splashEventImpList) {
            imp.onSplashCLose(curSource ,source);
        }
    }

    public void removeSplashEvent(SplashEventImp splashEventImp){
        splashEventImpList.remove(splashEventImp);
    }

}
