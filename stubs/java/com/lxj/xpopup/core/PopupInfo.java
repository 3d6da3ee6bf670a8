// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun/XPopup), not served by the registry: a
// popup's options.
package com.lxj.xpopup.core;

public class PopupInfo {

    /** Whether a tap on the popup's background closes it. */
    public Boolean isDismissOnTouchOutside = true;
}
