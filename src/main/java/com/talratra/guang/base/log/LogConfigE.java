/*
 * An immutable pairing of a log tag with an on/off flag, both fixed at construction.
 */
package com.talratra.guang.base.log;

public class LogConfigE {
    private final String tag;
    private final boolean enabled;

    public LogConfigE(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
