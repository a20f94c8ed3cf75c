package com.yandex.pictorial;

import java.util.Set;

/**
 * 提供键集合的统一接口。
 */
public interface KeySetProvider {

    /**
     * 获取所有键的集合。
     * @return 键集合
     */
    Set getKeys();
}
