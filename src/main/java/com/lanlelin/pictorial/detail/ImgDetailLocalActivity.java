/*
 * Screen that hosts ImgDetailLocalFragment in its container, hands it the "imageId" extra, and
 * records an entry analytics event.
 */
package com.lanlelin.pictorial.detail;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.yandex.pictorial.Analytics;

public final class ImgDetailLocalActivity extends BaseActivity {


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Assigned before super.onCreate so the value is already set when the base class's onCreate
    // runs.
    isFixedOrientation = isSupportedDevice();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pic_img_container);
    // May be null when the extra is absent; the fragment then requests no load.
    String imgId = getIntent().getStringExtra("imageId");
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.pic_img_fragment_container, ImgDetailLocalFragment.Companion.newInstance(imgId))
        .commit();
    Analytics.getInstance().trackEventOnly("enter_detail_local");
  }

}
