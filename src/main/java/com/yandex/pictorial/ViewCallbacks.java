package com.yandex.pictorial;

import android.view.View;

import java.util.List;

public interface ViewCallbacks {

  void onAction();
  void onItemsChanged(boolean b, List oldItems);
  /**
   * Same signature as ViewInitializer.initView, so a fragment implementing both supplies one.
   */
  void initView(View view);

}
