// Stand-in for Huawei HMS (com.huawei.hmf.tasks), not served by the registry: told why a task failed.
package com.huawei.hmf.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
