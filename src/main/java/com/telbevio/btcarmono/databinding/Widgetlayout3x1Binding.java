/*
 * Binds the widgetlayout3x1 layout to typed view references. Either inflate overload builds the
 * view tree and hands it to bind, which looks up fourteen child ids one after another and passes
 * the results, with the root, to the private constructor. Every field is final and set once, so a
 * binding stays tied to the single view tree it was built from. The first id that cannot be found
 * ends binding with a NullPointerException that names it, and no binding is returned.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

/**
 * Instances come only from bind, because the constructor is private; callers reach the tree
 * through getRoot or the public fields.
 */
public final class Widgetlayout3x1Binding implements ViewBinding {
  /**
   * Outermost view of the layout, cast to FrameLayout by bind and handed out by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton butEnabled;

  @NonNull
  public final ImageView butSpeaker;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayoutRow1;

  @NonNull
  public final TextView textViewStatus2;

  @NonNull
  public final TextView textViewStatus3;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewTitle2;

  @NonNull
  public final TextView textViewTitle3;

  @NonNull
  public final ImageButton widgetButton2;

  @NonNull
  public final ImageButton widgetButton3;

  /**
   * Refers to the same object as rootView, since bind takes it from the root itself rather than
   * from a child lookup.
   */
  @NonNull
  public final FrameLayout widgetframe;

  /**
   * Only assigns; it performs no null checks of its own, so the non-null fields depend on bind
   * having stopped at any missing view.
   */
  private Widgetlayout3x1Binding(@NonNull FrameLayout rootView, @NonNull ImageButton butEnabled,
      @NonNull ImageView butSpeaker, @NonNull LinearLayout layout,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayoutRow1,
      @NonNull TextView textViewStatus2, @NonNull TextView textViewStatus3,
      @NonNull TextView textViewTitle, @NonNull TextView textViewTitle2,
      @NonNull TextView textViewTitle3, @NonNull ImageButton widgetButton2,
      @NonNull ImageButton widgetButton3, @NonNull FrameLayout widgetframe) {
    this.rootView = rootView;
    this.butEnabled = butEnabled;
    this.butSpeaker = butSpeaker;
    this.layout = layout;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayoutRow1 = linearLayoutRow1;
    this.textViewStatus2 = textViewStatus2;
    this.textViewStatus3 = textViewStatus3;
    this.textViewTitle = textViewTitle;
    this.textViewTitle2 = textViewTitle2;
    this.textViewTitle3 = textViewTitle3;
    this.widgetButton2 = widgetButton2;
    this.widgetButton3 = widgetButton3;
    this.widgetframe = widgetframe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Widgetlayout3x1Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Widgetlayout3x1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so the inflater can still use parent to build the root's
    // layout params, while the attach itself is done by addView; attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widgetlayout3x1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding right after inflation makes a layout that lacks a required id fail at creation
    // rather than on a later field access.
    return bind(root);
  }

  @NonNull
  public static Widgetlayout3x1Binding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id" for the error below.
    int id;
    // Ids are checked in the order written, so only the first missing one is reported: with
    // butSpeaker and textViewTitle3 both absent, the message names butSpeaker. A view that exists
    // under an id but has another type makes the assignment throw ClassCastException instead.
    missingId: {
      id = R.id.butEnabled;
      ImageButton butEnabled = ViewBindings.findChildViewById(rootView, id);
      if (butEnabled == null) {
        break missingId;
      }

      id = R.id.butSpeaker;
      ImageView butSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (butSpeaker == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayoutRow1;
      LinearLayout linearLayoutRow1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRow1 == null) {
        break missingId;
      }

      id = R.id.textViewStatus2;
      TextView textViewStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus2 == null) {
        break missingId;
      }

      id = R.id.textViewStatus3;
      TextView textViewStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus3 == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle2;
      TextView textViewTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle2 == null) {
        break missingId;
      }

      id = R.id.textViewTitle3;
      TextView textViewTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle3 == null) {
        break missingId;
      }

      id = R.id.widgetButton2;
      ImageButton widgetButton2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetButton2 == null) {
        break missingId;
      }

      id = R.id.widgetButton3;
      ImageButton widgetButton3 = ViewBindings.findChildViewById(rootView, id);
      if (widgetButton3 == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a FrameLayout, which is only
      // discovered after all fourteen child lookups have passed.
      FrameLayout widgetframe = (FrameLayout) rootView;

      return new Widgetlayout3x1Binding((FrameLayout) rootView, butEnabled, butSpeaker, layout,
          linearLayout1, linearLayout2, linearLayout3, linearLayoutRow1, textViewStatus2,
          textViewStatus3, textViewTitle, textViewTitle2, textViewTitle3, widgetButton2,
          widgetButton3, widgetframe);
    }
    // The message carries the full resource name, such as "com.telbevio.btcarmono:id/butSpeaker",
    // rather than the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
