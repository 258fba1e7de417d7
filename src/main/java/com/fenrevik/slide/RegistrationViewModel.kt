/*
 * Registers the device for Firebase messaging once: when the stored registration id is empty, it
 * asks for the token and saves it through UserRepository.
 */
package com.fenrevik.slide

import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.fenrevik.slide.repository.UserRepository
import timber.log.Timber

class RegistrationViewModel(private val userRepository: UserRepository): ViewModel() {
    fun registerDevice() {
        if (userRepository.getRegistrationId().isEmpty()) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { onRegistrationComplete(this, it) }
        }
    }

    fun updateVersionData() {
        userRepository.updateVersionDataIfNeeded()
    }

    private fun onRegistrationComplete(viewModel: RegistrationViewModel, task: Task<*>) {
        if (!task.isSuccessful) {
            Timber.d(task.exception.toString())
            return
        }
        // A failed task is only logged, and a null token is skipped; either way the id stays
        // empty, so the next registerDevice call asks again.
        val token = task.result as String?
        token?.apply {
            viewModel.userRepository.setRegistrationId(this)
        }
    }

}
