package com.telnono.realtime.randomlivevideochat.Model;

/**
 * One choice of a list dialog: its text, its value and whether it is locked until paid for.
 */
public class CustomRadioItem {
    public final String desc;
    public final String value;
    /**
     * Only lock can change after construction. Text and value are fixed.
     */
    public boolean lock;

    public CustomRadioItem(String desc, String value, boolean lock) {
        this.desc = desc;
        this.value = value;
        this.lock = lock;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
