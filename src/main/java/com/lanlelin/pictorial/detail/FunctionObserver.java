package com.lanlelin.pictorial.detail;

import androidx.lifecycle.Observer;

import com.yandex.pictorial.Annotated;
import com.yandex.pictorial.Checks;
import com.yandex.pictorial.FunctionDelegateProvider;
import com.yandex.pictorial.ValueInvoker;

public final class FunctionObserver implements Observer, FunctionDelegateProvider {

  public final ValueInvoker function;

  public FunctionObserver(ValueInvoker function) {
    Checks.checkParameter(function, "function");
    this.function = function;
  }

  @Override
  public final boolean equals(Object other) {
    return other instanceof Observer && other instanceof FunctionDelegateProvider ? Checks.areEqual(this.getFunctionDelegate(), ((FunctionDelegateProvider)other).getFunctionDelegate()) : false;
  }

  @Override
  public final Annotated getFunctionDelegate() {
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
