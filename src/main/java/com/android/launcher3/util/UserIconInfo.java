package com.android.launcher3.util;

import android.os.UserHandle;

/** User handle together with its profile type and serial number. */
public class UserIconInfo {

    public final UserHandle user;
    /** Profile type: 1 = work, 2 = cloned, 3 = private. */
    public final int type;
    public final long userSerial;

    public UserIconInfo(UserHandle user, int type, long userSerial) {
        this.user = user;
        this.type = type;
        this.userSerial = userSerial;
    }

    public UserIconInfo(UserHandle user, int type) {
        // When no serial is given, userSerial is 0.
        this(user, type, 0L);
    }


    /**
     * Returns {@code true} if this represents a work profile.
     */
    public boolean isWork() {
        return type == 1;
    }

    /** Returns {@code true} if this represents a cloned profile. */
    public boolean isCloned() {
        return type == 2;
    }

    /** Returns {@code true} if this represents a private profile. */
    public boolean isPrivate() {
        return type == 3;
    }

    /**
     * Sets bitmap info flags for the current UserIconInfo
     */
    public FlagOp applyBitmapInfoFlags(FlagOp flagOp) {
        // The type holds a single value, so at most one of the three checks is true and only that
        // profile's bit (work 1, cloned 4, private 8) is passed as set.
        return flagOp.setFlag(1, isWork())
                .setFlag(4, isCloned())
                .setFlag(8, isPrivate());
    }

}
