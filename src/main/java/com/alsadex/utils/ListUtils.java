/*
 * Static helpers: a null-tolerant emptiness check, a separator join over a list, and an adapter
 * that lets an Iterator drive a for-each loop.
 */
package com.alsadex.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String join(String separator, List<String> items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            // The separator goes only between items, so ["a","b"] with "," gives "a,b" and an
            // empty list gives "".
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items.get(i));
        }
        return builder.toString();
    }

    public static <T> Iterable<T> toIterable(final Iterator<T> iterator) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                // The same iterator is returned on every call, so the Iterable can be walked only
                // once.
                return iterator;
            }
        };
    }
}
