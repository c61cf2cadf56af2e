/*
 * Binds the single checkbox child of the checkboxview layout, under a FrameLayout root, through
 * the same inflate-then-bind path as the other bindings here, failing with a NullPointerException
 * when the child is missing.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

public final class CheckboxviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  private CheckboxviewBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the root itself; attaching, if requested, happens on
    // the next lines, and a null parent then throws.
    View root = inflater.inflate(R.layout.checkboxview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxviewBinding bind(@NonNull View rootView) {
    // With only one required view, a plain null check replaces the labeled block. The search
    // covers the root's descendants only, never the root itself.
    CheckBox checkbox = ViewBindings.findChildViewById(rootView, R.id.checkbox);
    if (checkbox == null) {
      int id = R.id.checkbox;
      String missingId = rootView.getResources().getResourceName(id);
      // Reported by full resource name, e.g. "com.telbevio.btcarmono:id/checkbox".
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new CheckboxviewBinding((FrameLayout) rootView, checkbox);
  }
}
