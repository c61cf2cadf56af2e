/*
 * Wraps the option_parameters_dialog layout so callers reach its child views through typed final
 * fields instead of repeated lookups. An instance comes either from inflate, which builds the view
 * tree and then hands it to bind, or from bind directly on a tree the caller already has. bind
 * looks up each child id in a fixed order and either returns a fully filled instance or throws, so
 * a returned binding never holds a null field. The myads child is kept as its own nested
 * MyadsViewBinding rather than as a bare view.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.telbevio.btcarmono.R;

public final class OptionParametersDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TemplateView adNative;

  @NonNull
  public final TextView audiosourcetext;

  @NonNull
  public final CheckBox checkBoxTimer;

  @NonNull
  public final MyadsViewBinding myads;

  @NonNull
  public final TextView note;

  @NonNull
  public final EditText nsamples;

  @NonNull
  public final TextView nsamplestext;

  @NonNull
  public final Spinner spinneraudiosource;

  @NonNull
  public final TextView textView0;

  @NonNull
  public final EditText timervalue;

  @NonNull
  public final TextView volumetext;

  @NonNull
  public final EditText volumethreshold;

  /**
   * Private so that instances come only from bind, after every child view has been found.
   */
  private OptionParametersDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TemplateView adNative, @NonNull TextView audiosourcetext,
      @NonNull CheckBox checkBoxTimer, @NonNull MyadsViewBinding myads, @NonNull TextView note,
      @NonNull EditText nsamples, @NonNull TextView nsamplestext,
      @NonNull Spinner spinneraudiosource, @NonNull TextView textView0,
      @NonNull EditText timervalue, @NonNull TextView volumetext,
      @NonNull EditText volumethreshold) {
    this.rootView = rootView;
    this.adNative = adNative;
    this.audiosourcetext = audiosourcetext;
    this.checkBoxTimer = checkBoxTimer;
    this.myads = myads;
    this.note = note;
    this.nsamples = nsamples;
    this.nsamplestext = nsamplestext;
    this.spinneraudiosource = spinneraudiosource;
    this.textView0 = textView0;
    this.timervalue = timervalue;
    this.volumetext = volumetext;
    this.volumethreshold = volumethreshold;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionParametersDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionParametersDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it, but
    // attaching is always left to the next step, so the same path serves both values of
    // attachToParent.
    View root = inflater.inflate(R.layout.option_parameters_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionParametersDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in this order and stop at the first miss, so id names only the first absent
    // view; for example, if both note and nsamples were absent, the message would name note.
    missingId: {
      id = R.id.adNative;
      TemplateView adNative = ViewBindings.findChildViewById(rootView, R.id.adNative);
      if (adNative == null) {
        break missingId;
      }

      id = R.id.audiosourcetext;
      TextView audiosourcetext = ViewBindings.findChildViewById(rootView, R.id.audiosourcetext);
      if (audiosourcetext == null) {
        break missingId;
      }

      id = R.id.checkBoxTimer;
      CheckBox checkBoxTimer = ViewBindings.findChildViewById(rootView, R.id.checkBoxTimer);
      if (checkBoxTimer == null) {
        break missingId;
      }

      id = R.id.myads;
      View myads = ViewBindings.findChildViewById(rootView, R.id.myads);
      if (myads == null) {
        break missingId;
      }
      // The nested binding is built as soon as myads is found, before the later lookups; if one of
      // those fails, it is dropped with the rest.
      MyadsViewBinding binding_myads = MyadsViewBinding.bind(myads);

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, R.id.note);
      if (note == null) {
        break missingId;
      }

      id = R.id.nsamples;
      EditText nsamples = ViewBindings.findChildViewById(rootView, R.id.nsamples);
      if (nsamples == null) {
        break missingId;
      }

      id = R.id.nsamplestext;
      TextView nsamplestext = ViewBindings.findChildViewById(rootView, R.id.nsamplestext);
      if (nsamplestext == null) {
        break missingId;
      }

      id = R.id.spinneraudiosource;
      Spinner spinneraudiosource = ViewBindings.findChildViewById(rootView, R.id.spinneraudiosource);
      if (spinneraudiosource == null) {
        break missingId;
      }

      id = R.id.textView0;
      TextView textView0 = ViewBindings.findChildViewById(rootView, R.id.textView0);
      if (textView0 == null) {
        break missingId;
      }

      id = R.id.timervalue;
      EditText timervalue = ViewBindings.findChildViewById(rootView, R.id.timervalue);
      if (timervalue == null) {
        break missingId;
      }

      id = R.id.volumetext;
      TextView volumetext = ViewBindings.findChildViewById(rootView, R.id.volumetext);
      if (volumetext == null) {
        break missingId;
      }

      id = R.id.volumethreshold;
      EditText volumethreshold = ViewBindings.findChildViewById(rootView, R.id.volumethreshold);
      if (volumethreshold == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // given root is not a RelativeLayout.
      return new OptionParametersDialogBinding((RelativeLayout) rootView, adNative,
          audiosourcetext, checkBoxTimer, binding_myads, note, nsamples, nsamplestext,
          spinneraudiosource, textView0, timervalue, volumetext, volumethreshold);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, of the form package:id/name, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
