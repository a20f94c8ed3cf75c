package com.yandex.pictorial;

/**
 * Marker for the model side of a presenter (the data source it loads from).
 */
public interface BaseModel {
}
