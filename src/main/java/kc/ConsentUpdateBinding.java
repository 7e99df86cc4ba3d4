package kc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pellavik.timecontrol.R;

/**
 * ViewBinding for the consent request update view layout.
 *
 * <p>This component provides typed access to the consent update view's container, button
 * and text.
 */
public final class ConsentUpdateBinding {
  /**
   * The root view. bind always sets it to the same object as container, and only a
   * ConstraintLayout root can be bound.
   */
  private final ConstraintLayout rootView;

  /**
   * The consent update button.
   */
  public final Button btConsentUpdate;

  /**
   * The root container view of the consent update view.
   */
  public final ConstraintLayout container;

  /**
   * The consent update text view.
   */
  public final TextView tvConsentUpdate;

  private ConsentUpdateBinding(ConstraintLayout rootView, Button btConsentUpdate,
      ConstraintLayout container, TextView tvConsentUpdate) {
    this.rootView = rootView;
    this.btConsentUpdate = btConsentUpdate;
    this.container = container;
    this.tvConsentUpdate = tvConsentUpdate;
  }

  public static ConsentUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets attachToParent false, so parent only supplies layout params. Attaching
    // happens afterwards via addView, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.consent_request_update_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConsentUpdateBinding bind(View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.btConsentUpdate;
      Button btConsentUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btConsentUpdate == null) {
        break missingId;
      }

      // findChildViewById never matches the root, so the container is the root itself, taken by
      // cast. A non-ConstraintLayout root throws ClassCastException after btConsentUpdate is
      // found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvConsentUpdate;
      TextView tvConsentUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvConsentUpdate == null) {
        break missingId;
      }

      return new ConsentUpdateBinding((ConstraintLayout) rootView, btConsentUpdate, container,
          tvConsentUpdate);
    }
    // Reached only through a break, so id holds the resource id of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
