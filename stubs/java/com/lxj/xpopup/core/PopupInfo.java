// Stands in for XPopup's PopupInfo (com.lxj:xpopup, not served here): the flags a Builder sets.
// Only isDestroyOnDismiss and autoOpenSoftInput change behaviour; the Builder ignores the others.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean isDestroyOnDismiss;
    public boolean autoOpenSoftInput;
}
