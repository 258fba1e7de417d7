/*
 * Sealed failure base; extending Result<Nothing> lets each Failure fit every Result<T>.
 */
package com.fenrevik.slide.repository

sealed class Failure(throwable: Throwable?) : Result<Nothing>()
