/*
 * Gives typed access to the button, image and two text views of the myads_view layout, whose root
 * is a LinearLayout. inflate produces the view tree and forwards its root to bind. bind searches
 * the tree for each required id in turn and returns a binding with all views set, or throws on the
 * first one missing.
 */
package com.telbevio.btcarmono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbevio.btcarmono.R;

public final class MyadsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button myadsbutton;

  @NonNull
  public final TextView myadsdesc;

  @NonNull
  public final ImageView myadsimage;

  @NonNull
  public final TextView myadstext;

  /**
   * Called only from bind, after all four views have been found.
   */
  private MyadsViewBinding(@NonNull LinearLayout rootView, @NonNull Button myadsbutton,
      @NonNull TextView myadsdesc, @NonNull ImageView myadsimage, @NonNull TextView myadstext) {
    this.rootView = rootView;
    this.myadsbutton = myadsbutton;
    this.myadsdesc = myadsdesc;
    this.myadsimage = myadsimage;
    this.myadstext = myadstext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyadsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyadsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than parent, and bind relies
    // on that. When attaching, addView then adds it to parent, so parent cannot be null in that
    // case.
    View root = inflater.inflate(R.layout.myads_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyadsViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Breaking out of this block skips the return and leads to the throw below. Only the first
    // missing id, in field order, is reported.
    missingId: {
      id = R.id.myadsbutton;
      Button myadsbutton = ViewBindings.findChildViewById(rootView, id);
      if (myadsbutton == null) {
        break missingId;
      }

      id = R.id.myadsdesc;
      TextView myadsdesc = ViewBindings.findChildViewById(rootView, id);
      if (myadsdesc == null) {
        break missingId;
      }

      id = R.id.myadsimage;
      ImageView myadsimage = ViewBindings.findChildViewById(rootView, id);
      if (myadsimage == null) {
        break missingId;
      }

      id = R.id.myadstext;
      TextView myadstext = ViewBindings.findChildViewById(rootView, id);
      if (myadstext == null) {
        break missingId;
      }

      // The top element of the layout must be a LinearLayout, or this cast throws.
      return new MyadsViewBinding((LinearLayout) rootView, myadsbutton, myadsdesc, myadsimage,
          myadstext);
    }
    // id here is the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
