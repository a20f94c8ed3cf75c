/*
 * Setters shared by ad interfaces that extend this one: slot ID, ad type and new-user protection.
 */
package com.obmevel.android.api;

public interface IAd {

    void setSlotId(String slotId);

    void setAdType(String adType);

    void setNewUserProtect(boolean open);
}
