package com.lanlelin.pictorial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blackview.artorial.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.PictorialServer;

/**
 * Starts the app in its host, as a launcher would: the activity comes from the manifest's
 * MAIN/LAUNCHER entry, with the server stand-in up and the app's hosts pointed at it. It follows
 * the activities the app starts until the screen settles, then prints what the screen shows and
 * saves a screenshot. On a fresh install it first prints the agreement, then agrees as a user would
 * (-Dstart.agree=false leaves it open). Not a test: it asserts nothing, and the normal test run leaves it out
 * (README: start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        PictorialServer server = PictorialServer.start().redirectApp();
        System.out.println("[start] server stand-in at " + server.baseUrl());
        try {
            launch();
        } finally {
            server.stop();
        }
    }

    private static void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            System.out.println("[start] " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Dialog ad = ShadowDialog.getLatestDialog();
            if (intent == null && ad != null && ad.isShowing() && ad.findViewById(R.id.dialog_ok) == null) {
                // a full-screen ad holds the screen until it is closed: close it, as the user would
                report(activity);
                System.out.println("[start] closing the ad");
                ad.dismiss();
                settle();
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        report(activity);
        // A fresh install asks for the agreement first: agree, as the user would, unless told not to.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View agree = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.dialog_ok) : null;
        if (agree != null && Boolean.parseBoolean(System.getProperty("start.agree", "true"))) {
            System.out.println("[start] agreeing to the agreement");
            agree.performClick();
            settle();
            settle();
            report(activity);
        }
        screenshot(activity);
    }

    /** Runs the main looper, clock included, and gives the app's own threads time, until it settles. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100); // the app's network and disk work runs on real threads
        }
    }

    private static void report(Activity activity) {
        System.out.println("[screen] activity: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root, "screen");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[screen] dialog on top:");
            print(dialog.getWindow().getDecorView(), "dialog");
        }
    }

    /** Draws the activity's window, and a dialog showing over it, into a PNG. */
    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        File png = new File(System.getProperty("start.screenshot", "target/screenshot.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String where) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("[" + where + "] text: " + text.toString().trim());
            }
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println("[" + where + "] list " + name(view) + ": " + ((RecyclerView) view).getAdapter().getItemCount() + " items");
        }
        if (view instanceof ViewPager2 && ((ViewPager2) view).getAdapter() != null) {
            System.out.println("[" + where + "] pager " + name(view) + ": " + ((ViewPager2) view).getAdapter().getItemCount() + " pages");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), where);
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            return view.getClass().getSimpleName();
        }
    }
}
