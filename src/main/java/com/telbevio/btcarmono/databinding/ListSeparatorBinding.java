/*
 * Exposes the single text view Itemseparator of the list_separator layout, whose root is a
 * RelativeLayout. Each inflate overload inflates the layout and hands its root to bind, which
 * finds the child and builds the instance.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

public final class ListSeparatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView Itemseparator;

  private ListSeparatorBinding(@NonNull RelativeLayout rootView, @NonNull TextView Itemseparator) {
    this.rootView = rootView;
    this.Itemseparator = Itemseparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root that bind expects.
    // When attachToParent is set, addView attaches that root afterwards, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.list_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSeparatorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.Itemseparator;
      TextView Itemseparator = ViewBindings.findChildViewById(rootView, id);
      if (Itemseparator == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ListSeparatorBinding((RelativeLayout) rootView, Itemseparator);
    }
    // Only reached when Itemseparator is missing. The numeric id becomes its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
