/*
 * Binds the title bar layout: bind looks up six child views of a RelativeLayout root by id and
 * wraps them with the root in one object. Each lookup stores its id before searching, and the
 * first null result breaks out of the labeled block. There the id is turned into its resource name
 * and a NullPointerException naming it is thrown.
 */
package com.yandex.pictorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blackview.artorial.client.R;

public final class PicTitleBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView line;

  @NonNull
  public final ImageView picBtnBack;

  @NonNull
  public final ImageView picBtnRight;

  @NonNull
  public final ImageView settingsBtnBack;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleCenter;

  public PicTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView line,
      @NonNull ImageView picBtnBack, @NonNull ImageView picBtnRight,
      @NonNull ImageView settingsBtnBack, @NonNull TextView title, @NonNull TextView titleCenter) {
    this.rootView = rootView;
    this.line = line;
    this.picBtnBack = picBtnBack;
    this.picBtnRight = picBtnRight;
    this.settingsBtnBack = settingsBtnBack;
    this.title = title;
    this.titleCenter = titleCenter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicTitleBarBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.pic_btn_back;
      ImageView picBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (picBtnBack == null) {
        break missingId;
      }

      id = R.id.pic_btn_right;
      ImageView picBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (picBtnRight == null) {
        break missingId;
      }

      id = R.id.settings_btn_back;
      ImageView settingsBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtnBack == null) {
        break missingId;
      }

      id = coil.base.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_center;
      TextView titleCenter = ViewBindings.findChildViewById(rootView, id);
      if (titleCenter == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new PicTitleBarBinding((RelativeLayout) rootView, line, picBtnBack, picBtnRight,
          settingsBtnBack, title, titleCenter);
    }
    // Reached only through a break; a missing pic_btn_right, for instance, gives a message ending
    // in that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
