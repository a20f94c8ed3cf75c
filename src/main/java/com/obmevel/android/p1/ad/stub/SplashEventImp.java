/*
 * Receives splash click and close events that SplashEventManager broadcasts to its listeners.
 */
package com.obmevel.android.p1.ad.stub;

import java.util.HashMap;

public interface SplashEventImp {

    void onSplashCLick(String curSource ,String type, HashMap<String, String> map);

    void onSplashCLose(String curSource , String source);
}
