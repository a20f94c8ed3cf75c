package com.yandex.pictorial;

// A lifecycle listener (Glide's LifecycleListener) as oq0 implements it.
public interface t5 {
    void onStart();

    void onStop();

    void onDestroy();
}
