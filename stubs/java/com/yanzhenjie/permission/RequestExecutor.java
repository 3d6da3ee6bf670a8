// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission), a version the registry does not serve:
// goes on with (execute) or gives up (cancel) a request paused for a rationale.
package com.yanzhenjie.permission;

public interface RequestExecutor {

    void execute();

    void cancel();
}
