/*
 * Loads drawables by first trying the AppCompat loader and falling back to the framework loader.
 * getDrawable and getDrawableWithContext both funnel into getDrawableInternal, which picks a path
 * from the shared useAppCompatResources flag and from the exception thrown. A missing AppCompat
 * class turns the flag off for all later calls.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public abstract class DrawableLoader {
    /**
     * Volatile so that when one thread turns the flag off after a NoClassDefFoundError, other
     * threads see it; nothing in this class sets it back to true.
     */
    public static volatile boolean useAppCompatResources = true;

    public static Drawable getDrawable(Context context, int resId, Resources.Theme theme) {
        return getDrawableInternal(context, context, resId, theme);
    }

    public static Drawable getDrawableWithContext(Context requestContext, Context resourceContext, int resId) {
        return getDrawableInternal(requestContext, resourceContext, resId, null);
    }

    public static Drawable getDrawableInternal(Context requestContext, Context resourceContext, int resId, Resources.Theme theme) {
        try {
            if (useAppCompatResources) {
                return getAppCompatDrawable(resourceContext, resId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // Switches off the AppCompat path for every later call, then falls through to the
            // framework loader below.
            useAppCompatResources = false;
        } catch (IllegalStateException e) {
            // Only rethrow when the resources belong to the requesting package
            if (requestContext.getPackageName().equals(resourceContext.getPackageName())) {
                throw e;
            }
            // For a resource from another package the error is swallowed, and ContextCompat loads
            // the drawable with the resource context instead.
            return ContextCompat.getDrawable(resourceContext, resId);
        } catch (Resources.NotFoundException e) {
        }
        // Reached when the flag is off, or after a NoClassDefFoundError or a NotFoundException;
        // with no theme passed, the resource context's own theme is used.
        return getFrameworkDrawable(resourceContext, resId, theme == null ? resourceContext.getTheme() : theme);
    }

    public static Drawable getFrameworkDrawable(Context context, int resId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    public static Drawable getAppCompatDrawable(Context context, int resId, Resources.Theme theme) {
        if (theme != null) {
            // Wraps the context in the given theme and that theme's resource configuration, so
            // theme attributes resolve against it; with a null theme the context is used
            // unchanged.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, theme);
            wrapper.applyOverrideConfiguration(theme.getResources().getConfiguration());
            context = wrapper;
        }
        return AppCompatResources.getDrawable(context, resId);
    }
}
