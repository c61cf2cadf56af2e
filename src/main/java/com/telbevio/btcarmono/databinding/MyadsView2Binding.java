/*
 * Gives typed access to the button, image and two text views of the myads_view2 layout, rooted at
 * a LinearLayout. Each inflate overload inflates the tree and passes its root to bind. bind checks
 * the four children in a fixed order and builds the binding only when all of them exist; otherwise
 * it throws NullPointerException carrying the missing view's resource name.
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

public final class MyadsView2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button myadsbutton2;

  @NonNull
  public final TextView myadsdesc2;

  @NonNull
  public final ImageView myadsimage2;

  @NonNull
  public final TextView myadstext2;

  /**
   * Private constructor. Instances are made only by bind, with every view already checked for
   * null.
   */
  private MyadsView2Binding(@NonNull LinearLayout rootView, @NonNull Button myadsbutton2,
      @NonNull TextView myadsdesc2, @NonNull ImageView myadsimage2, @NonNull TextView myadstext2) {
    this.rootView = rootView;
    this.myadsbutton2 = myadsbutton2;
    this.myadsdesc2 = myadsdesc2;
    this.myadsimage2 = myadsimage2;
    this.myadstext2 = myadstext2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyadsView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyadsView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the layout root and not parent. The
    // later addView attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.myads_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyadsView2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each lookup sets id before searching, so a break leaves id pointing at the view that was not
    // found. For example, a missing myadsdesc2 exits with id equal to R.id.myadsdesc2.
    missingId: {
      id = R.id.myadsbutton2;
      Button myadsbutton2 = ViewBindings.findChildViewById(rootView, id);
      if (myadsbutton2 == null) {
        break missingId;
      }

      id = R.id.myadsdesc2;
      TextView myadsdesc2 = ViewBindings.findChildViewById(rootView, id);
      if (myadsdesc2 == null) {
        break missingId;
      }

      id = R.id.myadsimage2;
      ImageView myadsimage2 = ViewBindings.findChildViewById(rootView, id);
      if (myadsimage2 == null) {
        break missingId;
      }

      id = R.id.myadstext2;
      TextView myadstext2 = ViewBindings.findChildViewById(rootView, id);
      if (myadstext2 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new MyadsView2Binding((LinearLayout) rootView, myadsbutton2, myadsdesc2, myadsimage2,
          myadstext2);
    }
    // Only reached through a break. getResourceName turns the numeric id into a readable name for
    // the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
