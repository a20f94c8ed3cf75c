package com.yandex.pictorial;

// Sets facade parent class of the Kotlin stdlib copies; it has no members of its own.
public class SetsKtBase {
}
