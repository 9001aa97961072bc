package com.alsadex.managers.design.modules;

import com.alsadex.core.style.lns.LnsStyle;

/**
 * Style of the profile screens. They take their colours from the ge_profile_* resources, so the
 * base style's defaults apply.
 */
public class ServiceConfigManager extends LnsStyle {

    private static final ServiceConfigManager INSTANCE = new ServiceConfigManager();

    public static ServiceConfigManager getInstance() {
        return INSTANCE;
    }
}
