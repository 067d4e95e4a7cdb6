package com.dorsalia.lib.instrument.permission;

/**
 * Outcome of a request for one permission.
 */
public enum GrantResult {
    GRANTED,
    DENIED
}
