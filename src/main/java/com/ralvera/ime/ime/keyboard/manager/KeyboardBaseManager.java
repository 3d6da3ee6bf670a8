/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.ralvera.ime.ime.keyboard.manager;

public abstract class KeyboardBaseManager {
}
