package kc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.pellavik.timecontrol.R;

/**
 * ViewBinding for the hour types activity layout.
 *
 * <p>This binding provides access to views in the hour_types_activity layout, including:
 * <ul>
 *   <li>Root coordinator layout</li>
 *   <li>Advertisement layout</li>
 *   <li>App bar layout</li>
 *   <li>First hour type view</li>
 *   <li>Hour types list container</li>
 *   <li>Loading indicator</li>
 *   <li>Toolbar</li>
 * </ul>
 */
public final class HourTypesBinding {
  /**
   * The root view. bind always sets it to the same object as container, and only a
   * CoordinatorLayout root can be bound.
   */
  private final CoordinatorLayout rootView;

  /**
   * Layout container for advertisements.
   */
  public final RelativeLayout adsLayout;

  /**
   * App bar layout of the screen.
   */
  public final AppBarLayout appbarLayout;

  /**
   * Root container of the screen.
   */
  public final CoordinatorLayout container;

  /**
   * View of the first hour type.
   */
  public final TextView firstHourType;

  /**
   * Linear layout containing the list of hour types.
   */
  public final LinearLayout hourTypeList;

  /**
   * Loading indicator.
   */
  public final ProgressBar loadingIndicator;

  /**
   * Toolbar of the screen.
   */
  public final Toolbar toolbar;

  /**
   * rootView and container are the same view. bind passes its argument in both positions.
   */
  private HourTypesBinding(CoordinatorLayout rootView, RelativeLayout adsLayout,
      AppBarLayout appbarLayout, CoordinatorLayout container, TextView firstHourType,
      LinearLayout hourTypeList, ProgressBar loadingIndicator, Toolbar toolbar) {
    this.rootView = rootView;
    this.adsLayout = adsLayout;
    this.appbarLayout = appbarLayout;
    this.container = container;
    this.firstHourType = firstHourType;
    this.hourTypeList = hourTypeList;
    this.loadingIndicator = loadingIndicator;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static HourTypesBinding inflate(LayoutInflater inflater) {
    // With a null parent the root's layout attributes have no parent to resolve against, and the
    // view is returned unattached.
    return inflate(inflater, null, false);
  }

  public static HourTypesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied by hand, so parent only supplies layout params to the inflater. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.hour_types_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HourTypesBinding bind(View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.adsLayout;
      RelativeLayout adsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      // findChildViewById never matches the root, so container is the root itself, obtained by
      // cast. A non-CoordinatorLayout root throws ClassCastException after two lookups pass.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      // Resource ids here do not match field names: first_hour_type, hour_type_list and loading.
      // Error messages use the resource names.
      id = R.id.first_hour_type;
      TextView firstHourType = ViewBindings.findChildViewById(rootView, id);
      if (firstHourType == null) {
        break missingId;
      }

      id = R.id.hour_type_list;
      LinearLayout hourTypeList = ViewBindings.findChildViewById(rootView, id);
      if (hourTypeList == null) {
        break missingId;
      }

      // The id is loading while the field is loadingIndicator.
      id = R.id.loading;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new HourTypesBinding((CoordinatorLayout) rootView, adsLayout, appbarLayout, container,
          firstHourType, hourTypeList, loadingIndicator, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
