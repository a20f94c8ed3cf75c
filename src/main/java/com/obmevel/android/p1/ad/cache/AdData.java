package com.obmevel.android.p1.ad.cache;

import java.util.List;

/**
 * One cached batch of ads and when it arrived (System.currentTimeMillis()).
 */
public class AdData {
    public List<?> adList;
    public long lastLoadAdTime;
}
