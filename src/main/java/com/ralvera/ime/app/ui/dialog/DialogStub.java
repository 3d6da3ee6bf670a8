package com.ralvera.ime.app.ui.dialog;

public abstract class DialogStub {
}
