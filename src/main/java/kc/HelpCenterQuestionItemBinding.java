package kc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pellavik.timecontrol.R;

/**
 * ViewBinding for a question item of the help center.
 *
 * <p>This component provides typed access to the item's views, including the question text,
 * answer text, and arrow.
 *
 * <p>These bindings allow:
 * <ul>
 *   <li>Accessing various views in the question item layout</li>
 *   <li>Type-safe view operations</li>
 * </ul>
 */
public final class HelpCenterQuestionItemBinding {
  /**
   * The root view. Only a ConstraintLayout root can be bound.
   */
  private final ConstraintLayout rootView;

  /**
   * Arrow icon of the item.
   */
  public final ImageView ivArrow;

  /**
   * Text view of the answer.
   */
  public final TextView tvAnswer;

  /**
   * Text view of the question.
   */
  public final TextView tvQuestion;

  private HelpCenterQuestionItemBinding(ConstraintLayout rootView, ImageView ivArrow,
      TextView tvAnswer, TextView tvQuestion) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvAnswer = tvAnswer;
    this.tvQuestion = tvQuestion;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HelpCenterQuestionItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied by hand with addView, so the inflater only uses parent for layout
    // params. A null parent is only allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.help_center_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HelpCenterQuestionItemBinding bind(View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    // Each lookup sets id first, so the error names the first missing view. Views after it are not
    // searched.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass. A missing view is therefore reported
      // before a wrong root type, which throws ClassCastException.
      return new HelpCenterQuestionItemBinding((ConstraintLayout) rootView, ivArrow, tvAnswer,
          tvQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
