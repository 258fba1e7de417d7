/*
 * Returns the activity's ViewModelStore on each call, so any ViewModel obtained through it is
 * scoped to that activity.
 */
package com.fenrevik.slide.ui.puzzle

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
