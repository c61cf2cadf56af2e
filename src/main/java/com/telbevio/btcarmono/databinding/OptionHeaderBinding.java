/*
 * Exposes the views of the option_header layout: two text views, eight image views, and the
 * RelativeLayout root, which is exposed a second time as Layout. inflate builds the tree and
 * forwards the root to bind. bind looks up the ten children one by one, and any lookup that
 * returns null sends control to a single throw naming that id. On success the constructor receives
 * the root, Layout, and every found view, so each public field is non-null.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

public final class OptionHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView Itemdescr;

  @NonNull
  public final TextView Itemname;

  /**
   * Always the same object as rootView. bind fills it by casting the root, not by a child lookup,
   * so it can never be the cause of a missing-view error.
   */
  @NonNull
  public final RelativeLayout Layout;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final ImageView iconhelp;

  @NonNull
  public final ImageView iconpp;

  @NonNull
  public final ImageView iconresize;

  /**
   * Private, so only bind constructs instances, passing the root twice: once as rootView and once
   * as Layout.
   */
  private OptionHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView Itemdescr,
      @NonNull TextView Itemname, @NonNull RelativeLayout Layout, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull ImageView icon5, @NonNull ImageView iconhelp, @NonNull ImageView iconpp,
      @NonNull ImageView iconresize) {
    this.rootView = rootView;
    this.Itemdescr = Itemdescr;
    this.Itemname = Itemname;
    this.Layout = Layout;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.iconhelp = iconhelp;
    this.iconpp = iconpp;
    this.iconresize = iconresize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so inflate returns its root and not parent,
    // while parent still provides layout parameters. Attachment happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.option_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The ten lookups run in order: Itemdescr, Itemname, icon1 to icon5, iconhelp, iconpp,
    // iconresize. When several views are absent, the error names whichever comes first; for
    // example, if both icon2 and iconresize are gone, icon2 is reported.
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

      // The root view itself serves as Layout, with no id search. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout Layout = (RelativeLayout) rootView;

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.icon5;
      ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.iconhelp;
      ImageView iconhelp = ViewBindings.findChildViewById(rootView, id);
      if (iconhelp == null) {
        break missingId;
      }

      id = R.id.iconpp;
      ImageView iconpp = ViewBindings.findChildViewById(rootView, id);
      if (iconpp == null) {
        break missingId;
      }

      id = R.id.iconresize;
      ImageView iconresize = ViewBindings.findChildViewById(rootView, id);
      if (iconresize == null) {
        break missingId;
      }

      // rootView and Layout are passed as the same view, so getRoot and the Layout field return
      // one object.
      return new OptionHeaderBinding((RelativeLayout) rootView, Itemdescr, Itemname, Layout, icon1,
          icon2, icon3, icon4, icon5, iconhelp, iconpp, iconresize);
    }
    // Only reached after a break, when id holds the first id whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
