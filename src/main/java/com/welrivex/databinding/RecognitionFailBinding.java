/*
 * Binds the recognition_fail layout, whose only exposed view is its own LinearLayout root. bind
 * does no ID lookups: it checks the root for null, casts it to LinearLayout and stores it in two
 * fields.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welrivex.R;

public final class RecognitionFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so getRoot and this field return one view.
   */
  @NonNull
  public final LinearLayout recognitionFail;

  private RecognitionFailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout recognitionFail) {
    this.rootView = rootView;
    this.recognitionFail = recognitionFail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecognitionFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecognitionFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recognition_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecognitionFailBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast, since casting null succeeds, and the
    // result would be a holder whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout recognitionFail = (LinearLayout) rootView;

    return new RecognitionFailBinding((LinearLayout) rootView, recognitionFail);
  }
}
