/*
 * A ViewModel with no state and no behavior of its own.
 */
package com.yandex.pictorial;

import androidx.lifecycle.ViewModel;

public final class EmptyViewModel extends ViewModel {
}
