/*
 * Hosts a PicGridFragment created with "isolate" and true, which serves as the back-press
 * listener. On recreation the fragment already in the container is reused instead of adding
 * another.
 */
package com.lanlelin.pictorial.home;

import android.os.Bundle;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.PicGridFragment;

/**
 * 图片选择页面
 */
public class PicImgSelectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isFixedOrientation = true;
        super.onCreate(savedInstanceState);
        Logger.info("PicImgSelectActivity", "onCreate");
        setContentView(R.layout.pic_img_container);
        // The cast expects only a PicGridFragment in this container. Null means a fresh start, so
        // a new fragment is added.
        PicGridFragment restored = (PicGridFragment) getSupportFragmentManager()
                .findFragmentById(R.id.pic_img_fragment_container);
        if (restored != null) {
            backPressListener = restored;
        } else {
            backPressListener = PicGridFragment.newInstance("isolate", true);
            getSupportFragmentManager().beginTransaction().add(
                    R.id.pic_img_fragment_container,
                    backPressListener)
                    .commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("PicImgSelectActivity", "onDestroy");
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
