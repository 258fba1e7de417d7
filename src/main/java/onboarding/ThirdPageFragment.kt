/*
 * Builds the last onboarding page, whose button ends the tutorial by calling FinishListener on the
 * enclosing fragment. The parent decides what finishing means, and this page only forwards the
 * click.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FooterButtonBinding

/**
 * the third page of OnBoarding
 */
class ThirdPageFragment : Fragment() {

    interface FinishListener {
        fun onFinish()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        // The parent must implement FinishListener. If it is missing or wrong, a
        // ClassCastException with no message is thrown while the view is created.
        val listener = parentFragment as? FinishListener ?: throw ClassCastException()

        val binding = FooterButtonBinding.inflate(inflater, container, false).apply {
            button.setOnClickListener { onFinishClicked(listener, it) }
        }

        return binding.root
    }

    private fun onFinishClicked(listener: FinishListener, view: View) {
        listener.onFinish()
    }

}
