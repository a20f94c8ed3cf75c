/*
 * Adapts a Kotlin one-argument function into a LiveData Observer: each value delivered to
 * onChanged goes straight to the wrapped function, which is also exposed as the FunctionAdapter
 * delegate.
 */
package com.lanlelin.pictorial.detail;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver implements Observer, FunctionAdapter {

  public final Function1 function;

  public FunctionObserver(Function1 function) {
    Intrinsics.checkNotNullParameter(function, "function");
    this.function = function;
  }

  @Override
  public final boolean equals(Object other) {
    // Equal only to objects that are both Observer and FunctionAdapter with an equal delegate, so
    // two wrappers around one function compare equal and also hash alike.
    return other instanceof Observer && other instanceof FunctionAdapter ? Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate()) : false;
  }

  @Override
  public final Function<?> getFunctionDelegate() {
    return this.function;
  }

  @Override
  public final int hashCode() {
    return this.getFunctionDelegate().hashCode();
  }

  @Override
  public final void onChanged(Object value) {
    this.function.invoke(value);
  }
}
