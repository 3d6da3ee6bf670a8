/*
 * Declares an empty abstract class; it has no members or behavior.
 */
package com.ralvera.ime.app.ui.activity;

public abstract class ActivityTemplate {
}
