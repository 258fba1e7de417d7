/*
 * Wraps one value; generated equals and hashCode compare only that value.
 */
package com.fenrevik.slide.repository

data class Success<T>(val data: T): Result<T>()
