package com.dorsalia.lib.json.util;

/**
 * Properties of a class that can be walked any number of times.
 */
public interface PropertyList<T> extends Iterable<T> {
}
