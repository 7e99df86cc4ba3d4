/*
 * Binds the settings_backup_activity layout's views to typed final fields for the backup settings
 * screen. inflate builds the view tree and passes its root to bind, which looks up thirteen child
 * ids in a fixed order and stops at the first one absent, throwing with that id's resource name.
 * Only when all thirteen are found is the root cast to CoordinatorLayout and the binding
 * constructed. The root is not stored in any public field, so callers reach it through getRoot().
 */
package kc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * ViewBinding for the backup settings screen layout.
 *
 * <p>This component provides typed access to the backup screen's views, including the toolbar,
 * app bar, and content views.
 *
 * <p>These bindings allow:
 * <ul>
 *   <li>Accessing various views in the backup layout</li>
 *   <li>Type-safe view operations</li>
 * </ul>
 */
public final class SettingsBackupBinding {
  /**
   * Set to the view given to bind, cast to CoordinatorLayout; getRoot() is the only way to reach
   * it.
   */
  private final CoordinatorLayout rootView;

  public final RelativeLayout adsLayout;

  /**
   * App bar layout of the backup screen.
   */
  public final AppBarLayout appbarLayout;

  public final Button btRestoreBackup;

  public final Button btSaveBackup;

  /**
   * A separate lookup from loading below; bind requires both views to be present.
   */
  public final RelativeLayout clLoading;

  public final LinearLayout llGoogleDriveAccount;

  public final LinearLayout llGoogleDrivePeriod;

  public final ProgressBar loading;

  public final TextView tvGoogleDriveAccount;

  public final TextView tvGoogleDrivePeriod;

  public final TextView tvSaveGoogleDrive;

  public final TextView tvSaveLocal;

  /**
   * Toolbar of the backup screen.
   */
  public final Toolbar vToolbar;

  /**
   * Called only from bind after every lookup has succeeded, so none of the fields it sets is null.
   */
  private SettingsBackupBinding(CoordinatorLayout rootView, RelativeLayout adsLayout,
      AppBarLayout appbarLayout, Button btRestoreBackup, Button btSaveBackup, RelativeLayout clLoading,
      LinearLayout llGoogleDriveAccount, LinearLayout llGoogleDrivePeriod, ProgressBar loading,
      TextView tvGoogleDriveAccount, TextView tvGoogleDrivePeriod, TextView tvSaveGoogleDrive,
      TextView tvSaveLocal, Toolbar vToolbar) {
    this.rootView = rootView;
    this.adsLayout = adsLayout;
    this.appbarLayout = appbarLayout;
    this.btRestoreBackup = btRestoreBackup;
    this.btSaveBackup = btSaveBackup;
    this.clLoading = clLoading;
    this.llGoogleDriveAccount = llGoogleDriveAccount;
    this.llGoogleDrivePeriod = llGoogleDrivePeriod;
    this.loading = loading;
    this.tvGoogleDriveAccount = tvGoogleDriveAccount;
    this.tvGoogleDrivePeriod = tvGoogleDrivePeriod;
    this.tvSaveGoogleDrive = tvSaveGoogleDrive;
    this.tvSaveLocal = tvSaveLocal;
    this.vToolbar = vToolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the caller must place the returned root itself.
   */
  public static SettingsBackupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true a null parent makes parent.addView throw a NullPointerException.
   */
  public static SettingsBackupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching, then adding by hand, keeps the return value as the inflated
    // root while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.settings_backup_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsBackupBinding bind(View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    // Each failed check leaves id at the id just tried and breaks out of this block to the throw
    // below.
    missingId: {
      // Lookup order sets which id is reported: if adsLayout and vToolbar are both absent, only
      // adsLayout is named.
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

      id = R.id.btRestoreBackup;
      Button btRestoreBackup = ViewBindings.findChildViewById(rootView, id);
      if (btRestoreBackup == null) {
        break missingId;
      }

      id = R.id.btSaveBackup;
      Button btSaveBackup = ViewBindings.findChildViewById(rootView, id);
      if (btSaveBackup == null) {
        break missingId;
      }

      id = R.id.clLoading;
      RelativeLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.llGoogleDriveAccount;
      LinearLayout llGoogleDriveAccount = ViewBindings.findChildViewById(rootView, id);
      if (llGoogleDriveAccount == null) {
        break missingId;
      }

      id = R.id.llGoogleDrivePeriod;
      LinearLayout llGoogleDrivePeriod = ViewBindings.findChildViewById(rootView, id);
      if (llGoogleDrivePeriod == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tvGoogleDriveAccount;
      TextView tvGoogleDriveAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleDriveAccount == null) {
        break missingId;
      }

      id = R.id.tvGoogleDrivePeriod;
      TextView tvGoogleDrivePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleDrivePeriod == null) {
        break missingId;
      }

      id = R.id.tvSaveGoogleDrive;
      TextView tvSaveGoogleDrive = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveGoogleDrive == null) {
        break missingId;
      }

      id = R.id.tvSaveLocal;
      TextView tvSaveLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveLocal == null) {
        break missingId;
      }

      id = R.id.vToolbar;
      Toolbar vToolbar = ViewBindings.findChildViewById(rootView, id);
      if (vToolbar == null) {
        break missingId;
      }

      // The root cast happens here, after all lookups, so a root of the wrong class throws
      // ClassCastException only when every child view exists.
      return new SettingsBackupBinding((CoordinatorLayout) rootView, adsLayout, appbarLayout,
          btRestoreBackup, btSaveBackup, clLoading, llGoogleDriveAccount, llGoogleDrivePeriod, loading,
          tvGoogleDriveAccount, tvGoogleDrivePeriod, tvSaveGoogleDrive, tvSaveLocal, vToolbar);
    }
    // If only tvSaveLocal is absent, id still holds R.id.tvSaveLocal here and the message ends
    // with its full resource name, id/tvSaveLocal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
