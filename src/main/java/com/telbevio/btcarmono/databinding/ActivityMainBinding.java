/*
 * Binds the views of the activity_main layout to typed final fields, so callers reach them without
 * looking each one up themselves. Callers either call inflate, which builds the layout and passes
 * its root to bind, or call bind directly on a root they already hold. bind looks up each required
 * child by id in a fixed order and stops at the first lookup that returns null, throwing a
 * NullPointerException that names it. Only when every lookup succeeds does it call the private
 * constructor. The myads child is wrapped by MyadsViewBinding, and viewoptions is the root itself
 * rather than a looked-up child.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.telbevio.btcarmono.R;

/**
 * Instances come only from bind, so every public field holds a view found under the root it was
 * given, and none is ever reassigned.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The view bind received, returned by getRoot; viewoptions refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView BTstatus;

  @NonNull
  public final TemplateView adNative;

  @NonNull
  public final LinearLayout adslayer;

  @NonNull
  public final ImageButton buttonAlternative;

  @NonNull
  public final ImageButton buttonBT;

  @NonNull
  public final ImageButton buttonHelp;

  @NonNull
  public final ImageButton buttonHspOff;

  @NonNull
  public final ImageButton buttonHspOn;

  @NonNull
  public final ImageButton buttonQuit;

  @NonNull
  public final ImageButton buttonSound;

  @NonNull
  public final ImageButton buttonVolumes;

  @NonNull
  public final ImageButton buttonVolumes1;

  @NonNull
  public final CheckBox chkAutoPurchaseTime;

  @NonNull
  public final LinearLayout coinslayout;

  @NonNull
  public final TextView erroradsconsent;

  @NonNull
  public final TextView errorbatteryopttext;

  @NonNull
  public final TextView howmanycoins;

  @NonNull
  public final ImageButton imagehelpspot;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final ListView list;

  /**
   * Holds the binding built from the view found under the myads id, not that View itself.
   */
  @NonNull
  public final MyadsViewBinding myads;

  @NonNull
  public final TextView oreresidue;

  @NonNull
  public final TextView textdbg;

  @NonNull
  public final TextView textmoney;

  @NonNull
  public final TextView textoreresidue;

  @NonNull
  public final LinearLayout timelayout;

  /**
   * Same reference as rootView, because bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final RelativeLayout viewoptions;

  /**
   * Private, so bind is the only caller. It assigns each argument to the field of the same name
   * and does no checks of its own, relying on bind having rejected every null first.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull TextView BTstatus,
      @NonNull TemplateView adNative, @NonNull LinearLayout adslayer,
      @NonNull ImageButton buttonAlternative, @NonNull ImageButton buttonBT,
      @NonNull ImageButton buttonHelp, @NonNull ImageButton buttonHspOff,
      @NonNull ImageButton buttonHspOn, @NonNull ImageButton buttonQuit,
      @NonNull ImageButton buttonSound, @NonNull ImageButton buttonVolumes,
      @NonNull ImageButton buttonVolumes1, @NonNull CheckBox chkAutoPurchaseTime,
      @NonNull LinearLayout coinslayout, @NonNull TextView erroradsconsent,
      @NonNull TextView errorbatteryopttext, @NonNull TextView howmanycoins,
      @NonNull ImageButton imagehelpspot, @NonNull LinearLayout linearLayout1,
      @NonNull ListView list, @NonNull MyadsViewBinding myads, @NonNull TextView oreresidue,
      @NonNull TextView textdbg, @NonNull TextView textmoney, @NonNull TextView textoreresidue,
      @NonNull LinearLayout timelayout, @NonNull RelativeLayout viewoptions) {
    this.rootView = rootView;
    this.BTstatus = BTstatus;
    this.adNative = adNative;
    this.adslayer = adslayer;
    this.buttonAlternative = buttonAlternative;
    this.buttonBT = buttonBT;
    this.buttonHelp = buttonHelp;
    this.buttonHspOff = buttonHspOff;
    this.buttonHspOn = buttonHspOn;
    this.buttonQuit = buttonQuit;
    this.buttonSound = buttonSound;
    this.buttonVolumes = buttonVolumes;
    this.buttonVolumes1 = buttonVolumes1;
    this.chkAutoPurchaseTime = chkAutoPurchaseTime;
    this.coinslayout = coinslayout;
    this.erroradsconsent = erroradsconsent;
    this.errorbatteryopttext = errorbatteryopttext;
    this.howmanycoins = howmanycoins;
    this.imagehelpspot = imagehelpspot;
    this.linearLayout1 = linearLayout1;
    this.list = list;
    this.myads = myads;
    this.oreresidue = oreresidue;
    this.textdbg = textdbg;
    this.textmoney = textmoney;
    this.textoreresidue = textoreresidue;
    this.timelayout = timelayout;
    this.viewoptions = viewoptions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view bind received, which is the layout's root when the binding was built
    // through inflate.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container, and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. The parent only serves to build
    // the root's layout params, and attaching happens separately below. This way the inflater
    // returns the inflated root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child. If attachToParent is true and parent is null,
      // this throws a NullPointerException before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the first in this order
      // is reported. For example, if both BTstatus and textmoney are absent, the message names
      // BTstatus.
      id = R.id.BTstatus;
      // findChildViewById searches only the root's descendants, never the root itself, and returns
      // null when no descendant has the id.
      TextView BTstatus = ViewBindings.findChildViewById(rootView, id);
      if (BTstatus == null) {
        break missingId;
      }

      id = R.id.adNative;
      TemplateView adNative = ViewBindings.findChildViewById(rootView, id);
      if (adNative == null) {
        break missingId;
      }

      id = R.id.adslayer;
      LinearLayout adslayer = ViewBindings.findChildViewById(rootView, id);
      if (adslayer == null) {
        break missingId;
      }

      id = R.id.buttonAlternative;
      ImageButton buttonAlternative = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlternative == null) {
        break missingId;
      }

      id = R.id.buttonBT;
      ImageButton buttonBT = ViewBindings.findChildViewById(rootView, id);
      if (buttonBT == null) {
        break missingId;
      }

      id = R.id.buttonHelp;
      ImageButton buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.buttonHspOff;
      ImageButton buttonHspOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonHspOff == null) {
        break missingId;
      }

      id = R.id.buttonHspOn;
      ImageButton buttonHspOn = ViewBindings.findChildViewById(rootView, id);
      if (buttonHspOn == null) {
        break missingId;
      }

      id = R.id.buttonQuit;
      ImageButton buttonQuit = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuit == null) {
        break missingId;
      }

      id = R.id.buttonSound;
      ImageButton buttonSound = ViewBindings.findChildViewById(rootView, id);
      if (buttonSound == null) {
        break missingId;
      }

      id = R.id.buttonVolumes;
      ImageButton buttonVolumes = ViewBindings.findChildViewById(rootView, id);
      if (buttonVolumes == null) {
        break missingId;
      }

      id = R.id.buttonVolumes1;
      ImageButton buttonVolumes1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonVolumes1 == null) {
        break missingId;
      }

      id = R.id.chkAutoPurchaseTime;
      CheckBox chkAutoPurchaseTime = ViewBindings.findChildViewById(rootView, id);
      if (chkAutoPurchaseTime == null) {
        break missingId;
      }

      id = R.id.coinslayout;
      LinearLayout coinslayout = ViewBindings.findChildViewById(rootView, id);
      if (coinslayout == null) {
        break missingId;
      }

      id = R.id.erroradsconsent;
      TextView erroradsconsent = ViewBindings.findChildViewById(rootView, id);
      if (erroradsconsent == null) {
        break missingId;
      }

      id = R.id.errorbatteryopttext;
      TextView errorbatteryopttext = ViewBindings.findChildViewById(rootView, id);
      if (errorbatteryopttext == null) {
        break missingId;
      }

      id = R.id.howmanycoins;
      TextView howmanycoins = ViewBindings.findChildViewById(rootView, id);
      if (howmanycoins == null) {
        break missingId;
      }

      id = R.id.imagehelpspot;
      ImageButton imagehelpspot = ViewBindings.findChildViewById(rootView, id);
      if (imagehelpspot == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.myads;
      View myads = ViewBindings.findChildViewById(rootView, id);
      if (myads == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container is found, before the remaining
      // lookups. The constructor stores this binding, not the raw view.
      MyadsViewBinding binding_myads = MyadsViewBinding.bind(myads);

      id = R.id.oreresidue;
      TextView oreresidue = ViewBindings.findChildViewById(rootView, id);
      if (oreresidue == null) {
        break missingId;
      }

      id = R.id.textdbg;
      TextView textdbg = ViewBindings.findChildViewById(rootView, id);
      if (textdbg == null) {
        break missingId;
      }

      id = R.id.textmoney;
      TextView textmoney = ViewBindings.findChildViewById(rootView, id);
      if (textmoney == null) {
        break missingId;
      }

      id = R.id.textoreresidue;
      TextView textoreresidue = ViewBindings.findChildViewById(rootView, id);
      if (textoreresidue == null) {
        break missingId;
      }

      id = R.id.timelayout;
      LinearLayout timelayout = ViewBindings.findChildViewById(rootView, id);
      if (timelayout == null) {
        break missingId;
      }

      // findChildViewById never matches the root, so viewoptions is taken from the root directly.
      // If the root is not a RelativeLayout, this cast throws ClassCastException.
      RelativeLayout viewoptions = (RelativeLayout) rootView;

      // Reached only when all lookups succeeded. rootView is cast again for the root field, so
      // getRoot() and viewoptions return the same object.
      return new ActivityMainBinding((RelativeLayout) rootView, BTstatus, adNative, adslayer,
          buttonAlternative, buttonBT, buttonHelp, buttonHspOff, buttonHspOn, buttonQuit,
          buttonSound, buttonVolumes, buttonVolumes1, chkAutoPurchaseTime, coinslayout,
          erroradsconsent, errorbatteryopttext, howmanycoins, imagehelpspot, linearLayout1, list,
          binding_myads, oreresidue, textdbg, textmoney, textoreresidue, timelayout, viewoptions);
    }
    // id still holds the lookup that failed, so the message names that one view by its full
    // resource name, e.g. "com.telbevio.btcarmono:id/textmoney".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing a required id therefore fails here at binding time, rather than later when
    // one of the @NonNull fields would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
