/*
 * Shows one locally stored image with its title and description. onViewCreated subscribes to the
 * view model's img LiveData through a FunctionObserver that wraps ImgChangeHandler, then asks the
 * view model to load the image whose id arrived in the "imageId" argument set by
 * Companion.newInstance. Each emitted Img fills the title (in the page and in the action bar), the
 * description and the picture, and hides a text view whose value is null. On a configuration
 * change the current image is loaded into the image view again.
 */
package com.lanlelin.pictorial.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.http.img.Img;
import com.yandex.pictorial.BindingViewModelFragment;
import com.yandex.pictorial.CoilImageLoader;
import com.yandex.pictorial.FragmentImgDetailLocalBinding;
import com.yandex.pictorial.ImgDetailViewModel;
import com.yandex.pictorial.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImgDetailLocalFragment extends BindingViewModelFragment<FragmentImgDetailLocalBinding, ImgDetailViewModel> {

  /**
   * Log tag for every warning here; the inner handler reads it through getLogTag.
   */
  public static final String TAG = "ImgDetailLocalFragment";

  public static final Companion Companion = new Companion(null);

  @Override
  public Class getViewModelClass() {
    return ImgDetailViewModel.class;
  }

  @Override
  public FragmentImgDetailLocalBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToRoot is false because the fragment's view is added to the container by the fragment
    // machinery, not here.
    FragmentImgDetailLocalBinding binding = FragmentImgDetailLocalBinding.inflate(inflater, parent, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
    return binding;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    Intrinsics.checkNotNullParameter(newConfig, "newConfig");
    super.onConfigurationChanged(newConfig);
    ImgDetailViewModel viewModel = getViewModel();

    // Null until the view model has published an image; that case ends in the "img imgPath is
    // empty" warning below.
    Img img = viewModel.getImg().getValue();
    // Stays null unless the image, its path and the context are all present, so one warning covers
    // any of the three gaps.
    Unit handled = null;
    if (img != null) {
      String imgPath = img.getImgPath();
      if (imgPath != null) {
        Context context = getContext();
        if (context != null) {
          Logger.warn(TAG,"onConfigurationChanged ip:"+imgPath);
          Intrinsics.checkNotNullExpressionValue(context, "ctx");
          ImageView image = getBinding().detailImg;
          Intrinsics.checkNotNullExpressionValue(image, "binding.detailImg");
          // Reloads the same path, with the gray drawable as placeholder while loading.
          CoilImageLoader.loadImage(context, image, imgPath, R.drawable.img_bg_gray_home);
          handled = Unit.INSTANCE;
        }
      }
    }
    if (handled == null) {
      Logger.warn(TAG,"img imgPath is empty");
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);

    // Fills the title, description and image once the image data arrives
    final class ImgChangeHandler extends Lambda implements Function1 {
      public ImgChangeHandler() {
        super(1);
      }

      /**
       * Runs for each img emission; when the fragment has no context (detached), the whole update
       * is skipped.
       */
      public final void onImgChanged(Img img) {
        Context context = ImgDetailLocalFragment.this.getContext();
        if (context != null) {
          ImgDetailLocalFragment fragment = ImgDetailLocalFragment.this;
          String title = img.title;
          Unit imgHandled = null;
          Unit titleHandled;
          // An empty string still counts as present: only null hides the title.
          if (title != null) {
            Intrinsics.checkNotNullExpressionValue(title, "title");
            bindingOf(fragment).detailTitle.setText(title);
            bindingOf(fragment).actionBar.title.setText(title);
            bindingOf(fragment).detailTitle.setVisibility(View.VISIBLE);
            titleHandled = Unit.INSTANCE;
          } else {
            titleHandled = null;
          }
          if (titleHandled == null) {
            Logger.warn(getLogTag(), "detailTitle is empty");
            // GONE, not INVISIBLE, so the hidden title takes no layout space.
            bindingOf(fragment).detailTitle.setVisibility(View.GONE);
          }
          String contentDetail = img.contentDetail;
          Unit contentHandled;
          if (contentDetail != null) {
            Intrinsics.checkNotNullExpressionValue(contentDetail, "contentDetail");
            bindingOf(fragment).detailContent.setText(contentDetail);
            bindingOf(fragment).detailContent.setVisibility(View.VISIBLE);
            contentHandled = Unit.INSTANCE;
          } else {
            contentHandled = null;
          }
          if (contentHandled == null) {
            Logger.warn(getLogTag(), "contentDetail is empty");
            bindingOf(fragment).detailContent.setVisibility(View.GONE);
          }
          // With no path only a warning is logged; the image view keeps whatever it showed before.
          String imgPath = img.getImgPath();
          if (imgPath != null) {
            Intrinsics.checkNotNullExpressionValue(imgPath, "imgPath");
            ImageView image = bindingOf(fragment).detailImg;
            Intrinsics.checkNotNullExpressionValue(image, "binding.detailImg");
            CoilImageLoader.loadImage(context, image, imgPath, R.drawable.img_bg_gray_home);
            imgHandled = Unit.INSTANCE;
          }
          if (imgHandled == null) {
            Logger.warn(getLogTag(), "img imgPath is empty");
          }
        }
      }

      @Override
      public Object invoke(Object o) {
        onImgChanged((Img) o);
        return Unit.INSTANCE;
      }
    }

    // Tied to the view lifecycle owner, so updates stop when the view is destroyed and resume for
    // a recreated view.
    getViewModel().getImg().observe(getViewLifecycleOwner(), new FunctionObserver(new ImgChangeHandler()));
    getBinding().actionBar.picBtnBack.setOnClickListener(v -> onBackButtonClick(ImgDetailLocalFragment.this, v));
    Bundle arguments = getArguments();
    String argImgId = null;
    if (arguments != null) {
      argImgId = arguments.getString("imageId");
    }

    String imgId = argImgId;
    // Without an id no load is requested; the views keep their layout state unless the view model
    // already holds an image.
    if (imgId != null) {
      ImgDetailViewModel viewModel = getViewModel();
      Context context = requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      // Result arrives asynchronously through the img LiveData observed above.
      viewModel.loadImg(context, imgId);
    }

  }

  /**
   * Back button handler: finishes the host activity through the base fragment's finishActivity.
   */
  public static final void onBackButtonClick(ImgDetailLocalFragment fragment, View it) {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    fragment.finishActivity();
  }

  /**
   * Gives the inner handler access to the binding.
   */
  public static final FragmentImgDetailLocalBinding bindingOf(ImgDetailLocalFragment fragment) {
    return fragment.getBinding();
  }

  public static final String getLogTag() {
    return TAG;
  }


  public static final class Companion {

    /**
     * Stores the id under "imageId", the key onViewCreated reads; a null id is stored as null and
     * leads to no load.
     */
    public final ImgDetailLocalFragment newInstance(String imgId) {
      ImgDetailLocalFragment mImg = new ImgDetailLocalFragment();
      Bundle bundle = new Bundle();
      bundle.putString("imageId", imgId);
      mImg.setArguments(bundle);
      return mImg;
    }

    public Companion() {
    }

    /**
     * Only delegates to the no-argument constructor; the static Companion field is built through
     * it with null.
     */
    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
