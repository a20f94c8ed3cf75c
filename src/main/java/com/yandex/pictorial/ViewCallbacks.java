package com.yandex.pictorial;

import android.view.View;

import java.util.List;

public interface ViewCallbacks extends ViewInitializer {

  void onAction();
  void onItemsChanged(boolean b, List oldItems);
  /**
   * Redeclared from ViewInitializer, so implementers still supply a single initView.
   */
  @Override
  void initView(View view);

}
