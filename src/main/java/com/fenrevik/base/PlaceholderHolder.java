/*
 * Declares an empty final class with no fields or methods.
 */
package com.fenrevik.base;

public final class PlaceholderHolder {}
