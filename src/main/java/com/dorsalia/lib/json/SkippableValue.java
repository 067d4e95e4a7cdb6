/*
 * Pairs a value with a skipped flag so that a single result can carry both.
 */
package com.dorsalia.lib.json;

class SkippableValue {
    final Object value;
    final boolean skipped;
    SkippableValue(Object value, boolean skipped) {
        this.value = value;
        this.skipped = skipped;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("value: ");
        builder.append(this.value);
        builder.append(", ");
        builder.append("isSkipped: ");
        builder.append(this.skipped);
        builder.append("}");
        return builder.toString();
    }
}
