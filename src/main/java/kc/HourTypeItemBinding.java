package kc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.pellavik.timecontrol.R;

/**
 * ViewBinding for individual hour type items in the hour type list.
 *
 * <p>This component provides typed access to the hour type item's views, including the name,
 * price, and action buttons.
 *
 * <p>These bindings allow:
 * <ul>
 *   <li>Accessing various views in the hour type item layout</li>
 *   <li>Type-safe view operations</li>
 * </ul>
 */
public final class HourTypeItemBinding {
  /**
   * The root view. Only a LinearLayout root can be bound.
   */
  private final LinearLayout rootView;

  /**
   * Button to edit the hour type item.
   */
  public final ImageView editButton;

  /**
   * Text view displaying the hour type name.
   */
  public final TextView nameText;

  /**
   * Text view displaying the price.
   */
  public final TextView priceText;

  /**
   * Button to remove the hour type item.
   */
  public final ImageView removeButton;

  /**
   * Group view of the item.
   */
  public final View groupView;

  private HourTypeItemBinding(LinearLayout rootView, ImageView editButton, TextView nameText,
      TextView priceText, ImageView removeButton, View groupView) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.nameText = nameText;
    this.priceText = priceText;
    this.removeButton = removeButton;
    this.groupView = groupView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HourTypeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets attachToParent false, so parent only supplies layout params. The view is
    // added afterwards only when attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_hour_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HourTypeItemBinding bind(View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      // The resource ids edit, name, price, remove and vGroup differ from the field names. A
      // missing-view error reports the resource name, not the field.
      id = R.id.edit;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.price;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // Typed as plain View, so a view of any class with this id satisfies the lookup.
      id = R.id.vGroup;
      View groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass. A missing child is reported before a
      // wrong root type, which throws ClassCastException.
      return new HourTypeItemBinding((LinearLayout) rootView, editButton, nameText, priceText,
          removeButton, groupView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
