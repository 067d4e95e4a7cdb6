/*
 * Writing side of the value format, mirroring ValueReader. The boxed parameters allow null, which
 * OutputValueWriter records as an absent flag, while writeInt and writeByte take bare primitives.
 */
package com.dorsalia.lib.config.serial;

import java.io.IOException;

interface ValueWriter {
    void writeBoolean(Boolean data) throws IOException;

    void writeDouble(Double data) throws IOException;

    void writeFloat(Float data) throws IOException;

    void writeInteger(Integer data) throws IOException;

    void writeInt(int data) throws IOException;

    void writeLong(Long data) throws IOException;

    void writeByte(byte data) throws IOException;

    void writeString(String data) throws IOException;
}
