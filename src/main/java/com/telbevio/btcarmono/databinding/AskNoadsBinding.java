/*
 * Binds the required children of the ask_noads layout to typed final fields, with a LinearLayout
 * root returned by getRoot. inflate builds the layout and hands its root to bind. bind looks up
 * each child in a fixed order and throws a NullPointerException naming the first one absent, so an
 * instance exists only when every child was found.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

public final class AskNoadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adserror;

  @NonNull
  public final Button buttonfreesite;

  @NonNull
  public final Button buttonfreevideoad;

  @NonNull
  public final Button buttonnoads;

  @NonNull
  public final TextView didascalia;

  @NonNull
  public final TextView texttitle;

  /**
   * Called only from bind, after each view has been checked for null.
   */
  private AskNoadsBinding(@NonNull LinearLayout rootView, @NonNull TextView adserror,
      @NonNull Button buttonfreesite, @NonNull Button buttonfreevideoad,
      @NonNull Button buttonnoads, @NonNull TextView didascalia, @NonNull TextView texttitle) {
    this.rootView = rootView;
    this.adserror = adserror;
    this.buttonfreesite = buttonfreesite;
    this.buttonfreevideoad = buttonfreevideoad;
    this.buttonnoads = buttonnoads;
    this.didascalia = didascalia;
    this.texttitle = texttitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AskNoadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskNoadsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than the parent; attaching,
    // when requested, is done on the next lines.
    View root = inflater.inflate(R.layout.ask_noads, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskNoadsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The order matters for the error message: if both buttonnoads and texttitle are absent, id
      // stops at buttonnoads and only that one is reported.
      id = R.id.adserror;
      TextView adserror = ViewBindings.findChildViewById(rootView, id);
      if (adserror == null) {
        break missingId;
      }

      id = R.id.buttonfreesite;
      Button buttonfreesite = ViewBindings.findChildViewById(rootView, id);
      if (buttonfreesite == null) {
        break missingId;
      }

      id = R.id.buttonfreevideoad;
      Button buttonfreevideoad = ViewBindings.findChildViewById(rootView, id);
      if (buttonfreevideoad == null) {
        break missingId;
      }

      id = R.id.buttonnoads;
      Button buttonnoads = ViewBindings.findChildViewById(rootView, id);
      if (buttonnoads == null) {
        break missingId;
      }

      id = R.id.didascalia;
      TextView didascalia = ViewBindings.findChildViewById(rootView, id);
      if (didascalia == null) {
        break missingId;
      }

      id = R.id.texttitle;
      TextView texttitle = ViewBindings.findChildViewById(rootView, id);
      if (texttitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when every child was
      // found.
      return new AskNoadsBinding((LinearLayout) rootView, adserror, buttonfreesite,
          buttonfreevideoad, buttonnoads, didascalia, texttitle);
    }
    // id still holds the failed lookup, and getResourceName turns it into the full name, e.g.
    // "com.telbevio.btcarmono:id/adserror".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
