/*
 * Exposes the button, edit field and two text views of the option_activationcode layout under a
 * RelativeLayout root. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up each view by id, in the order buttonSEND, editValue, textTitle, textView00, and builds
 * the binding only if every one exists; otherwise it throws with the name of the first missing id.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

public final class OptionActivationcodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonSEND;

  @NonNull
  public final EditText editValue;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textView00;

  /**
   * Reachable only from bind, which supplies non-null views.
   */
  private OptionActivationcodeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonSEND, @NonNull EditText editValue, @NonNull TextView textTitle,
      @NonNull TextView textView00) {
    this.rootView = rootView;
    this.buttonSEND = buttonSEND;
    this.editValue = editValue;
    this.textTitle = textTitle;
    this.textView00 = textView00;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionActivationcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionActivationcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root itself. If attachToParent is true,
    // addView attaches it to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.option_activationcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionActivationcodeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Finding buttonSEND but not editValue exits here with id set to R.id.editValue, so the error
    // names editValue.
    missingId: {
      id = R.id.buttonSEND;
      Button buttonSEND = ViewBindings.findChildViewById(rootView, id);
      if (buttonSEND == null) {
        break missingId;
      }

      id = R.id.editValue;
      EditText editValue = ViewBindings.findChildViewById(rootView, id);
      if (editValue == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textView00;
      TextView textView00 = ViewBindings.findChildViewById(rootView, id);
      if (textView00 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with another top element type throws
      // ClassCastException.
      return new OptionActivationcodeBinding((RelativeLayout) rootView, buttonSEND, editValue,
          textTitle, textView00);
    }
    // Runs only after a break. It converts the failed id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
