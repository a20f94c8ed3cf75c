package com.yandex.pictorial;

// The policy Defaults and AbstractSerializerFactory hand out (role unknown in the copies); callers only pass it on.
public interface Policy {
}
