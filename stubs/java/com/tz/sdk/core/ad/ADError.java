// Stand-in for the Coral ad SDK's ADError: why a load or a task submission failed.
package com.tz.sdk.core.ad;

public class ADError {
    public int code;
    public String description;

    public ADError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "ADError{code=" + code + ", description='" + description + "'}";
    }
}
