package com.yandex.pictorial;

/**
 * 类名: ReservedBaseTwo </br>
 * 包名：com.yandex.pictorial</br>
 */
public abstract class ReservedBaseTwo {

}
