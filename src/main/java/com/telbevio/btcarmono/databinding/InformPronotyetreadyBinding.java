/*
 * Exposes the views of the inform_pronotyetready layout as typed fields. Both inflate overloads
 * build the view tree and pass its root to bind. bind looks up the image view and the three text
 * views under that root, then stores them, together with the root, in a new immutable instance.
 * Code that already holds an inflated tree can call bind directly and gets the same checks.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

public final class InformPronotyetreadyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imagewrite;

  @NonNull
  public final TextView okbutton;

  @NonNull
  public final TextView textmessage;

  @NonNull
  public final TextView texttitle;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked for
   * null.
   */
  private InformPronotyetreadyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imagewrite, @NonNull TextView okbutton, @NonNull TextView textmessage,
      @NonNull TextView texttitle) {
    this.rootView = rootView;
    this.imagewrite = imagewrite;
    this.okbutton = okbutton;
    this.textmessage = textmessage;
    this.texttitle = texttitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformPronotyetreadyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformPronotyetreadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which is what bind needs. parent still supplies the layout parameters, and the addView below
    // does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.inform_pronotyetready, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformPronotyetreadyBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in field order and stop at the first miss. If both okbutton and texttitle are
    // absent, only okbutton's id is reported.
    missingId: {
      id = R.id.imagewrite;
      ImageView imagewrite = ViewBindings.findChildViewById(rootView, id);
      if (imagewrite == null) {
        break missingId;
      }

      id = R.id.okbutton;
      TextView okbutton = ViewBindings.findChildViewById(rootView, id);
      if (okbutton == null) {
        break missingId;
      }

      id = R.id.textmessage;
      TextView textmessage = ViewBindings.findChildViewById(rootView, id);
      if (textmessage == null) {
        break missingId;
      }

      id = R.id.texttitle;
      TextView texttitle = ViewBindings.findChildViewById(rootView, id);
      if (texttitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new InformPronotyetreadyBinding((LinearLayout) rootView, imagewrite, okbutton,
          textmessage, texttitle);
    }
    // Reached only through a break, when id holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
