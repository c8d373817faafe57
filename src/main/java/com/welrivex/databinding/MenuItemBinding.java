/*
 * Binds the menu_item layout, whose root is a SquareRelativeLayout holding an IconTextView and two
 * labels. inflate builds the tree and delegates to bind. bind finds the three children by ID and
 * throws on the first absent one.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joanzapata.iconify.widget.IconTextView;
import com.welrivex.R;
import com.welrivex.helpers.SquareRelativeLayout;

public final class MenuItemBinding implements ViewBinding {
  /**
   * Typed as SquareRelativeLayout, so getRoot hands callers the concrete class without a cast.
   */
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final IconTextView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView soon;

  private MenuItemBinding(@NonNull SquareRelativeLayout rootView, @NonNull IconTextView icon,
      @NonNull TextView name, @NonNull TextView soon) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.soon = soon;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; the optional addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    int id;
    // Order is icon, name, soon; id keeps the ID of whichever check broke out, for the message
    // below.
    missingId: {
      id = R.id.icon;
      IconTextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.soon;
      TextView soon = ViewBindings.findChildViewById(rootView, id);
      if (soon == null) {
        break missingId;
      }

      // The cast happens only after all three children are found, and throws if the root has
      // another type.
      return new MenuItemBinding((SquareRelativeLayout) rootView, icon, name, soon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
