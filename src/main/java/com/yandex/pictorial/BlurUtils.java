/*
 * Blurs a bitmap with the RenderScript blur intrinsic over a given number of passes, feeding each
 * pass's output back in as the next input, and returns a new mutable copy while the input bitmap
 * stays unchanged.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
    public static Bitmap blurBitmap(Context context, Bitmap inputBitmap, float radius, int times) {
        // The blur intrinsic accepts radii only up to 25, so larger values are clamped here.
        if (radius > 25) {
            radius = 25;
        }
        // copy bitmap
        Bitmap outputBitmap = inputBitmap.copy(inputBitmap.getConfig(), true);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation input = Allocation.createFromBitmap(rs, inputBitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createFromBitmap(rs, outputBitmap);

        // When times is zero or negative the loop never runs and an unblurred copy comes back.
        for (int i = 0; i < times; i++) {
            blurScript.setRadius(radius);
            blurScript.setInput(input);
            blurScript.forEach(output);
            output.copyTo(outputBitmap);
            // Refilling the input allocation from the result makes each pass blur the previous
            // one, so the blur compounds with times.
            input.copyFrom(outputBitmap);
        }
        rs.destroy();
        return outputBitmap;

    }
}
