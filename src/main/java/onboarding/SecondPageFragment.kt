/*
 * Builds the second onboarding page and passes its button click to the enclosing fragment through
 * NextListener. The parent then advances the pager, and this page holds no state of its own.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.ShareButtonBinding

/**
 * the second page of OnBoarding
 */
class SecondPageFragment : Fragment() {

    interface NextListener {
        fun onNext()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        // If the parent fragment is missing or does not implement NextListener, view creation
        // fails with a ClassCastException that has no message.
        val listener = parentFragment as? NextListener ?: throw ClassCastException()

        val binding = ShareButtonBinding.inflate(inflater, container, false).apply {
            button.setOnClickListener { onNextClicked(listener, it) }
        }

        return binding.root
    }

    private fun onNextClicked(listener: NextListener, view: View) {
        listener.onNext()
    }

}
