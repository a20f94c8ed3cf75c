package com.yandex.pictorial;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.OooO00o;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

// Glide's RequestManager as GlideRequests extends it: builds requests and runs them with its lifecycle.
public class RequestManagerBase implements LifecycleCallbacks {
    public final OooO00o glide;
    public final LifecycleListener lifecycle;
    public final Context context;
    public final Set<ImageTarget2> targets = Collections.newSetFromMap(new WeakHashMap<>());
    public Options2 requestOptions;
    public boolean isPaused;

    public RequestManagerBase(OooO00o glide, LifecycleListener lifecycle, KeySetProvider treeNode, Context context) {
        this.glide = glide;
        this.lifecycle = lifecycle;
        this.context = context;
        setRequestOptions(new Options2());
        lifecycle.addCallback(this);
    }

    public void setRequestOptions(Options2 requestOptions) {
        this.requestOptions = requestOptions.clone().autoClone();
    }

    public Options2 getDefaultRequestOptions() {
        return requestOptions;
    }

    public List<Observable2> getDefaultRequestListeners() {
        return Collections.emptyList();
    }

    public StateObject getDefaultTransitionOptions(Class<?> transcodeClass) {
        return new StateSnapshot();
    }

    public RequestBuilder as(Class<?> resourceClass) {
        return new RequestBuilder(glide, this, resourceClass, context);
    }

    public RequestBuilder asDrawable() {
        return as(Drawable.class);
    }

    public RequestBuilder asGif() {
        return as(GifDrawable.class);
    }

    public RequestBuilder loadFromFile(File file) {
        return asDrawable().loadFile(file);
    }

    public RequestBuilder load(String url) {
        return asDrawable().loadString(url);
    }

    public void track(ImageTarget2 target, Request2 request) {
        targets.add(target);
        if (!isPaused) {
            request.begin();
        }
    }

    public void clear(ImageTarget2 target) {
        if (target == null) {
            return;
        }
        targets.remove(target);
        Request2 request = target.getRequest();
        if (request != null) {
            request.clear();
            target.setRequest(null);
        }
    }

    @Override
    public void onStart() {
        isPaused = false;
        for (ImageTarget2 target : new ArrayList<>(targets)) {
            Request2 request = target.getRequest();
            if (request != null && !request.isComplete() && !request.isRunning()) {
                request.begin();
            }
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        isPaused = true;
        for (ImageTarget2 target : new ArrayList<>(targets)) {
            Request2 request = target.getRequest();
            if (request != null) {
                request.pause();
            }
            target.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (ImageTarget2 target : new ArrayList<>(targets)) {
            target.onDestroy();
            clear(target);
        }
        lifecycle.removeCallback(this);
    }
}
