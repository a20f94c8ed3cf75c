/*
 * Computes a value on first access and caches it. UninitializedValue.INSTANCE marks a value not
 * yet computed, and the initializer is dropped once it has run.
 */
package com.yandex.pictorial;

import java.io.Serializable;

public final class SimpleLazyValue implements LazyValue, Serializable  {
    public ValueProvider initializer;  // 初始化器
    public Object value;               // 实际值

    // 构造函数
    public SimpleLazyValue(ValueProvider initializer) {
        NullChecks.checkParameterNotNull(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;  // 初始化为占位符
    }

    // 获取值的逻辑
    @Override
    public Object getValue() {
        if (this.value == UninitializedValue.INSTANCE) {
            ValueProvider initializer = this.initializer;
            NullChecks.checkNotNull(initializer);
            // If invoke throws, value stays the sentinel and the initializer is kept, so the next
            // call retries. A null result still counts as initialized and is not recomputed.
            this.value = initializer.invoke();
            this.initializer = null;
        }
        return this.value;
    }

    // 判断是否已初始化
    @Override
    public boolean isInitialized() {
        return this.value != UninitializedValue.INSTANCE;
    }

    // 自定义toString()方法
    @Override
    public String toString() {
        // isInitialized is checked first so that toString never triggers the initializer.
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
