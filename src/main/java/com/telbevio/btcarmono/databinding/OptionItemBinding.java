/*
 * Exposes the two text views, the check box and the two image views of the option_item layout,
 * whose root is a RelativeLayout. Each inflate overload inflates the layout and passes the root to
 * bind. bind finds every child by id in turn and builds a binding only when all five are present;
 * otherwise it throws NullPointerException naming the first id not found.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

public final class OptionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView Itemdescr;

  @NonNull
  public final TextView Itemname;

  @NonNull
  public final CheckBox checkNotify;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconpp;

  /**
   * Only bind calls this, after all five views have been found, so no field is ever null.
   */
  private OptionItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView Itemdescr,
      @NonNull TextView Itemname, @NonNull CheckBox checkNotify, @NonNull ImageView icon,
      @NonNull ImageView iconpp) {
    this.rootView = rootView;
    this.Itemdescr = Itemdescr;
    this.Itemname = Itemname;
    this.checkNotify = checkNotify;
    this.icon = icon;
    this.iconpp = iconpp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root that bind expects. Attaching is
    // left to addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each step assigns id before its lookup. If checkNotify is the first view missing, the break
    // leaves id as R.id.checkNotify and the error reports that name.
    missingId: {
      id = R.id.Itemdescr;
      TextView Itemdescr = ViewBindings.findChildViewById(rootView, id);
      if (Itemdescr == null) {
        break missingId;
      }

      id = R.id.Itemname;
      TextView Itemname = ViewBindings.findChildViewById(rootView, id);
      if (Itemname == null) {
        break missingId;
      }

      id = R.id.checkNotify;
      CheckBox checkNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkNotify == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconpp;
      ImageView iconpp = ViewBindings.findChildViewById(rootView, id);
      if (iconpp == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException at this cast.
      return new OptionItemBinding((RelativeLayout) rootView, Itemdescr, Itemname, checkNotify,
          icon, iconpp);
    }
    // Reached only through a break. getResourceName turns the failed id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
