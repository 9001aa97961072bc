/*
 * Holds one shared Jackson ObjectMapper, created once with the class, so callers reuse it instead
 * of creating mappers.
 */
package com.alsadex.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonUtils() {
    }

    /** The app's shared Jackson mapper. */
    public static ObjectMapper getMapper() {
        return MAPPER;
    }
}
