package com.alsadex.core.style.lns;

/**
 * Colours of a module's screens.
 */
public abstract class LnsStyle {
}
