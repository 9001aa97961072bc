package com.alsadex.navigation.dispatch;

/**
 * Opens an item of a module by its id.
 */
public interface ModuleHandler {

    void dispatch(String id);
}
