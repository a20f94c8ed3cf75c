package com.yandex.laz;

import com.yandex.pictorial.ValueInvoker;

// A one-argument function as CacheFactory names it (kotlin's Function1): the copies' ValueInvoker.
public interface Function1 extends ValueInvoker {
}
