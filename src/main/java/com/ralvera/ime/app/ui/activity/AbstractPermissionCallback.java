package com.ralvera.ime.app.ui.activity;

import com.hjq.permissions.OnPermissionCallback;

/**
 * Package-private and adds nothing to OnPermissionCallback; implementors still supply its abstract methods.
 */
abstract class AbstractPermissionCallback implements OnPermissionCallback {
}
