/*
 * Wraps the option_volumes layout so callers reach its child views through typed final fields
 * instead of repeated lookups. Besides adNative, helpvolume and the nested myads binding, the
 * layout holds five groups, each made of a SeekBar and two TextViews that share one infix: A, BT,
 * M, R or V. inflate builds the tree and passes it to bind, and bind can also be called alone on
 * an existing tree. bind finds all eighteen children in a fixed order and either returns an
 * instance with every field set or throws naming the first missing id.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.telbevio.btcarmono.R;

public final class OptionVolumesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TemplateView adNative;

  @NonNull
  public final TextView helpvolume;

  @NonNull
  public final MyadsViewBinding myads;

  /**
   * The five SeekBars each pair with a perc and a text TextView carrying the same infix; bind
   * looks up the three of a group one after another.
   */
  @NonNull
  public final SeekBar volumeAbar;

  @NonNull
  public final TextView volumeAperc;

  @NonNull
  public final TextView volumeAtext;

  @NonNull
  public final SeekBar volumeBTbar;

  @NonNull
  public final TextView volumeBTperc;

  @NonNull
  public final TextView volumeBTtext;

  @NonNull
  public final SeekBar volumeMbar;

  @NonNull
  public final TextView volumeMperc;

  @NonNull
  public final TextView volumeMtext;

  @NonNull
  public final SeekBar volumeRbar;

  @NonNull
  public final TextView volumeRperc;

  @NonNull
  public final TextView volumeRtext;

  @NonNull
  public final SeekBar volumeVbar;

  @NonNull
  public final TextView volumeVperc;

  @NonNull
  public final TextView volumeVtext;

  /**
   * Private so that instances come only from bind, once every child view has been found.
   */
  private OptionVolumesBinding(@NonNull RelativeLayout rootView, @NonNull TemplateView adNative,
      @NonNull TextView helpvolume, @NonNull MyadsViewBinding myads,
      @NonNull SeekBar volumeAbar, @NonNull TextView volumeAperc, @NonNull TextView volumeAtext,
      @NonNull SeekBar volumeBTbar, @NonNull TextView volumeBTperc,
      @NonNull TextView volumeBTtext, @NonNull SeekBar volumeMbar, @NonNull TextView volumeMperc,
      @NonNull TextView volumeMtext, @NonNull SeekBar volumeRbar, @NonNull TextView volumeRperc,
      @NonNull TextView volumeRtext, @NonNull SeekBar volumeVbar, @NonNull TextView volumeVperc,
      @NonNull TextView volumeVtext) {
    this.rootView = rootView;
    this.adNative = adNative;
    this.helpvolume = helpvolume;
    this.myads = myads;
    this.volumeAbar = volumeAbar;
    this.volumeAperc = volumeAperc;
    this.volumeAtext = volumeAtext;
    this.volumeBTbar = volumeBTbar;
    this.volumeBTperc = volumeBTperc;
    this.volumeBTtext = volumeBTtext;
    this.volumeMbar = volumeMbar;
    this.volumeMperc = volumeMperc;
    this.volumeMtext = volumeMtext;
    this.volumeRbar = volumeRbar;
    this.volumeRperc = volumeRperc;
    this.volumeRtext = volumeRtext;
    this.volumeVbar = volumeVbar;
    this.volumeVperc = volumeVperc;
    this.volumeVtext = volumeVtext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionVolumesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionVolumesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params for the root; attaching is
    // always done separately below, whatever attachToParent says, so both cases share one path.
    View root = inflater.inflate(R.layout.option_volumes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whichever way the tree was built, bind does the lookups, so a missing view fails the same
    // way from inflate and from a direct bind call.
    return bind(root);
  }

  @NonNull
  public static OptionVolumesBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in the order below and stop at the first miss; with volumeBTperc and volumeRtext
    // both absent, id would hold volumeBTperc, since it is checked first.
    missingId: {
      id = R.id.adNative;
      TemplateView adNative = ViewBindings.findChildViewById(rootView, R.id.adNative);
      if (adNative == null) {
        break missingId;
      }

      id = R.id.helpvolume;
      TextView helpvolume = ViewBindings.findChildViewById(rootView, R.id.helpvolume);
      if (helpvolume == null) {
        break missingId;
      }

      id = R.id.myads;
      View myads = ViewBindings.findChildViewById(rootView, R.id.myads);
      if (myads == null) {
        break missingId;
      }
      // Built as soon as myads is found, before the fifteen SeekBar and TextView lookups; if any
      // of those fails, this nested binding is discarded.
      MyadsViewBinding binding_myads = MyadsViewBinding.bind(myads);

      // From here the lookups go group by group, bar then perc then text, for A, BT, M, R and V in
      // that order.
      id = R.id.volumeAbar;
      SeekBar volumeAbar = ViewBindings.findChildViewById(rootView, R.id.volumeAbar);
      if (volumeAbar == null) {
        break missingId;
      }

      id = R.id.volumeAperc;
      TextView volumeAperc = ViewBindings.findChildViewById(rootView, R.id.volumeAperc);
      if (volumeAperc == null) {
        break missingId;
      }

      id = R.id.volumeAtext;
      TextView volumeAtext = ViewBindings.findChildViewById(rootView, R.id.volumeAtext);
      if (volumeAtext == null) {
        break missingId;
      }

      id = R.id.volumeBTbar;
      SeekBar volumeBTbar = ViewBindings.findChildViewById(rootView, R.id.volumeBTbar);
      if (volumeBTbar == null) {
        break missingId;
      }

      id = R.id.volumeBTperc;
      TextView volumeBTperc = ViewBindings.findChildViewById(rootView, R.id.volumeBTperc);
      if (volumeBTperc == null) {
        break missingId;
      }

      id = R.id.volumeBTtext;
      TextView volumeBTtext = ViewBindings.findChildViewById(rootView, R.id.volumeBTtext);
      if (volumeBTtext == null) {
        break missingId;
      }

      id = R.id.volumeMbar;
      SeekBar volumeMbar = ViewBindings.findChildViewById(rootView, R.id.volumeMbar);
      if (volumeMbar == null) {
        break missingId;
      }

      id = R.id.volumeMperc;
      TextView volumeMperc = ViewBindings.findChildViewById(rootView, R.id.volumeMperc);
      if (volumeMperc == null) {
        break missingId;
      }

      id = R.id.volumeMtext;
      TextView volumeMtext = ViewBindings.findChildViewById(rootView, R.id.volumeMtext);
      if (volumeMtext == null) {
        break missingId;
      }

      id = R.id.volumeRbar;
      SeekBar volumeRbar = ViewBindings.findChildViewById(rootView, R.id.volumeRbar);
      if (volumeRbar == null) {
        break missingId;
      }

      id = R.id.volumeRperc;
      TextView volumeRperc = ViewBindings.findChildViewById(rootView, R.id.volumeRperc);
      if (volumeRperc == null) {
        break missingId;
      }

      id = R.id.volumeRtext;
      TextView volumeRtext = ViewBindings.findChildViewById(rootView, R.id.volumeRtext);
      if (volumeRtext == null) {
        break missingId;
      }

      id = R.id.volumeVbar;
      SeekBar volumeVbar = ViewBindings.findChildViewById(rootView, R.id.volumeVbar);
      if (volumeVbar == null) {
        break missingId;
      }

      id = R.id.volumeVperc;
      TextView volumeVperc = ViewBindings.findChildViewById(rootView, R.id.volumeVperc);
      if (volumeVperc == null) {
        break missingId;
      }

      id = R.id.volumeVtext;
      TextView volumeVtext = ViewBindings.findChildViewById(rootView, R.id.volumeVtext);
      if (volumeVtext == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // the given root is not a RelativeLayout.
      return new OptionVolumesBinding((RelativeLayout) rootView, adNative, helpvolume,
          binding_myads, volumeAbar, volumeAperc, volumeAtext, volumeBTbar, volumeBTperc,
          volumeBTtext, volumeMbar, volumeMperc, volumeMtext, volumeRbar, volumeRperc, volumeRtext,
          volumeVbar, volumeVperc, volumeVtext);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full name, of
    // the form package:id/name, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
