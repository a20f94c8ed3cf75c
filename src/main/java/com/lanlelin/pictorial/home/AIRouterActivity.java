/*
 * A pass-through activity that shows a container layout, opens the picture detail through AiWidget
 * when the launching intent carries from "AI", and finishes itself at once in onCreate.
 */
package com.lanlelin.pictorial.home;

import android.app.Activity;
import android.os.Bundle;

import com.blackview.artorial.client.R;
import com.yandex.pictorial.AiWidget;
import com.yandex.pictorial.Logger;

/**
 * AI事件中转Activity
 */
public class AIRouterActivity extends Activity {

    public final void processIntent(){
        // Any Throwable from reading the extra or opening the detail is caught and logged, so
        // onCreate still reaches finish().
        try {
            String from = getIntent().getStringExtra("from");
            if ("AI".equals(from)) {
                AiWidget.getInstance().openPicDetail(this);
            }
            else {
                Logger.warn("AIRouterActivity", "processIntent, unknown from:" + from);
            }
        }catch (Throwable th){
            Logger.error("AIRouterActivity", "processIntent", th);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("AIRouterActivity", "onCreate");
        setContentView(R.layout.pic_activity_container);
        processIntent();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("AIRouterActivity", "onDestroy");
    }

}
