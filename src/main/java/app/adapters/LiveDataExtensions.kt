package app.adapters

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Passes a value to [observer] only when the previous value was non-null and differs from it.
 */
fun <T> LiveData<T>.observeDistinct(owner: LifecycleOwner, observer: Observer<T>) {
	observe(owner, object: Observer<T> {
		var lastRead: T? = null
		override fun onChanged(value: T) {
			// The first value, and any value after a null, only sets lastRead and is not passed
			// on.
			if ((lastRead != null) && (lastRead != value)) observer.onChanged(value)
			lastRead = value
		}
	})
}
