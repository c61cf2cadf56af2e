/*
 * Gives typed access to the views of the widgetlayout1x1 layout, whose root is a FrameLayout.
 * inflate builds the tree and passes its root to bind. bind finds nine required child views by id,
 * takes widgetframe from the root itself, and only then creates the binding through the private
 * constructor. The first missing id stops bind with a NullPointerException that names it, so a
 * built binding holds every view.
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

public final class Widgetlayout1x1Binding implements ViewBinding {
  /**
   * Holds the same object as widgetframe. getRoot returns it typed as FrameLayout.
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
  public final LinearLayout linearLayoutRow1;

  @NonNull
  public final TextView textViewStatus2;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewTitle2;

  @NonNull
  public final ImageButton widgetButton2;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameLayout widgetframe;

  /**
   * Only bind calls this, after all nine lookups have succeeded.
   */
  private Widgetlayout1x1Binding(@NonNull FrameLayout rootView, @NonNull ImageButton butEnabled,
      @NonNull ImageView butSpeaker, @NonNull LinearLayout layout,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayoutRow1,
      @NonNull TextView textViewStatus2, @NonNull TextView textViewTitle,
      @NonNull TextView textViewTitle2, @NonNull ImageButton widgetButton2,
      @NonNull FrameLayout widgetframe) {
    this.rootView = rootView;
    this.butEnabled = butEnabled;
    this.butSpeaker = butSpeaker;
    this.layout = layout;
    this.linearLayout1 = linearLayout1;
    this.linearLayoutRow1 = linearLayoutRow1;
    this.textViewStatus2 = textViewStatus2;
    this.textViewTitle = textViewTitle;
    this.textViewTitle2 = textViewTitle2;
    this.widgetButton2 = widgetButton2;
    this.widgetframe = widgetframe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Widgetlayout1x1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static Widgetlayout1x1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root; attachToRoot is false so the inflated
    // root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.widgetlayout1x1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Widgetlayout1x1Binding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to report that id.
    int id;
    // The String after this block reuses the name of this label; labels and variables live in
    // separate namespaces.
    missingId: {
      id = R.id.butEnabled;
      // The result type is inferred from the assignment, so a view of another class under this id
      // throws ClassCastException instead of reaching the missing-id message.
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

      id = R.id.widgetButton2;
      ImageButton widgetButton2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetButton2 == null) {
        break missingId;
      }

      // The lookups search only below the root, so the root is reached by this cast. A root that
      // is not a FrameLayout throws ClassCastException here.
      FrameLayout widgetframe = (FrameLayout) rootView;

      return new Widgetlayout1x1Binding((FrameLayout) rootView, butEnabled, butSpeaker, layout,
          linearLayout1, linearLayoutRow1, textViewStatus2, textViewTitle, textViewTitle2,
          widgetButton2, widgetframe);
    }
    // id still holds the lookup that failed, e.g. the resource name
    // "com.telbevio.btcarmono:id/butEnabled".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown in place of a null result so bind's @NonNull return holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
