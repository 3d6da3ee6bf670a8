// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission), a version the registry does not serve:
// explains to the user why permissions denied before are asked again.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

public interface Rationale {

    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}
