/*
 * Shows help questions in a RecyclerView, each row with a question, a hidden answer and an arrow.
 * setQuestions replaces the whole list and redraws every row. Whether a row is open is kept only
 * in that row's views.
 */
package helpcenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pellavik.timecontrol.model.HelpCenterQuestion
import kc.HelpCenterQuestionItemBinding

/**
 * The help centre's questions; tapping a row shows or hides its answer and turns its arrow.
 */
class HelpCenterAdapter : RecyclerView.Adapter<HelpCenterAdapter.ViewHolder>() {

    private var questions: List<HelpCenterQuestion> = emptyList()

    class ViewHolder(val binding: HelpCenterQuestionItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setQuestions(questions: List<HelpCenterQuestion>) {
        this.questions = questions
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(HelpCenterQuestionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = questions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            tvQuestion.text = questions[position].question
            tvAnswer.text = questions[position].answer
            // Rows are recycled, so each bind starts collapsed, and a row scrolled away and back
            // is closed again.
            tvAnswer.visibility = View.GONE
            ivArrow.rotation = 0f
            root.setOnClickListener {
                // Decides from the current visibility, so each tap toggles between open (arrow at
                // 180 degrees) and closed.
                val open = tvAnswer.visibility != View.VISIBLE
                tvAnswer.visibility = if (open) View.VISIBLE else View.GONE
                ivArrow.rotation = if (open) 180f else 0f
            }
        }
    }
}
