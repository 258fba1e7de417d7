/*
 * Failure built fresh per error, passing on the given throwable, possibly null.
 */
package com.fenrevik.slide.repository

class ExceptionFailure(throwable: Throwable?) : Failure(throwable)
