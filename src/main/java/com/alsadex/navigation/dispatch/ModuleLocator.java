package com.alsadex.navigation.dispatch;

import android.content.Context;

import com.alsadex.data.providers.LnsDataProvider;

/**
 * Finds the handler of a module type; the app opens entities only, so other modules have none.
 */
public final class ModuleLocator {

    private ModuleLocator() {
    }

    public static ModuleHandler findHandler(Context context, String module, long eventId) {
        if (LnsDataProvider.getModuleType().equals(module)) {
            final EntityLauncher launcher = new EntityLauncher(context, eventId);
            return new ModuleHandler() {
                @Override
                public void dispatch(String id) {
                    launcher.launch(id);
                }
            };
        }
        return null;
    }
}
