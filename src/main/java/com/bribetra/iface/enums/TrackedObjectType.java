/*
 * Names the two kinds of tracked object, each carrying an integer code matched by equalsInt.
 */
package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum TrackedObjectType  implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable{
    FACE (0),
    GENERAL_RECT(1);

    private final int cval;
    private TrackedObjectType(int cval){
        this.cval = cval;
    }

    @Override
    public int getNativeValue() { return cval; }

    @Override
    public boolean equalsInt(int other) { return other == cval; }

    @Override
    public boolean equalsStr(String other) {
        // Matches "face" or "Face" to FACE, since case is ignored.
        return other.equalsIgnoreCase(name());
    }
}
