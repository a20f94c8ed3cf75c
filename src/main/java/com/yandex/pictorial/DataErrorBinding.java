/*
 * Binds the data-error layout. bind looks up the image, the text and the retry button under a root
 * view, then wraps them in an immutable holder together with the root, cast to ConstraintLayout.
 * getRoot returns that root. Lookups run in a fixed order, and the first one that is missing
 * aborts the bind.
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

public final class DataErrorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView dataErrorImg;

  @NonNull
  public final TextView dataErrorText;

  @NonNull
  public final Button setDataBtn;

  public DataErrorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dataErrorImg,
      @NonNull TextView dataErrorText, @NonNull Button setDataBtn) {
    this.rootView = rootView;
    this.dataErrorImg = dataErrorImg;
    this.dataErrorText = dataErrorText;
    this.setDataBtn = setDataBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataErrorBinding bind(@NonNull View rootView) {
    // id always holds the identifier of the most recent lookup, so after a break it names exactly
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.data_error_img;
      ImageView dataErrorImg = ViewBindings.findChildViewById(rootView, id);
      if (dataErrorImg == null) {
        break missingId;
      }

      id = R.id.data_error_text;
      TextView dataErrorText = ViewBindings.findChildViewById(rootView, id);
      if (dataErrorText == null) {
        break missingId;
      }

      id = R.id.set_data_btn;
      Button setDataBtn = ViewBindings.findChildViewById(rootView, id);
      if (setDataBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new DataErrorBinding((ConstraintLayout) rootView, dataErrorImg, dataErrorText,
          setDataBtn);
    }
    // Reached only through a break; the resource name of the missing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
