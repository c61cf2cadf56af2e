/*
 * Wraps the view tree of the dialog_pelixpoints layout in one object with a public final field for
 * each of its 25 child views: buttons, check boxes, text views, images, two LinearLayout
 * containers and a ScrollView. inflate builds the tree and passes its root to bind. bind resolves
 * each child by id and constructs the binding only when all are found; otherwise it throws naming
 * the first absent id. getRoot gives back the RelativeLayout at the top of the tree.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

/**
 * Implements ViewBinding, so generic code can hold this object by the interface and still reach
 * its root view.
 */
public final class DialogPelixpointsBinding implements ViewBinding {
  /**
   * Private and set once. Outside code reaches it through getRoot, typed as the RelativeLayout
   * that bind casts to.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Six Button fields, button24hours through buttonprestito, are looked up first in bind and in
   * the order they are declared here.
   */
  @NonNull
  public final Button button24hours;

  @NonNull
  public final Button button4hours;

  @NonNull
  public final Button buttonSpot;

  @NonNull
  public final Button buttonfedelta;

  @NonNull
  public final Button buttongrattaevinci;

  @NonNull
  public final Button buttonprestito;

  /**
   * Held as CheckBox, so callers can read or set the checked state without casting.
   */
  @NonNull
  public final CheckBox chkAutoPurchaseTime;

  @NonNull
  public final CheckBox chkDontAskConfirmation;

  @NonNull
  public final TextView didascalia;

  @NonNull
  public final TextView erroradloading;

  @NonNull
  public final TextView erroradsconsent;

  @NonNull
  public final ImageView helpspot;

  @NonNull
  public final ImageView imagemonete;

  @NonNull
  public final ImageView imagetempo;

  /**
   * layoutlimits and layoutlimitsTime are typed as LinearLayout, so any child views inside them
   * are reached through these containers' own methods.
   */
  @NonNull
  public final LinearLayout layoutlimits;

  @NonNull
  public final LinearLayout layoutlimitsTime;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textLimit;

  @NonNull
  public final TextView textLimitTime;

  @NonNull
  public final TextView textLimitTitle;

  @NonNull
  public final TextView textLimitTitleTime;

  @NonNull
  public final TextView textPoints;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTitleTempo;

  /**
   * Private, so instances come only from bind after every child has been found. It performs no
   * validation and simply copies each argument into the matching field.
   */
  private DialogPelixpointsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button button24hours, @NonNull Button button4hours, @NonNull Button buttonSpot,
      @NonNull Button buttonfedelta, @NonNull Button buttongrattaevinci,
      @NonNull Button buttonprestito, @NonNull CheckBox chkAutoPurchaseTime,
      @NonNull CheckBox chkDontAskConfirmation, @NonNull TextView didascalia,
      @NonNull TextView erroradloading, @NonNull TextView erroradsconsent,
      @NonNull ImageView helpspot, @NonNull ImageView imagemonete, @NonNull ImageView imagetempo,
      @NonNull LinearLayout layoutlimits, @NonNull LinearLayout layoutlimitsTime,
      @NonNull ScrollView scroll, @NonNull TextView textLimit, @NonNull TextView textLimitTime,
      @NonNull TextView textLimitTitle, @NonNull TextView textLimitTitleTime,
      @NonNull TextView textPoints, @NonNull TextView textTime, @NonNull TextView textTitle,
      @NonNull TextView textTitleTempo) {
    this.rootView = rootView;
    this.button24hours = button24hours;
    this.button4hours = button4hours;
    this.buttonSpot = buttonSpot;
    this.buttonfedelta = buttonfedelta;
    this.buttongrattaevinci = buttongrattaevinci;
    this.buttonprestito = buttonprestito;
    this.chkAutoPurchaseTime = chkAutoPurchaseTime;
    this.chkDontAskConfirmation = chkDontAskConfirmation;
    this.didascalia = didascalia;
    this.erroradloading = erroradloading;
    this.erroradsconsent = erroradsconsent;
    this.helpspot = helpspot;
    this.imagemonete = imagemonete;
    this.imagetempo = imagetempo;
    this.layoutlimits = layoutlimits;
    this.layoutlimitsTime = layoutlimitsTime;
    this.scroll = scroll;
    this.textLimit = textLimit;
    this.textLimitTime = textLimitTime;
    this.textLimitTitle = textLimitTitle;
    this.textLimitTitleTime = textLimitTitleTime;
    this.textPoints = textPoints;
    this.textTime = textTime;
    this.textTitle = textTitle;
    this.textTitleTempo = textTitleTempo;
  }

  /**
   * Returns the RelativeLayout passed to the constructor; the same object comes back on each call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ attributes are not turned into layout parameters,
   * because LayoutInflater has no container type to build them for.
   */
  @NonNull
  public static DialogPelixpointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null; otherwise the addView call below throws
   * NullPointerException.
   */
  @NonNull
  public static DialogPelixpointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root, which
    // bind requires. With true, LayoutInflater would return parent, and bind would search and cast
    // the wrong view.
    View root = inflater.inflate(R.layout.dialog_pelixpoints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on a tree inflated elsewhere, as long as it contains every id below. On success the
   * root is cast to RelativeLayout, so another top element throws ClassCastException.
   */
  @NonNull
  public static DialogPelixpointsBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by id.
    int id;
    // The block is left either by the return at its end or by a break. A break carries the last id
    // tried out to the failure code that follows.
    missingId: {
      // Lookup order follows the declaration order. For example, if buttonSpot and helpspot are
      // both absent, the error names buttonSpot, since it is checked earlier and the search stops
      // there.
      id = R.id.button24hours;
      Button button24hours = ViewBindings.findChildViewById(rootView, id);
      if (button24hours == null) {
        break missingId;
      }

      id = R.id.button4hours;
      Button button4hours = ViewBindings.findChildViewById(rootView, id);
      if (button4hours == null) {
        break missingId;
      }

      id = R.id.buttonSpot;
      Button buttonSpot = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpot == null) {
        break missingId;
      }

      id = R.id.buttonfedelta;
      Button buttonfedelta = ViewBindings.findChildViewById(rootView, id);
      if (buttonfedelta == null) {
        break missingId;
      }

      id = R.id.buttongrattaevinci;
      Button buttongrattaevinci = ViewBindings.findChildViewById(rootView, id);
      if (buttongrattaevinci == null) {
        break missingId;
      }

      id = R.id.buttonprestito;
      Button buttonprestito = ViewBindings.findChildViewById(rootView, id);
      if (buttonprestito == null) {
        break missingId;
      }

      id = R.id.chkAutoPurchaseTime;
      CheckBox chkAutoPurchaseTime = ViewBindings.findChildViewById(rootView, id);
      if (chkAutoPurchaseTime == null) {
        break missingId;
      }

      id = R.id.chkDontAskConfirmation;
      CheckBox chkDontAskConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (chkDontAskConfirmation == null) {
        break missingId;
      }

      id = R.id.didascalia;
      TextView didascalia = ViewBindings.findChildViewById(rootView, id);
      if (didascalia == null) {
        break missingId;
      }

      id = R.id.erroradloading;
      TextView erroradloading = ViewBindings.findChildViewById(rootView, id);
      if (erroradloading == null) {
        break missingId;
      }

      id = R.id.erroradsconsent;
      TextView erroradsconsent = ViewBindings.findChildViewById(rootView, id);
      if (erroradsconsent == null) {
        break missingId;
      }

      id = R.id.helpspot;
      ImageView helpspot = ViewBindings.findChildViewById(rootView, id);
      if (helpspot == null) {
        break missingId;
      }

      id = R.id.imagemonete;
      ImageView imagemonete = ViewBindings.findChildViewById(rootView, id);
      if (imagemonete == null) {
        break missingId;
      }

      id = R.id.imagetempo;
      ImageView imagetempo = ViewBindings.findChildViewById(rootView, id);
      if (imagetempo == null) {
        break missingId;
      }

      id = R.id.layoutlimits;
      LinearLayout layoutlimits = ViewBindings.findChildViewById(rootView, id);
      if (layoutlimits == null) {
        break missingId;
      }

      id = R.id.layoutlimitsTime;
      LinearLayout layoutlimitsTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutlimitsTime == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.textLimit;
      TextView textLimit = ViewBindings.findChildViewById(rootView, id);
      if (textLimit == null) {
        break missingId;
      }

      id = R.id.textLimitTime;
      TextView textLimitTime = ViewBindings.findChildViewById(rootView, id);
      if (textLimitTime == null) {
        break missingId;
      }

      id = R.id.textLimitTitle;
      TextView textLimitTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLimitTitle == null) {
        break missingId;
      }

      id = R.id.textLimitTitleTime;
      TextView textLimitTitleTime = ViewBindings.findChildViewById(rootView, id);
      if (textLimitTitleTime == null) {
        break missingId;
      }

      id = R.id.textPoints;
      TextView textPoints = ViewBindings.findChildViewById(rootView, id);
      if (textPoints == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textTitleTempo;
      TextView textTitleTempo = ViewBindings.findChildViewById(rootView, id);
      if (textTitleTempo == null) {
        break missingId;
      }

      // Every lookup has succeeded here. Several arguments share a type, such as the 8 TextViews
      // from textLimit to textTitleTempo, so a reordering would compile yet bind views to the
      // wrong fields.
      return new DialogPelixpointsBinding((RelativeLayout) rootView, button24hours, button4hours,
          buttonSpot, buttonfedelta, buttongrattaevinci, buttonprestito, chkAutoPurchaseTime,
          chkDontAskConfirmation, didascalia, erroradloading, erroradsconsent, helpspot,
          imagemonete, imagetempo, layoutlimits, layoutlimitsTime, scroll, textLimit, textLimitTime,
          textLimitTitle, textLimitTitleTime, textPoints, textTime, textTitle, textTitleTempo);
    }
    // Produces a name such as "com.telbevio.btcarmono:id/textPoints". An id with no resource entry
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports absence with NullPointerException rather than returning null. The message ends with
    // the resource name of the id that stopped the search.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
