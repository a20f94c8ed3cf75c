package com.yandex.pictorial;

/**
 * 类名: ReservedBaseSix </br>
 * 包名：com.yandex.pictorial</br>
 */
public abstract class ReservedBaseSix {

}
