package group;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Permissions that the keyboard asks for through PermissionDelegateActivity, since an input
 * method service cannot show the system request itself.
 */
public class PermissionGroups {

    /**
     * The microphone, for voice input.
     */
    public static List<IPermission> getRequestList() {
        List<IPermission> list = new ArrayList<>();
        list.add(PermissionLists.getRecordAudioPermission());
        return list;
    }
}
