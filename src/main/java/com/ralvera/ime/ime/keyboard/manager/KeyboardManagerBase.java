/*
 * Declares an empty abstract base type with no members of its own.
 */
package com.ralvera.ime.ime.keyboard.manager;

public abstract class KeyboardManagerBase {
}
