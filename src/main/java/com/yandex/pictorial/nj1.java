package com.yandex.pictorial;

// How a structure is written in JSON (kotlinx.serialization.json's WriteMode).
public enum nj1 {
    OBJ,
    LIST,
    MAP,
    POLY_OBJ
}
