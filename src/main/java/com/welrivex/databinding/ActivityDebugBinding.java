/*
 * Binds the debug screen, whose only required child is a ListView under a RelativeLayout root.
 * inflate builds the tree, and bind finds the list or throws.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class ActivityDebugBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as RelativeLayout, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView debugList;

  private ActivityDebugBinding(@NonNull RelativeLayout rootView, @NonNull ListView debugList) {
    this.rootView = rootView;
    this.debugList = debugList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since the root is added through parent.addView
   * after inflation with attachToRoot false.
   */
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, the error can only ever name debugList. A root that is not a
   * RelativeLayout fails at the cast instead, with ClassCastException.
   */
  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view's id is reported below.
    int id;
    missingId: {
      id = R.id.debugList;
      ListView debugList = ViewBindings.findChildViewById(rootView, id);
      if (debugList == null) {
        break missingId;
      }

      return new ActivityDebugBinding((RelativeLayout) rootView, debugList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
