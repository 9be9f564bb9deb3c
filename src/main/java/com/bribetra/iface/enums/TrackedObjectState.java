/*
 * Lists the states of a tracked object, each tied to a fixed integer code that can be matched
 * against ints or, ignoring case, against names.
 */
package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum TrackedObjectState implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable {
    CLEAN (0),
    TRACKED (1),
    SUSPEND(2),
    COVERED (3),
    LOST(4);
    private final int cval;

    TrackedObjectState(int cval){
        this.cval = cval;
    }

    @Override
    public int getNativeValue() { return cval; }

    @Override
    public boolean equalsInt(int other) { return other == cval; }

    @Override
    public boolean equalsStr(String other) {
        // Called on other, so a null argument throws NullPointerException.
        return other.equalsIgnoreCase(name());
    }
}
