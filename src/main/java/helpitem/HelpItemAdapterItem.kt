package helpitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AbstractTextBinding
import app.binding.ImageTextBinding
import com.fenrevik.slide.R

/**
 * The rows of one help item inside the help page's ConcatAdapter: its question, and under it the
 * answer while expanded. Tapping the question opens or closes the answer; the arrow icon turns.
 */
class HelpItemAdapterItem(private val item: HelpItem) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var expanded = false

    private class QuestionHolder(val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.root)
    private class AnswerHolder(val binding: AbstractTextBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = if (expanded) 2 else 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_QUESTION else TYPE_ANSWER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_QUESTION) {
            QuestionHolder(ImageTextBinding.inflate(inflater, parent, false))
        } else {
            AnswerHolder(AbstractTextBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is QuestionHolder -> {
                holder.binding.label.text = item.question
                holder.binding.setRotated(expanded)
                holder.binding.executePendingBindings()
                holder.binding.root.setOnClickListener { toggle() }
            }
            is AnswerHolder -> holder.binding.textView.text = item.answer
        }
    }

    private fun toggle() {
        expanded = !expanded
        notifyItemChanged(0)
        if (expanded) notifyItemInserted(1) else notifyItemRemoved(1)
    }

    companion object {
        // View types are shared by every help item, so the ConcatAdapter can reuse rows across them.
        private val TYPE_QUESTION = R.layout.help_question_item
        private val TYPE_ANSWER = R.layout.help_answer_item
    }
}
