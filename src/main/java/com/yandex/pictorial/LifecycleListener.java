package com.yandex.pictorial;

// 生命周期监听器接口
public interface LifecycleListener {
    // 添加生命周期监听器
    void addCallback(LifecycleCallbacks listener);
    // 移除生命周期监听器
    void removeCallback(LifecycleCallbacks listener);
}
