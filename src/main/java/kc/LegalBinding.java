package kc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.pellavik.timecontrol.R;

/**
 * ViewBinding for the legal information screen layout.
 *
 * <p>This component provides typed access to the legal information screen's views, including the toolbar,
 * app bar, and recycler view.
 *
 * <p>These bindings allow:
 * <ul>
 *   <li>Accessing various views in the legal layout</li>
 *   <li>Type-safe view operations</li>
 * </ul>
 */
public final class LegalBinding {
  /**
   * The root view. bind always sets it to the same object as rootLayout, and only a RelativeLayout
   * root can be bound.
   */
  private final RelativeLayout rootView;

  /**
   * App bar layout of the screen.
   */
  public final AppBarLayout appbarLayout;

  /**
   * Root layout of the legal information screen.
   */
  public final RelativeLayout rootLayout;

  /**
   * Toolbar of the screen.
   */
  public final Toolbar toolbar;

  /**
   * RecyclerView of the legal information screen.
   */
  public final RecyclerView recycler;

  /**
   * rootView and rootLayout are the same view. bind passes its argument in both positions.
   */
  private LegalBinding(RelativeLayout rootView, AppBarLayout appbarLayout, RelativeLayout rootLayout,
      Toolbar toolbar, RecyclerView recycler) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.recycler = recycler;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LegalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LegalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false, so parent only supplies layout params. The view is
    // added by hand afterwards. With attachToParent true, parent must be non-null or addView
    // fails.
    View root = inflater.inflate(R.layout.activity_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LegalBinding bind(View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so the root is cast, not looked up by id.
      // A root of another type throws ClassCastException rather than the missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The resource id is vRecycler while the field is recycler, so an error names vRecycler.
      id = R.id.vRecycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new LegalBinding((RelativeLayout) rootView, appbarLayout, rootLayout, toolbar, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
