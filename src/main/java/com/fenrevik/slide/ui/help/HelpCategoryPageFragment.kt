/*
 * Shows one help category as a scrolling list of question-and-answer items built from two
 * string-array resources. newInstance stores both array IDs in the arguments, and onCreate reads
 * them into fields. onCreateView then loads the arrays, pairs them by index into HelpItem objects
 * and joins one adapter per item with a ConcatAdapter. A divider line is added when its drawable
 * resolves.
 */
package com.fenrevik.slide.ui.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ArrayRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrevik.slide.R
import app.binding.AbstractRecyclerBinding
import helpitem.HelpItem
import helpitem.HelpItemAdapterItem

class HelpCategoryPageFragment : Fragment() {

    companion object {

        fun newInstance(
            @ArrayRes questionResId: Int,
            @ArrayRes answerResId: Int
        ): HelpCategoryPageFragment {
            // The keys written here must match those read in onCreate; a fragment made without
            // newInstance has no arguments, so both fields stay null.
            return HelpCategoryPageFragment().apply {
                arguments = Bundle().apply {
                    putInt("question_res_id", questionResId)
                    putInt("answer_res_id", answerResId)
                }
            }
        }
    }

    private var questionResId: Int? = null
    private var answerResId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            questionResId = it.getInt("question_res_id")
            answerResId = it.getInt("answer_res_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = AbstractRecyclerBinding.inflate(inflater, container, false)
        val drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.divider_item_decoration_line)

        if (drawable != null) {

            val decoration = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(drawable)
            }
            binding.recyclerView.addItemDecoration(decoration)
        }

        // These assertions rely on onCreate having found arguments; otherwise they throw before
        // any view is built.
        val questions = resources.getStringArray(questionResId!!)
        val answers = resources.getStringArray(answerResId!!)

        // zip stops at the shorter array, so unmatched entries are dropped; the regex turns a
        // newline plus one whitespace character into a bare newline, so "a\n  b" becomes "a\n b".
        val items = questions.zip(answers).mapIndexed { index, (question, answer) ->
            HelpItem(index, question, answer.replace(Regex("\\n\\s"), "\n" ))
        }

        val adapterItems = items.map { item -> HelpItemAdapterItem(item) }
        val adapter = ConcatAdapter(adapterItems)

        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                // Scrolling happens only when the last visible row is at or before the end of the
                // inserted range. For example, an insert at 3 with count 2 in a 5-item list
                // scrolls to 3, because 5 equals itemCount, while in a 7-item list it scrolls to
                // 5.
                val isLastVisible = lastVisiblePosition <= (positionStart + itemCount)
                if (isLastVisible) {
                    if (positionStart + itemCount == adapter.itemCount) {
                        binding.recyclerView.scrollToPosition(positionStart)
                    } else {
                        binding.recyclerView.scrollToPosition(positionStart + itemCount)
                    }
                }
            }

        })

        binding.recyclerView.adapter = adapter
        return binding.root
    }
}
