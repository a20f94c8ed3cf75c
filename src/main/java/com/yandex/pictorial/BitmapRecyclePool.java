package com.yandex.pictorial;

// Glide's BitmapPool under the name FitCenterTransform gives it.
public interface BitmapRecyclePool extends BitmapPool {
}
