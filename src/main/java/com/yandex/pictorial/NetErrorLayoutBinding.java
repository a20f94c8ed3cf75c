/*
 * Holds typed references to a network error layout's root ConstraintLayout and its four child
 * views. bind looks up each child by resource id in a fixed order and builds the binding only when
 * all four are found. Otherwise it throws a NullPointerException naming the first id that is
 * missing.
 */
package com.yandex.pictorial;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blackview.artorial.client.R;

public final class NetErrorLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView netErrorImg;

  @NonNull
  public final TextView netErrorText;

  @NonNull
  public final ImageView picBtnBackError;

  @NonNull
  public final Button setNetBtn;

  public NetErrorLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView netErrorImg,
      @NonNull TextView netErrorText, @NonNull ImageView picBtnBackError,
      @NonNull Button setNetBtn) {
    this.rootView = rootView;
    this.netErrorImg = netErrorImg;
    this.netErrorText = netErrorText;
    this.picBtnBackError = picBtnBackError;
    this.setNetBtn = setNetBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetErrorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a jump target: a failed lookup breaks out with id still holding the
    // missing view's id, skipping the return and reaching the error path.
    missingId: {
      id = R.id.net_error_img;
      ImageView netErrorImg = ViewBindings.findChildViewById(rootView, id);
      if (netErrorImg == null) {
        break missingId;
      }

      id = R.id.net_error_text;
      TextView netErrorText = ViewBindings.findChildViewById(rootView, id);
      if (netErrorText == null) {
        break missingId;
      }

      id = R.id.pic_btn_back_error;
      ImageView picBtnBackError = ViewBindings.findChildViewById(rootView, id);
      if (picBtnBackError == null) {
        break missingId;
      }

      id = R.id.set_net_btn;
      Button setNetBtn = ViewBindings.findChildViewById(rootView, id);
      if (setNetBtn == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new NetErrorLayoutBinding((ConstraintLayout) rootView, netErrorImg, netErrorText,
          picBtnBackError, setNetBtn);
    }
    // The numeric id is turned into its resource name so the message identifies the view, for
    // example the set_net_btn entry when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
