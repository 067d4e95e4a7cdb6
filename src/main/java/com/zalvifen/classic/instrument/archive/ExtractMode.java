/*
 * Names three extract modes: override merge, additive merge, and clear-then-rewrite.
 */
package com.zalvifen.classic.instrument.archive;

public enum ExtractMode {
    MERGE_OVERRIDE,

    MERGE_ADD,

    CLEAR_REWRITE
}
