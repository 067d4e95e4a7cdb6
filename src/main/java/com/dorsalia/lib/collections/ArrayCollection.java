package com.dorsalia.lib.collections;

import java.util.ArrayList;

/**
 * A collection kept in one growable array, in insertion order.
 */
public class ArrayCollection<E> extends ArrayList<E> {
}
