/*
 * Supplies ViewModel creation extras: the given producer's result, or the activity's default
 * extras when the producer is null or returns null.
 */
package com.fenrevik.slide.ui.puzzle

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
