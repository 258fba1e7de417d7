/*
 * Singleton Failure with a null throwable, usable as any Result type.
 */
package com.fenrevik.slide.repository

object Busy: Failure(null)
