/*
 * Empty ViewModel subclass with no members, used as the shared parent of these view models.
 */
package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
