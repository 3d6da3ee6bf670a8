package com.ralvera.ime.app.ui.activity;

import j5.c_2;

/**
 * Package-private and adds nothing to c_2; implementors still supply its abstract methods.
 */
abstract class AbstractPermissionCallback implements c_2 {
}
