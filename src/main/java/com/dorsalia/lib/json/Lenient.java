/*
 * A lenient-mode flag; JsonUtils sets it for one call, then restores it.
 */
package com.dorsalia.lib.json;

public interface Lenient {
    void setLenient(boolean b);
    boolean isLenient();
}
