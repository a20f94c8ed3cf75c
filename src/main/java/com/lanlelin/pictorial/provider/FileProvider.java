package com.lanlelin.pictorial.provider;

/**
 * 继承 AndroidX FileProvider，无需额外实现。
 */
public class FileProvider extends androidx.core.content.FileProvider {}
