package com.yandex.pictorial;

import java.util.HashMap;
import java.util.Map;

/**
 * 双键缓存
 */
public final class DualKeyCache {

    /**
     * A key lives in only one map, chosen by the entry's usesSecondaryMap flag.
     */
    public final Map primaryMap = new HashMap<>();  // 第一层缓存
    public final Map secondaryMap = new HashMap<>();  // 第二层缓存

    /**
     * 根据键获取值
     * @param key 键
     * @param useSecondary 是否使用第二层缓存
     * @return 值
     */
    public CacheEntry get(DigestKey key, boolean useSecondary) {
        // The caller must pass the same flag the entry was stored with.
        return (CacheEntry) selectMap(useSecondary).get(key);
    }

    /**
     * 选择缓存
     * @param useSecondary 是否使用第二层缓存
     * @return 缓存
     */
    public final Map selectMap(boolean useSecondary) {
        return useSecondary ? secondaryMap : primaryMap;
    }

    /**
     * 向缓存中添加键值对
     * @param key 键
     * @param value 值
     */
    public void put(DigestKey key, CacheEntry value) {
        selectMap(value.usesSecondaryMap()).put(key, value);
    }

    /**
     * 从缓存中删除键值对
     * @param key 键
     * @param value 值
     */
    public void remove(DigestKey key, CacheEntry value) {
        Map map = selectMap(value.usesSecondaryMap());
        Object currentValue = map.get(key);
        // Removes only when the stored entry equals the given one, so a replaced entry survives.
        if (value.equals(currentValue)) {
            map.remove(key);
        }
    }
}
