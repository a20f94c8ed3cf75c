/*
 * Wraps Coil image requests for three uses: loading a URL into an ImageView, loading it with
 * rounded corners and fill scaling, and prefetching a URL into a map the caller supplies. Each
 * method checks its non-null arguments the Kotlin way, builds an ImageRequest and enqueues it, so
 * loading happens off the calling thread and results arrive through the target. The two view loads
 * use Coil's shared loader for the view's context. Prefetch builds its own loader from the given
 * context and writes into the map only on success.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import coil.Coil;
import coil.ImageLoader;
import coil.ImageLoaders;
import coil.request.ImageRequest;
import coil.size.Scale;
import coil.target.Target;
import coil.transform.RoundedCornersTransformation;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CoilImageLoader {

    /**
     * Singleton instance; every method here is static and none of them reads it.
     */
    public static final CoilImageLoader INSTANCE = new CoilImageLoader();

    /**
     * 直接加载图片到 ImageView
     *
     * @param context 上下文对象
     * @param imageView 目标 ImageView
     * @param url 图片加载的 URL
     * @param placeholderResId 占位图资源 ID
     */
    public static final void loadImage(Context context, ImageView imageView, String url, int placeholderResId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Intrinsics.checkNotNullParameter(url, "url");

        // The loader and the builder come from the ImageView's context. The context argument is
        // only checked for null.
        ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext()).data(url).target(imageView);

        // 设置占位图
        builder.placeholder(placeholderResId);

        // 使用异步加载图片
        ImageRequest request = builder.build();
        imageLoader.enqueue(request);  // 只使用 enqueue 异步加载
    }

    /**
     * 直接加载图片到 ImageView，支持圆角处理
     *
     * @param context 上下文对象
     * @param imageView 目标 ImageView
     * @param url 图片加载的 URL
     * @param placeholderResId 占位图资源 ID
     * @param radius 圆角半径
     */
    public static final void loadRoundedImage(Context context, ImageView imageView, String url, int placeholderResId, float radius) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Intrinsics.checkNotNullParameter(url, "url");

        ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext()).data(url).target(imageView);

        // 设置圆角样式
        builder.transformations(new RoundedCornersTransformation(radius));

        // 设置图片填充模式，保持原始比例裁剪
        builder.scale(Scale.FILL);

        // 设置占位图
        builder.placeholder(placeholderResId);

        // 使用异步加载图片
        ImageRequest request = builder.build();
        imageLoader.enqueue(request);  // 只使用 enqueue 异步加载
    }

    /**
     * 预加载图片并缓存资源
     *
     * @param context 上下文对象
     * @param imageUrl 需要预加载的目标图片URL
     * @param cache 缓存 Map，用来保存已加载的图片
     */
    public static final void prefetchImage(Context context, String imageUrl, Map cache) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(cache, "cache");

        // 如果缓存中已经包含图片 URL，则不再加载
        if (cache.containsKey(imageUrl)) {
            return;
        }

        // 创建图片加载请求
        ImageRequest request = new ImageRequest.Builder(context)
                .data(imageUrl)  // 设置图片的 URL
                .target(new Target() {
                    // onError and onStart delegate to the interface defaults; only success does
                    // anything here.
                    @Override
                    public void onError(Drawable error) {
                        Target.DefaultImpls.onError(this, error);
                    }

                    @Override
                    public void onStart(Drawable placeholder) {
                        Target.DefaultImpls.onStart(this, placeholder);
                    }

                    @Override
                    public void onSuccess(Drawable result) {
                        // 处理图片加载成功回调，将加载的图片放入缓存
                        Intrinsics.checkNotNullParameter(result, "result");
                        // The map is filled asynchronously. A failed load leaves no entry, so a
                        // later call retries the URL. Calls made while a load is still in flight
                        // find no key and enqueue the URL again.
                        cache.put(imageUrl, result);  // 将图片 URL 作为键，图片 Drawable 作为值存入缓存
                    }
                })
                .build();

        // 启动图片加载
        ImageLoader imageLoader = ImageLoaders.create(context);
        imageLoader.enqueue(request);
    }
}
