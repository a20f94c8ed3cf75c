package com.yandex.pictorial;

// The plain suppression helper DefaultFactories installs (Kotlin's default PlatformImplementations).
public class DefaultSuppressionHelper extends SuppressionHelper {
}
