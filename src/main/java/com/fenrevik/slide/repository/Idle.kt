package com.fenrevik.slide.repository

/**
 * Singleton Failure with a null throwable, told apart from Busy by identity.
 */
object Idle: Failure(null)
