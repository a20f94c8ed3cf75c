package com.yandex.pictorial;

/**
 * 类名: ReservedBaseOne </br>
 * 包名：com.yandex.pictorial</br>
 */
public abstract class ReservedBaseOne {

}
