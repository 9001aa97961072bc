package com.alsadex.modules.lns.details.adapters;

/**
 * Gives the label of a tag from the id it stands for.
 */
public interface Taggable {

    String getLabel(String id);
}
