package com.yandex.pictorial;

/**
 * 类名: ReservedBaseSeven </br>
 * 包名：com.yandex.pictorial</br>
 */
public abstract class ReservedBaseSeven {

}
