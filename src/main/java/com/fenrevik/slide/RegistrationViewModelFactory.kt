/*
 * Lets ViewModelProvider build a RegistrationViewModel around the supplied UserRepository.
 */
package com.fenrevik.slide

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenrevik.slide.repository.UserRepository

class RegistrationViewModelFactory(private val userRepository: UserRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Whatever modelClass is requested, a RegistrationViewModel is returned.
        @Suppress("UNCHECKED_CAST")
        return RegistrationViewModel(userRepository) as T
    }
}
