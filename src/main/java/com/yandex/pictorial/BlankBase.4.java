/*
 * Abstract class declaring no members; subclasses gain nothing beyond Object.
 */
package com.yandex.pictorial;

public abstract class BlankBase
{
}
