package kc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.pellavik.timecontrol.R;

/**
 * ViewBinding for the help center activity layout.
 *
 * <p>This component provides typed access to the help center activity's views, including the toolbar,
 * search field, and list.
 *
 * <p>These bindings allow:
 * <ul>
 *   <li>Accessing various views in the help center layout</li>
 *   <li>Type-safe view operations</li>
 * </ul>
 */
public final class HelpCenterBinding {
  /**
   * The root view. bind always sets it to the same object as container, and only a
   * ConstraintLayout root can be bound.
   */
  private final ConstraintLayout rootView;

  public final RelativeLayout adsLayout;

  /**
   * Contact button.
   */
  public final Button btContact;

  /**
   * Layout of the contact section.
   */
  public final ConstraintLayout clContact;

  /**
   * The main container layout of the help center.
   */
  public final ConstraintLayout container;

  /**
   * Search input field.
   */
  public final EditText etSearch;

  /**
   * RecyclerView of the help center.
   */
  public final RecyclerView rvHelpCenter;

  /**
   * Loading indicator.
   */
  public final ProgressBar vLoading;

  /**
   * Toolbar of the help center.
   */
  public final Toolbar vToolbar;

  private HelpCenterBinding(ConstraintLayout rootView, RelativeLayout adsLayout, Button btContact,
      ConstraintLayout clContact, ConstraintLayout container, EditText etSearch,
      RecyclerView rvHelpCenter, ProgressBar vLoading, Toolbar vToolbar) {
    this.rootView = rootView;
    this.adsLayout = adsLayout;
    this.btContact = btContact;
    this.clContact = clContact;
    this.container = container;
    this.etSearch = etSearch;
    this.rvHelpCenter = rvHelpCenter;
    this.vLoading = vLoading;
    this.vToolbar = vToolbar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HelpCenterBinding inflate(LayoutInflater inflater) {
    // With a null parent the root's layout attributes have no parent to resolve against, and the
    // view stays unattached.
    return inflate(inflater, null, false);
  }

  public static HelpCenterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied by hand, not by the inflater, so parent only supplies layout
    // params here. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.help_center_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HelpCenterBinding bind(View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    // Each lookup sets id first, so the error names the first missing view in this order. Views
    // after it are not searched.
    missingId: {
      id = R.id.adsLayout;
      RelativeLayout adsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.btContact;
      Button btContact = ViewBindings.findChildViewById(rootView, id);
      if (btContact == null) {
        break missingId;
      }

      id = R.id.clContact;
      ConstraintLayout clContact = ViewBindings.findChildViewById(rootView, id);
      if (clContact == null) {
        break missingId;
      }

      // findChildViewById skips the root, so container is the root itself, obtained by cast. A
      // root that is not a ConstraintLayout throws ClassCastException after the first three
      // lookups pass.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvHelpCenter;
      RecyclerView rvHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (rvHelpCenter == null) {
        break missingId;
      }

      id = R.id.vLoading;
      ProgressBar vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.vToolbar;
      Toolbar vToolbar = ViewBindings.findChildViewById(rootView, id);
      if (vToolbar == null) {
        break missingId;
      }

      // rootView and container are the same view, passed twice.
      return new HelpCenterBinding((ConstraintLayout) rootView, adsLayout, btContact, clContact,
          container, etSearch, rvHelpCenter, vLoading, vToolbar);
    }
    // getResourceName gives the package:type/entry form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
