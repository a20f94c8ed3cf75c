package com.yandex.pictorial;

/**
 * 类名: ReservedBaseFive </br>
 * 包名：com.yandex.pictorial</br>
 */
public abstract class ReservedBaseFive {

}
