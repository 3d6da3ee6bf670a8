// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission), a version the registry does not serve:
// told the permissions granted or denied.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {

    void onAction(List<String> permissions);
}
