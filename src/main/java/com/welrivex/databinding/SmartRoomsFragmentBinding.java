/*
 * Gives typed access to the rooms layout: a RelativeLayout root holding an add-room button, an
 * empty-state container with its own button, and a RecyclerView. Callers either inflate the layout
 * or hand an inflated root to bind. bind looks up all four children in a fixed order, then either
 * returns a binding holding them or throws, naming the first one that is absent.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class SmartRoomsFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addRoom;

  @NonNull
  public final Button emptyButton;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView recycler;

  private SmartRoomsFragmentBinding(@NonNull RelativeLayout rootView, @NonNull Button addRoom,
      @NonNull Button emptyButton, @NonNull LinearLayout emptyView,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.addRoom = addRoom;
    this.emptyButton = emptyButton;
    this.emptyView = emptyView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartRoomsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartRoomsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.smart_rooms_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartRoomsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block early is the only way to reach the throw below; a full run
    // returns from inside it.
    missingId: {
      id = R.id.addRoom;
      Button addRoom = ViewBindings.findChildViewById(rootView, id);
      if (addRoom == null) {
        break missingId;
      }

      id = R.id.emptyButton;
      Button emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // If the layout's top element is not a RelativeLayout, this cast fails with
      // ClassCastException rather than the missing-ID error.
      return new SmartRoomsFragmentBinding((RelativeLayout) rootView, addRoom, emptyButton,
          emptyView, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
