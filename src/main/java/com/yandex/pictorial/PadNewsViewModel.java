package com.yandex.pictorial;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel of the tablet news screen (PadNewsFragment); the screen keeps its state in its child
 * fragments, so it holds nothing itself.
 */
public class PadNewsViewModel extends ViewModel {
}
