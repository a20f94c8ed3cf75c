/*
 * Overrides Options2's chaining setters, plus apply, lock, reset and clone, to return
 * ImageRequestOptions, so a call chain stays typed as this class. Every override only delegates to
 * the superclass and casts the result. Behaviour, stored state and any call-order rules therefore
 * all come from Options2. Each cast succeeds only while the superclass method returns this object
 * or another instance of this class.
 */
package com.yandex.pictorial;

/**
 * Cloneable is declared so that a clone chain reaching Object.clone copies the object instead of
 * throwing CloneNotSupportedException.
 */
public final class ImageRequestOptions extends Options2 implements Cloneable {
  @Override
  public ImageRequestOptions setFlag(boolean flag) {
    return (ImageRequestOptions) super.setFlag(flag);
  }

  @Override
  public ImageRequestOptions setOption(OptionKey key, Object objectProvider) {
    return (ImageRequestOptions) super.setOption(key, objectProvider);
  }

  @Override
  public ImageRequestOptions ofKey(CacheKey key) {
    return (ImageRequestOptions) super.ofKey(key);
  }

  @Override
  public ImageRequestOptions setFloat(float floatProvider) {
    return (ImageRequestOptions) super.setFloat(floatProvider);
  }

  @Override
  public ImageRequestOptions setOtherFlag(boolean otherFlag) {
    return (ImageRequestOptions) super.setOtherFlag(otherFlag);
  }

  @Override
  public ImageRequestOptions ofValue(OptionValue value) {
    return (ImageRequestOptions) super.ofValue(value);
  }

  @Override
  public ImageRequestOptions setPriority(LoadPriority priorityProvider) {
    return (ImageRequestOptions) super.setPriority(priorityProvider);
  }

  @Override
  public ImageRequestOptions apply(BaseOptions o) {
    return (ImageRequestOptions) super.apply(o);
  }

  @Override
  public ImageRequestOptions lock() {
    return (ImageRequestOptions) super.lock();
  }

  @Override
  public ImageRequestOptions reset() {
    return (ImageRequestOptions) super.reset();
  }

  @Override
  public ImageRequestOptions ofTransformation(ImageTransformation transformation) {
    return (ImageRequestOptions) super.ofTransformation(transformation);
  }

  @Override
  public ImageRequestOptions clone() {
    // The cast holds when the copy keeps this object's runtime class, which Object.clone
    // preserves.
    return (ImageRequestOptions) super.clone();
  }

  @Override
  public ImageRequestOptions setIntValue(int integer) {
    return (ImageRequestOptions) super.setIntValue(integer);
  }

  @Override
  public ImageRequestOptions noAnimation() {
    return (ImageRequestOptions) super.noAnimation();
  }

  @Override
  public ImageRequestOptions noTransform() {
    return (ImageRequestOptions) super.noTransform();
  }

  @Override
  public ImageRequestOptions fitCenter() {
    return (ImageRequestOptions) super.fitCenter();
  }

  @Override
  public ImageRequestOptions withOption(ResourceStrategy resourceClassProvider) {
    return (ImageRequestOptions) super.withOption(resourceClassProvider);
  }

  @Override
  public ImageRequestOptions placeholder(int drawableProvider) {
    return (ImageRequestOptions) super.placeholder(drawableProvider);
  }

  @Override
  public ImageRequestOptions centerCrop() {
    return (ImageRequestOptions) super.centerCrop();
  }

  @Override
  public ImageRequestOptions ofResourceClass(Class resourceClassProvider) {
    return (ImageRequestOptions) super.ofResourceClass(resourceClassProvider);
  }

  @Override
  public ImageRequestOptions override(int width, int height) {
    // Width and height pass through unchanged; any range rules on them belong to the superclass.
    return (ImageRequestOptions) super.override(width, height);
  }
}
