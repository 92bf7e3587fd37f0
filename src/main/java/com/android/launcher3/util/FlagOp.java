package com.android.launcher3.util;

/** An operation on an int of flags. */
public interface FlagOp {

    int apply(int flags);

    /** Returns the operation that, after this one, sets the flag if enable is true, else clears it. */
    default FlagOp setFlag(int flag, boolean enable) {
        return enable ? flags -> apply(flags) | flag : flags -> apply(flags) & ~flag;
    }
}
