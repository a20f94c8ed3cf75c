package com.yandex.pictorial;

/**
 * 类名: ReservedBaseThree </br>
 * 包名：com.yandex.pictorial</br>
 */
public abstract class ReservedBaseThree {

}
