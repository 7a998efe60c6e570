package com.ixbeza.SnapV7.fbr.common;

public final class TaskExceptions {
    private TaskExceptions() {
    }

    /** Returns the value, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
