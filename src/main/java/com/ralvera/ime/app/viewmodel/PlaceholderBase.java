/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.ralvera.ime.app.viewmodel;

public abstract class PlaceholderBase {

}
