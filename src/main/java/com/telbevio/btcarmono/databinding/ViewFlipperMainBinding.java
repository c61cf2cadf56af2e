/*
 * Gives typed access to the views of the view_flipper_main layout. inflate builds the view tree
 * from that layout and hands the root to bind. bind looks up thirty-one required child views by id
 * and passes them, with the root, to the private constructor only when every one of them is
 * present. A binding is therefore never partly filled: the first id that cannot be found ends bind
 * with a NullPointerException naming that id. Callers either inflate a fresh tree or call bind on
 * a tree already built from this layout, then use getRoot to place or reach it.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

public final class ViewFlipperMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the view it receives to RelativeLayout,
   * so the layout's top-level element must be one or binding fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollView SCROLLID;

  @NonNull
  public final ScrollView SCROLLID2;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonProcedi;

  @NonNull
  public final ImageButton buttonbacktitle2;

  @NonNull
  public final ImageButton buttonbacktitle3;

  @NonNull
  public final ImageButton buttonbacktitle4;

  @NonNull
  public final ImageButton buttonspecial1;

  @NonNull
  public final ImageButton buttonspecial2;

  @NonNull
  public final ImageButton buttonspecial3;

  @NonNull
  public final ImageButton buttonspecial4;

  @NonNull
  public final ImageButton buttonspecial5;

  @NonNull
  public final TextView didascalia;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout layoutPresentation;

  @NonNull
  public final RelativeLayout layoutbottombuttons;

  @NonNull
  public final RelativeLayout layoutmidbuttons;

  /**
   * A separate view from layouttextver below. The two ids differ only in letter case, and bind
   * requires both to exist.
   */
  @NonNull
  public final RelativeLayout layouttextVer;

  @NonNull
  public final RelativeLayout layouttextver;

  @NonNull
  public final LinearLayout lineartext;

  @NonNull
  public final TextView textPage;

  @NonNull
  public final TextView textVer;

  @NonNull
  public final TextView textViewCredits0;

  @NonNull
  public final TextView textViewVersionNotes;

  @NonNull
  public final TextView textViewVersionNotes2;

  @NonNull
  public final TextView titolo;

  @NonNull
  public final TextView titolo3;

  @NonNull
  public final TextView titolo4;

  /**
   * Filled from the id view_flipper rather than an id matching this field's name, so a missing
   * flipper is reported under view_flipper.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Private, so instances come only from bind, which calls this only after every lookup has
   * returned a non-null view; no field of a built binding is null.
   */
  private ViewFlipperMainBinding(@NonNull RelativeLayout rootView, @NonNull ScrollView SCROLLID,
      @NonNull ScrollView SCROLLID2, @NonNull Button buttonBack, @NonNull Button buttonProcedi,
      @NonNull ImageButton buttonbacktitle2, @NonNull ImageButton buttonbacktitle3,
      @NonNull ImageButton buttonbacktitle4, @NonNull ImageButton buttonspecial1,
      @NonNull ImageButton buttonspecial2, @NonNull ImageButton buttonspecial3,
      @NonNull ImageButton buttonspecial4, @NonNull ImageButton buttonspecial5,
      @NonNull TextView didascalia, @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull LinearLayout layoutPresentation,
      @NonNull RelativeLayout layoutbottombuttons, @NonNull RelativeLayout layoutmidbuttons,
      @NonNull RelativeLayout layouttextVer, @NonNull RelativeLayout layouttextver,
      @NonNull LinearLayout lineartext, @NonNull TextView textPage, @NonNull TextView textVer,
      @NonNull TextView textViewCredits0, @NonNull TextView textViewVersionNotes,
      @NonNull TextView textViewVersionNotes2, @NonNull TextView titolo, @NonNull TextView titolo3,
      @NonNull TextView titolo4, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.SCROLLID = SCROLLID;
    this.SCROLLID2 = SCROLLID2;
    this.buttonBack = buttonBack;
    this.buttonProcedi = buttonProcedi;
    this.buttonbacktitle2 = buttonbacktitle2;
    this.buttonbacktitle3 = buttonbacktitle3;
    this.buttonbacktitle4 = buttonbacktitle4;
    this.buttonspecial1 = buttonspecial1;
    this.buttonspecial2 = buttonspecial2;
    this.buttonspecial3 = buttonspecial3;
    this.buttonspecial4 = buttonspecial4;
    this.buttonspecial5 = buttonspecial5;
    this.didascalia = didascalia;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.layoutPresentation = layoutPresentation;
    this.layoutbottombuttons = layoutbottombuttons;
    this.layoutmidbuttons = layoutmidbuttons;
    this.layouttextVer = layouttextVer;
    this.layouttextver = layouttextver;
    this.lineartext = lineartext;
    this.textPage = textPage;
    this.textVer = textVer;
    this.textViewCredits0 = textViewCredits0;
    this.textViewVersionNotes = textViewVersionNotes;
    this.textViewVersionNotes2 = textViewVersionNotes2;
    this.titolo = titolo;
    this.titolo3 = titolo3;
    this.titolo4 = titolo4;
    this.viewFlipper = viewFlipper;
  }

  /**
   * Returns the same object that bind received, typed as RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlipperMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams for the root from its layout_
    // attributes; the view gets params only when the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlipperMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root. attachToRoot
    // stays false so the call returns the inflated root itself, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.view_flipper_main, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly; the
    // root is appended after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout edit that drops any required id makes this throw at inflation time, not later at
    // first use of the field.
    return bind(root);
  }

  /**
   * Works on any tree built from view_flipper_main. Lookups cover only the views below rootView,
   * and the root itself is taken by cast.
   */
  @NonNull
  public static ViewFlipperMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to report that id.
    int id;
    // The label and the String declared after the block share the name missingId; Java keeps
    // labels in a separate namespace, so they do not clash.
    missingId: {
      id = R.id.SCROLLID;
      // findChildViewById infers its return type from the assignment. A view of another class
      // under this id fails with ClassCastException here, not with the missing-id message.
      ScrollView SCROLLID = ViewBindings.findChildViewById(rootView, id);
      if (SCROLLID == null) {
        break missingId;
      }

      id = R.id.SCROLLID2;
      ScrollView SCROLLID2 = ViewBindings.findChildViewById(rootView, id);
      if (SCROLLID2 == null) {
        break missingId;
      }

      // Lookups run in field order, so if both buttonBack and titolo were absent, only buttonBack
      // would be named in the exception.
      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonProcedi;
      Button buttonProcedi = ViewBindings.findChildViewById(rootView, id);
      if (buttonProcedi == null) {
        break missingId;
      }

      id = R.id.buttonbacktitle2;
      ImageButton buttonbacktitle2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonbacktitle2 == null) {
        break missingId;
      }

      id = R.id.buttonbacktitle3;
      ImageButton buttonbacktitle3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonbacktitle3 == null) {
        break missingId;
      }

      id = R.id.buttonbacktitle4;
      ImageButton buttonbacktitle4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonbacktitle4 == null) {
        break missingId;
      }

      id = R.id.buttonspecial1;
      ImageButton buttonspecial1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonspecial1 == null) {
        break missingId;
      }

      id = R.id.buttonspecial2;
      ImageButton buttonspecial2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonspecial2 == null) {
        break missingId;
      }

      id = R.id.buttonspecial3;
      ImageButton buttonspecial3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonspecial3 == null) {
        break missingId;
      }

      id = R.id.buttonspecial4;
      ImageButton buttonspecial4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonspecial4 == null) {
        break missingId;
      }

      id = R.id.buttonspecial5;
      ImageButton buttonspecial5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonspecial5 == null) {
        break missingId;
      }

      id = R.id.didascalia;
      TextView didascalia = ViewBindings.findChildViewById(rootView, id);
      if (didascalia == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.layoutPresentation;
      LinearLayout layoutPresentation = ViewBindings.findChildViewById(rootView, id);
      if (layoutPresentation == null) {
        break missingId;
      }

      id = R.id.layoutbottombuttons;
      RelativeLayout layoutbottombuttons = ViewBindings.findChildViewById(rootView, id);
      if (layoutbottombuttons == null) {
        break missingId;
      }

      id = R.id.layoutmidbuttons;
      RelativeLayout layoutmidbuttons = ViewBindings.findChildViewById(rootView, id);
      if (layoutmidbuttons == null) {
        break missingId;
      }

      id = R.id.layouttextVer;
      RelativeLayout layouttextVer = ViewBindings.findChildViewById(rootView, id);
      if (layouttextVer == null) {
        break missingId;
      }

      // Looked up separately from layouttextVer. A layout holding only one of the two case
      // variants still fails at whichever lookup is missing.
      id = R.id.layouttextver;
      RelativeLayout layouttextver = ViewBindings.findChildViewById(rootView, id);
      if (layouttextver == null) {
        break missingId;
      }

      id = R.id.lineartext;
      LinearLayout lineartext = ViewBindings.findChildViewById(rootView, id);
      if (lineartext == null) {
        break missingId;
      }

      id = R.id.textPage;
      TextView textPage = ViewBindings.findChildViewById(rootView, id);
      if (textPage == null) {
        break missingId;
      }

      id = R.id.textVer;
      TextView textVer = ViewBindings.findChildViewById(rootView, id);
      if (textVer == null) {
        break missingId;
      }

      id = R.id.textViewCredits0;
      TextView textViewCredits0 = ViewBindings.findChildViewById(rootView, id);
      if (textViewCredits0 == null) {
        break missingId;
      }

      id = R.id.textViewVersionNotes;
      TextView textViewVersionNotes = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionNotes == null) {
        break missingId;
      }

      id = R.id.textViewVersionNotes2;
      TextView textViewVersionNotes2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionNotes2 == null) {
        break missingId;
      }

      id = R.id.titolo;
      TextView titolo = ViewBindings.findChildViewById(rootView, id);
      if (titolo == null) {
        break missingId;
      }

      id = R.id.titolo3;
      TextView titolo3 = ViewBindings.findChildViewById(rootView, id);
      if (titolo3 == null) {
        break missingId;
      }

      id = R.id.titolo4;
      TextView titolo4 = ViewBindings.findChildViewById(rootView, id);
      if (titolo4 == null) {
        break missingId;
      }

      // The id name differs from the field name. A missing flipper gives a message ending in
      // id/view_flipper, which is the name to search for in the layout.
      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups succeeded. The cast of rootView is the last check
      // and throws ClassCastException if the layout root is not a RelativeLayout.
      return new ViewFlipperMainBinding((RelativeLayout) rootView, SCROLLID, SCROLLID2, buttonBack,
          buttonProcedi, buttonbacktitle2, buttonbacktitle3, buttonbacktitle4, buttonspecial1,
          buttonspecial2, buttonspecial3, buttonspecial4, buttonspecial5, didascalia, imageView1,
          imageView2, imageView3, layoutPresentation, layoutbottombuttons, layoutmidbuttons,
          layouttextVer, layouttextver, lineartext, textPage, textVer, textViewCredits0,
          textViewVersionNotes, textViewVersionNotes2, titolo, titolo3, titolo4, viewFlipper);
    }
    // Reached only through a break, so id still holds the lookup that failed. getResourceName
    // yields the full "package:type/entry" form, e.g. "com.telbevio.btcarmono:id/buttonBack".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull contract of bind, so callers never
    // need a null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
