package com.yandex.laz;

/**
 * Adds no members to Annotated.
 */
public interface Attributed extends Annotated {}
