/*
 * Binds the activity_main layout's views to typed final fields so callers need no id lookups of
 * their own. inflate builds the view tree from the layout and hands its root to bind, which
 * resolves each child id in a fixed order and either builds the binding or throws, naming the
 * first id it could not find. The root itself must be a DrawerLayout, because bind casts it and
 * stores it both as the private root and as the public drawerLayout field. Once built, the binding
 * keeps no other state and does no further lookups.
 */
package kc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.ui.utils.ConsentRequestUpdateView;

/**
 * ViewBinding for the main activity layout.
 *
 * <p>This component provides typed access to the main activity's views, including the toolbar,
 * navigation drawer, and floating action button.
 *
 * <p>These bindings allow:
 * <ul>
 *   <li>Accessing various views in the main layout</li>
 *   <li>Type-safe view operations</li>
 * </ul>
 */
public final class MainBinding {
  /**
   * Same object as drawerLayout, since bind passes the cast root for both, so getRoot() and
   * drawerLayout are interchangeable.
   */
  private final DrawerLayout rootView;

  public final FloatingActionButton add;

  public final RelativeLayout adsLayout;

  /**
   * App bar layout of the main screen.
   */
  public final AppBarLayout appbarLayout;

  public final ConstraintLayout clAutoBackupError;

  /**
   * Declared with the app's own view class, so a view of another type at this id makes bind fail
   * with a ClassCastException rather than the missing-view exception.
   */
  public final ConsentRequestUpdateView clConsentUpdate;

  public final RelativeLayout clLoading;

  public final CoordinatorLayout content;

  /**
   * Not found by id: bind fills it by casting the root view itself.
   */
  public final DrawerLayout drawerLayout;

  public final ImageView ivAutoBackupErrorClose;

  public final ProgressBar loading;

  /**
   * Navigation view of the drawer.
   */
  public final NavigationView navigation;

  /**
   * RecyclerView of the main screen.
   */
  public final RecyclerView recycler;

  /**
   * Toolbar of the main screen.
   */
  public final Toolbar toolbar;

  /**
   * Spinner that selects the view.
   */
  public final Spinner viewSelector;

  /**
   * Receives the root twice, as rootView and as drawerLayout; when called from bind, no argument
   * is null.
   */
  private MainBinding(DrawerLayout rootView, FloatingActionButton add,
      RelativeLayout adsLayout, AppBarLayout appbarLayout, ConstraintLayout clAutoBackupError,
      ConsentRequestUpdateView clConsentUpdate, RelativeLayout clLoading, CoordinatorLayout content,
      DrawerLayout drawerLayout, ImageView ivAutoBackupErrorClose, ProgressBar loading,
      NavigationView navigation, RecyclerView recycler, Toolbar toolbar, Spinner viewSelector) {
    this.rootView = rootView;
    this.add = add;
    this.adsLayout = adsLayout;
    this.appbarLayout = appbarLayout;
    this.clAutoBackupError = clAutoBackupError;
    this.clConsentUpdate = clConsentUpdate;
    this.clLoading = clLoading;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.ivAutoBackupErrorClose = ivAutoBackupErrorClose;
    this.loading = loading;
    this.navigation = navigation;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.viewSelector = viewSelector;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and does not attach, so the returned root has no parent and no layout
   * params from one until the caller adds it somewhere.
   */
  public static MainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, or parent.addView throws a
   * NullPointerException.
   */
  public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand lets a non-null parent supply layout
    // params while the return value stays the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainBinding bind(View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    // A failed check breaks out of this labeled block with id still holding the id just tried, so
    // the code after the block knows which view was absent.
    missingId: {
      id = R.id.add;
      // Checks run in this order, so if both add and loading are absent the exception names add,
      // the earlier one.
      FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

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

      id = R.id.clAutoBackupError;
      ConstraintLayout clAutoBackupError = ViewBindings.findChildViewById(rootView, id);
      if (clAutoBackupError == null) {
        break missingId;
      }

      id = R.id.clConsentUpdate;
      ConsentRequestUpdateView clConsentUpdate = ViewBindings.findChildViewById(rootView, id);
      if (clConsentUpdate == null) {
        break missingId;
      }

      id = R.id.clLoading;
      RelativeLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.content;
      CoordinatorLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // This cast runs only after add through content are found; a root that is not a DrawerLayout
      // then throws ClassCastException instead of the missing-view exception.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.ivAutoBackupErrorClose;
      ImageView ivAutoBackupErrorClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoBackupErrorClose == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.navigation;
      NavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewSelector;
      Spinner viewSelector = ViewBindings.findChildViewById(rootView, id);
      if (viewSelector == null) {
        break missingId;
      }

      return new MainBinding(drawerLayout, add, adsLayout,
          appbarLayout, clAutoBackupError, clConsentUpdate, clLoading, content, drawerLayout,
          ivAutoBackupErrorClose, loading, navigation, recycler, toolbar, viewSelector);
    }
    // getResourceName gives the full package:type/entry name, so a missing loading view yields a
    // message ending in id/loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
