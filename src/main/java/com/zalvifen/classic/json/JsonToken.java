/*
 * Token kinds with fixed integer codes, plus a lookup from a code back to its token.
 */
package com.zalvifen.classic.json;

import androidx.annotation.Nullable;

public enum JsonToken {
    BEGIN_ARRAY(1),
    END_ARRAY(2),

    BEGIN_OBJECT(3),
    END_OBJECT(4),

    NAME(5),
    STRING(6),
    NUMBER(7),
    BYTE(8),

    INTEGER(10),
    LONG(11),
    FLOAT(12),
    DOUBLE(13),

    BOOLEAN(14),
    NULL(15),
    END_DOCUMENT(16);

    public final int code;

    JsonToken(int code) {
        this.code = code;
    }

    /**
     * Linear search over values(); a code no constant uses, such as 0 or 9, returns null.
     */
    @Nullable
    public static JsonToken token(int code) {
        for(JsonToken token:values()) {
            if(token.code == code) {
                return token;
            }
        }
        return null;
    }
}
