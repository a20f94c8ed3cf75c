/*
 * Abstract base class with an empty body and no declared members.
 */
package com.yandex.pictorial;

public abstract class ImageState {
}
