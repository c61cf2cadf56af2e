/*
 * Wraps the view tree of the dialog_loyalty layout in one object whose public final fields hold
 * its 33 child views, so callers reach each view through a field. Both inflate overloads build the
 * tree and pass its root to bind. bind can also be called directly on a tree inflated elsewhere.
 * bind looks up every child by id and hands them all to the private constructor. Because instances
 * come only from bind, every field is non-null once an object exists. getRoot returns the top view
 * of the tree.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

/**
 * Implements ViewBinding, so code written against that interface can accept this binding and call
 * getRoot on it.
 */
public final class DialogLoyaltyBinding implements ViewBinding {
  /**
   * Top of the inflated tree. It is kept private and exposed only through getRoot, and its type is
   * RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonfedelta;

  /**
   * day1 to day7, image1 to image7, imagev1 to imagev7 and ptday1 to ptday7 form four runs of
   * seven views, each numbered 1 to 7. bind looks each run up in ascending order.
   */
  @NonNull
  public final TextView day1;

  @NonNull
  public final TextView day2;

  @NonNull
  public final TextView day3;

  @NonNull
  public final TextView day4;

  @NonNull
  public final TextView day5;

  @NonNull
  public final TextView day6;

  @NonNull
  public final TextView day7;

  @NonNull
  public final TextView didascalia;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final ImageView image6;

  @NonNull
  public final ImageView image7;

  @NonNull
  public final ImageView imagereward;

  @NonNull
  public final ImageView imagev1;

  @NonNull
  public final ImageView imagev2;

  @NonNull
  public final ImageView imagev3;

  @NonNull
  public final ImageView imagev4;

  @NonNull
  public final ImageView imagev5;

  @NonNull
  public final ImageView imagev6;

  @NonNull
  public final ImageView imagev7;

  @NonNull
  public final TextView ptday1;

  @NonNull
  public final TextView ptday2;

  @NonNull
  public final TextView ptday3;

  @NonNull
  public final TextView ptday4;

  @NonNull
  public final TextView ptday5;

  @NonNull
  public final TextView ptday6;

  @NonNull
  public final TextView ptday7;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView title;

  /**
   * Private, so the only way to get an instance is bind, which reaches this call only after every
   * lookup has returned a non-null view. The constructor itself does no checks; it stores each
   * argument in the field of the same name.
   */
  private DialogLoyaltyBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonfedelta,
      @NonNull TextView day1, @NonNull TextView day2, @NonNull TextView day3, @NonNull TextView day4,
      @NonNull TextView day5, @NonNull TextView day6, @NonNull TextView day7,
      @NonNull TextView didascalia, @NonNull ImageView image1, @NonNull ImageView image2,
      @NonNull ImageView image3, @NonNull ImageView image4, @NonNull ImageView image5,
      @NonNull ImageView image6, @NonNull ImageView image7, @NonNull ImageView imagereward,
      @NonNull ImageView imagev1, @NonNull ImageView imagev2, @NonNull ImageView imagev3,
      @NonNull ImageView imagev4, @NonNull ImageView imagev5, @NonNull ImageView imagev6,
      @NonNull ImageView imagev7, @NonNull TextView ptday1, @NonNull TextView ptday2,
      @NonNull TextView ptday3, @NonNull TextView ptday4, @NonNull TextView ptday5,
      @NonNull TextView ptday6, @NonNull TextView ptday7, @NonNull ScrollView scroll,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonfedelta = buttonfedelta;
    this.day1 = day1;
    this.day2 = day2;
    this.day3 = day3;
    this.day4 = day4;
    this.day5 = day5;
    this.day6 = day6;
    this.day7 = day7;
    this.didascalia = didascalia;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.image7 = image7;
    this.imagereward = imagereward;
    this.imagev1 = imagev1;
    this.imagev2 = imagev2;
    this.imagev3 = imagev3;
    this.imagev4 = imagev4;
    this.imagev5 = imagev5;
    this.imagev6 = imagev6;
    this.imagev7 = imagev7;
    this.ptday1 = ptday1;
    this.ptday2 = ptday2;
    this.ptday3 = ptday3;
    this.ptday4 = ptday4;
    this.ptday5 = ptday5;
    this.ptday6 = ptday6;
    this.ptday7 = ptday7;
    this.scroll = scroll;
    this.title = title;
  }

  /**
   * Returns the same RelativeLayout on every call: the object bind received and cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater cannot build layout parameters for the root and the
   * root element's layout_ attributes are dropped. Use the three-argument form when the view will
   * go into a known container.
   */
  @NonNull
  public static DialogLoyaltyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because that case reaches parent.addView and a
   * null parent throws NullPointerException there.
   */
  @NonNull
  public static DialogLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build layout parameters of the parent's type
    // without adding the view. Attaching is done separately below so that bind always gets the
    // layout's own root; with attachToRoot set to true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_loyalty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here for a missing child, a root already added to parent in the step above
    // stays attached.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these ids. After every lookup succeeds, the root is cast to
   * RelativeLayout, which throws ClassCastException if the layout's top element is another type.
   */
  @NonNull
  public static DialogLoyaltyBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by id.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id it just
    // tried. Only the final return leaves the method from inside the block, so the code after it
    // runs only on failure.
    missingId: {
      // id is set before each lookup, so at a break it names the view that was not found. For
      // example, if image2 and ptday5 are both absent, the search stops at image2 and id equals
      // R.id.image2.
      id = R.id.buttonfedelta;
      Button buttonfedelta = ViewBindings.findChildViewById(rootView, id);
      if (buttonfedelta == null) {
        break missingId;
      }

      id = R.id.day1;
      TextView day1 = ViewBindings.findChildViewById(rootView, id);
      if (day1 == null) {
        break missingId;
      }

      id = R.id.day2;
      TextView day2 = ViewBindings.findChildViewById(rootView, id);
      if (day2 == null) {
        break missingId;
      }

      id = R.id.day3;
      TextView day3 = ViewBindings.findChildViewById(rootView, id);
      if (day3 == null) {
        break missingId;
      }

      id = R.id.day4;
      TextView day4 = ViewBindings.findChildViewById(rootView, id);
      if (day4 == null) {
        break missingId;
      }

      id = R.id.day5;
      TextView day5 = ViewBindings.findChildViewById(rootView, id);
      if (day5 == null) {
        break missingId;
      }

      id = R.id.day6;
      TextView day6 = ViewBindings.findChildViewById(rootView, id);
      if (day6 == null) {
        break missingId;
      }

      id = R.id.day7;
      TextView day7 = ViewBindings.findChildViewById(rootView, id);
      if (day7 == null) {
        break missingId;
      }

      id = R.id.didascalia;
      TextView didascalia = ViewBindings.findChildViewById(rootView, id);
      if (didascalia == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.image5;
      ImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.image6;
      ImageView image6 = ViewBindings.findChildViewById(rootView, id);
      if (image6 == null) {
        break missingId;
      }

      id = R.id.image7;
      ImageView image7 = ViewBindings.findChildViewById(rootView, id);
      if (image7 == null) {
        break missingId;
      }

      id = R.id.imagereward;
      ImageView imagereward = ViewBindings.findChildViewById(rootView, id);
      if (imagereward == null) {
        break missingId;
      }

      id = R.id.imagev1;
      ImageView imagev1 = ViewBindings.findChildViewById(rootView, id);
      if (imagev1 == null) {
        break missingId;
      }

      id = R.id.imagev2;
      ImageView imagev2 = ViewBindings.findChildViewById(rootView, id);
      if (imagev2 == null) {
        break missingId;
      }

      id = R.id.imagev3;
      ImageView imagev3 = ViewBindings.findChildViewById(rootView, id);
      if (imagev3 == null) {
        break missingId;
      }

      id = R.id.imagev4;
      ImageView imagev4 = ViewBindings.findChildViewById(rootView, id);
      if (imagev4 == null) {
        break missingId;
      }

      id = R.id.imagev5;
      ImageView imagev5 = ViewBindings.findChildViewById(rootView, id);
      if (imagev5 == null) {
        break missingId;
      }

      id = R.id.imagev6;
      ImageView imagev6 = ViewBindings.findChildViewById(rootView, id);
      if (imagev6 == null) {
        break missingId;
      }

      id = R.id.imagev7;
      ImageView imagev7 = ViewBindings.findChildViewById(rootView, id);
      if (imagev7 == null) {
        break missingId;
      }

      id = R.id.ptday1;
      TextView ptday1 = ViewBindings.findChildViewById(rootView, id);
      if (ptday1 == null) {
        break missingId;
      }

      id = R.id.ptday2;
      TextView ptday2 = ViewBindings.findChildViewById(rootView, id);
      if (ptday2 == null) {
        break missingId;
      }

      id = R.id.ptday3;
      TextView ptday3 = ViewBindings.findChildViewById(rootView, id);
      if (ptday3 == null) {
        break missingId;
      }

      id = R.id.ptday4;
      TextView ptday4 = ViewBindings.findChildViewById(rootView, id);
      if (ptday4 == null) {
        break missingId;
      }

      id = R.id.ptday5;
      TextView ptday5 = ViewBindings.findChildViewById(rootView, id);
      if (ptday5 == null) {
        break missingId;
      }

      id = R.id.ptday6;
      TextView ptday6 = ViewBindings.findChildViewById(rootView, id);
      if (ptday6 == null) {
        break missingId;
      }

      id = R.id.ptday7;
      TextView ptday7 = ViewBindings.findChildViewById(rootView, id);
      if (ptday7 == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All 33 children exist at this point. The arguments must follow the constructor's parameter
      // order, because many neighbours share a type and a swap such as day1 with day2 would still
      // compile.
      return new DialogLoyaltyBinding((RelativeLayout) rootView, buttonfedelta, day1, day2, day3,
          day4, day5, day6, day7, didascalia, image1, image2, image3, image4, image5, image6,
          image7, imagereward, imagev1, imagev2, imagev3, imagev4, imagev5, imagev6, imagev7,
          ptday1, ptday2, ptday3, ptday4, ptday5, ptday6, ptday7, scroll, title);
    }
    // The name has the form package:type/entry, for example "com.telbevio.btcarmono:id/day3". An id
    // unknown to these resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the full resource name, so
    // bind never returns null and the failing id can be read from the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
