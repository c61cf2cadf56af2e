/*
 * Gives typed access to the button, image and two text views of the myads_view1 layout under a
 * LinearLayout root. inflate creates the tree and delegates to bind. bind resolves each child by
 * id and either returns a binding holding all four views and the root, or throws naming the first
 * id it could not find.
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

public final class MyadsView1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button myadsbutton1;

  @NonNull
  public final TextView myadsdesc1;

  @NonNull
  public final ImageView myadsimage1;

  @NonNull
  public final TextView myadstext1;

  /**
   * Only bind calls this, after all four lookups have returned non-null views.
   */
  private MyadsView1Binding(@NonNull LinearLayout rootView, @NonNull Button myadsbutton1,
      @NonNull TextView myadsdesc1, @NonNull ImageView myadsimage1, @NonNull TextView myadstext1) {
    this.rootView = rootView;
    this.myadsbutton1 = myadsbutton1;
    this.myadsdesc1 = myadsdesc1;
    this.myadsimage1 = myadsimage1;
    this.myadstext1 = myadstext1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyadsView1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyadsView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the return value as the inflated root instead of parent. Attaching is
    // done separately by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.myads_view1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyadsView1Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The order of the lookups decides which id is reported. A layout lacking both myadsbutton1
    // and myadstext1 fails on myadsbutton1.
    missingId: {
      id = R.id.myadsbutton1;
      Button myadsbutton1 = ViewBindings.findChildViewById(rootView, id);
      if (myadsbutton1 == null) {
        break missingId;
      }

      id = R.id.myadsdesc1;
      TextView myadsdesc1 = ViewBindings.findChildViewById(rootView, id);
      if (myadsdesc1 == null) {
        break missingId;
      }

      id = R.id.myadsimage1;
      ImageView myadsimage1 = ViewBindings.findChildViewById(rootView, id);
      if (myadsimage1 == null) {
        break missingId;
      }

      id = R.id.myadstext1;
      TextView myadstext1 = ViewBindings.findChildViewById(rootView, id);
      if (myadstext1 == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException.
      return new MyadsView1Binding((LinearLayout) rootView, myadsbutton1, myadsdesc1, myadsimage1,
          myadstext1);
    }
    // id still holds the value assigned just before the failing lookup, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
