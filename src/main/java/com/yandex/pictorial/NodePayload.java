package com.yandex.pictorial;

// Named by the library copies only as a type (a field, parameter, return or supertype); they call no member on it.
public interface NodePayload {
}
