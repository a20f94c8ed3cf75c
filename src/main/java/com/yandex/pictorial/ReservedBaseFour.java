package com.yandex.pictorial;

/**
 * 类名: ReservedBaseFour </br>
 * 包名：com.yandex.pictorial</br>
 */
public abstract class ReservedBaseFour {

}
