package com.alsadex.core.style.lns;

/**
 * The style of a module that sets no colours of its own.
 */
public class DefaultLnsStyle extends LnsStyle {

    private final String moduleId;

    public DefaultLnsStyle(String moduleId) {
        this.moduleId = moduleId;
    }
}
