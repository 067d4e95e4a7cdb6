/*
 * Single-method contract for dropping one entry by key.
 */
package com.dorsalia.lib.config.api.removal;

public interface Removable<KT> {
    void remove(KT key);
}
