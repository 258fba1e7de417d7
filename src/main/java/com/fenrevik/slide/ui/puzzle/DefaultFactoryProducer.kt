/*
 * Returns the activity's default ViewModel factory on each call, reading the property afresh
 * rather than caching it.
 */
package com.fenrevik.slide.ui.puzzle

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
