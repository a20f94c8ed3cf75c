/*
 * Abstract class with no members, usable only through subclasses.
 */
package com.yandex.pictorial;

public abstract class VestigeBase
{
}
