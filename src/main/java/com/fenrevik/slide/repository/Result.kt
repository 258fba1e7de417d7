/*
 * Sealed root; covariant T lets Failure, a Result<Nothing>, match any Result<T>.
 */
package com.fenrevik.slide.repository

sealed class Result<out T>
