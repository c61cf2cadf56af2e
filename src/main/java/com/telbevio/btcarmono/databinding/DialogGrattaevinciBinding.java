/*
 * Binds the children of the dialog_grattaevinci layout, under a RelativeLayout root, to typed
 * final fields. inflate creates the layout and passes its root to bind. bind looks up each
 * required child by id in a fixed order and calls the private constructor only when none is
 * missing. The first lookup that returns null leaves the labeled block with id still set to it,
 * and bind then throws a NullPointerException carrying that id's full resource name. The sgratta1
 * to sgratta9 fields are looked up one by one like every other view, with no loop or array behind
 * them.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

/**
 * Every field is final and set once in the constructor, so a binding always refers to the views
 * under the root it was built from.
 */
public final class DialogGrattaevinciBinding implements ViewBinding {
  /**
   * The view handed to bind and returned by getRoot; unlike in ActivityMainBinding, no public
   * field aliases it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonritenta;

  @NonNull
  public final TextView didascalia;

  @NonNull
  public final Button disclaimer;

  @NonNull
  public final TextView esito;

  @NonNull
  public final TextView howmanycoins;

  @NonNull
  public final ImageView image18;

  @NonNull
  public final ImageView imagecoin;

  @NonNull
  public final ImageView imagenosound;

  @NonNull
  public final LinearLayout layoutgratta;

  @NonNull
  public final LinearLayout layoutgratta2;

  @NonNull
  public final LinearLayout layoutgratta3;

  @NonNull
  public final LinearLayout layoutvincite;

  @NonNull
  public final ImageView logowin;

  @NonNull
  public final ImageView okimage;

  /**
   * sgratta1 to sgratta9 are separate fields, so code that treats them as a group must name each
   * one. Adding a tenth means a new field, constructor parameter, lookup and constructor argument.
   */
  @NonNull
  public final ImageView sgratta1;

  @NonNull
  public final ImageView sgratta2;

  @NonNull
  public final ImageView sgratta3;

  @NonNull
  public final ImageView sgratta4;

  @NonNull
  public final ImageView sgratta5;

  @NonNull
  public final ImageView sgratta6;

  @NonNull
  public final ImageView sgratta7;

  @NonNull
  public final ImageView sgratta8;

  @NonNull
  public final ImageView sgratta9;

  /**
   * Parameter order must match the argument order in bind. Many neighbouring parameters share a
   * type, so a swap would still compile; for example, exchanging sgratta1 and sgratta2 would
   * silently bind each field to the other's view.
   */
  private DialogGrattaevinciBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonritenta,
      @NonNull TextView didascalia, @NonNull Button disclaimer, @NonNull TextView esito,
      @NonNull TextView howmanycoins, @NonNull ImageView image18, @NonNull ImageView imagecoin,
      @NonNull ImageView imagenosound, @NonNull LinearLayout layoutgratta,
      @NonNull LinearLayout layoutgratta2, @NonNull LinearLayout layoutgratta3,
      @NonNull LinearLayout layoutvincite, @NonNull ImageView logowin, @NonNull ImageView okimage,
      @NonNull ImageView sgratta1, @NonNull ImageView sgratta2, @NonNull ImageView sgratta3,
      @NonNull ImageView sgratta4, @NonNull ImageView sgratta5, @NonNull ImageView sgratta6,
      @NonNull ImageView sgratta7, @NonNull ImageView sgratta8, @NonNull ImageView sgratta9) {
    this.rootView = rootView;
    this.buttonritenta = buttonritenta;
    this.didascalia = didascalia;
    this.disclaimer = disclaimer;
    this.esito = esito;
    this.howmanycoins = howmanycoins;
    this.image18 = image18;
    this.imagecoin = imagecoin;
    this.imagenosound = imagenosound;
    this.layoutgratta = layoutgratta;
    this.layoutgratta2 = layoutgratta2;
    this.layoutgratta3 = layoutgratta3;
    this.layoutvincite = layoutvincite;
    this.logowin = logowin;
    this.okimage = okimage;
    this.sgratta1 = sgratta1;
    this.sgratta2 = sgratta2;
    this.sgratta3 = sgratta3;
    this.sgratta4 = sgratta4;
    this.sgratta5 = sgratta5;
    this.sgratta6 = sgratta6;
    this.sgratta7 = sgratta7;
    this.sgratta8 = sgratta8;
    this.sgratta9 = sgratta9;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static DialogGrattaevinciBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against a container, and the
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGrattaevinciBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root instead of the parent, which is
    // what bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_grattaevinci, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException before
      // binding.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGrattaevinciBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Order decides which missing view is reported. If both layoutgratta2 and sgratta5 are
      // absent, layoutgratta2 comes first in this sequence and is the one named.
      id = R.id.buttonritenta;
      Button buttonritenta = ViewBindings.findChildViewById(rootView, id);
      if (buttonritenta == null) {
        break missingId;
      }

      id = R.id.didascalia;
      TextView didascalia = ViewBindings.findChildViewById(rootView, id);
      if (didascalia == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      Button disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.esito;
      TextView esito = ViewBindings.findChildViewById(rootView, id);
      if (esito == null) {
        break missingId;
      }

      id = R.id.howmanycoins;
      TextView howmanycoins = ViewBindings.findChildViewById(rootView, id);
      if (howmanycoins == null) {
        break missingId;
      }

      id = R.id.image18;
      ImageView image18 = ViewBindings.findChildViewById(rootView, id);
      if (image18 == null) {
        break missingId;
      }

      id = R.id.imagecoin;
      ImageView imagecoin = ViewBindings.findChildViewById(rootView, id);
      if (imagecoin == null) {
        break missingId;
      }

      id = R.id.imagenosound;
      ImageView imagenosound = ViewBindings.findChildViewById(rootView, id);
      if (imagenosound == null) {
        break missingId;
      }

      id = R.id.layoutgratta;
      LinearLayout layoutgratta = ViewBindings.findChildViewById(rootView, id);
      if (layoutgratta == null) {
        break missingId;
      }

      id = R.id.layoutgratta2;
      LinearLayout layoutgratta2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutgratta2 == null) {
        break missingId;
      }

      id = R.id.layoutgratta3;
      LinearLayout layoutgratta3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutgratta3 == null) {
        break missingId;
      }

      id = R.id.layoutvincite;
      LinearLayout layoutvincite = ViewBindings.findChildViewById(rootView, id);
      if (layoutvincite == null) {
        break missingId;
      }

      id = R.id.logowin;
      ImageView logowin = ViewBindings.findChildViewById(rootView, id);
      if (logowin == null) {
        break missingId;
      }

      id = R.id.okimage;
      ImageView okimage = ViewBindings.findChildViewById(rootView, id);
      if (okimage == null) {
        break missingId;
      }

      // The nine numbered lookups follow the same pattern, and none is optional, so a layout
      // without sgratta9 fails to bind as a whole.
      id = R.id.sgratta1;
      ImageView sgratta1 = ViewBindings.findChildViewById(rootView, id);
      if (sgratta1 == null) {
        break missingId;
      }

      id = R.id.sgratta2;
      ImageView sgratta2 = ViewBindings.findChildViewById(rootView, id);
      if (sgratta2 == null) {
        break missingId;
      }

      id = R.id.sgratta3;
      ImageView sgratta3 = ViewBindings.findChildViewById(rootView, id);
      if (sgratta3 == null) {
        break missingId;
      }

      id = R.id.sgratta4;
      ImageView sgratta4 = ViewBindings.findChildViewById(rootView, id);
      if (sgratta4 == null) {
        break missingId;
      }

      id = R.id.sgratta5;
      ImageView sgratta5 = ViewBindings.findChildViewById(rootView, id);
      if (sgratta5 == null) {
        break missingId;
      }

      id = R.id.sgratta6;
      ImageView sgratta6 = ViewBindings.findChildViewById(rootView, id);
      if (sgratta6 == null) {
        break missingId;
      }

      id = R.id.sgratta7;
      ImageView sgratta7 = ViewBindings.findChildViewById(rootView, id);
      if (sgratta7 == null) {
        break missingId;
      }

      id = R.id.sgratta8;
      ImageView sgratta8 = ViewBindings.findChildViewById(rootView, id);
      if (sgratta8 == null) {
        break missingId;
      }

      id = R.id.sgratta9;
      ImageView sgratta9 = ViewBindings.findChildViewById(rootView, id);
      if (sgratta9 == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded. The cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new DialogGrattaevinciBinding((RelativeLayout) rootView, buttonritenta, didascalia,
          disclaimer, esito, howmanycoins, image18, imagecoin, imagenosound, layoutgratta,
          layoutgratta2, layoutgratta3, layoutvincite, logowin, okimage, sgratta1, sgratta2,
          sgratta3, sgratta4, sgratta5, sgratta6, sgratta7, sgratta8, sgratta9);
    }
    // id is the lookup that failed, and the message carries its full resource name, e.g.
    // "com.telbevio.btcarmono:id/sgratta9".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this exception instead of a binding with a null field, so every @NonNull field
    // of a returned instance holds a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
