/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.ralvera.ime.util;

public abstract class ReservedUtils {
}
