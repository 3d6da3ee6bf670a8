/*
 * ViewModel holding one public int counter that starts at zero, with no methods.
 */
package com.ralvera.ime.app.viewmodel;

public class CounterViewModel extends BaseViewModel {
    public int count = 0;
}
