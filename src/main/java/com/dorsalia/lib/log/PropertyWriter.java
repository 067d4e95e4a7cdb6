/*
 * Writes typed values as key=value lines to a wrapped PrintWriter, one line per call, through the
 * shared writeKey prefix; closing it closes the wrapped writer.
 */
package com.dorsalia.lib.log;

import java.io.Closeable;
import java.io.PrintWriter;

/**
 * 字符串打印输出类
 */
public class PropertyWriter implements Closeable {

	private final PrintWriter writer;

	public PropertyWriter(PrintWriter writer) {
		this.writer = writer;
	}

	private void writeKey(String key) {
		writer.print(key);
		writer.print('=');
	}

	public final void writeInt(String key, int value) {
		writeKey(key);
		writer.println(value);
	}

	public final void writeLong(String key, long value) {
		writeKey(key);
		writer.println(value);
	}

	/**
	 * A null value is printed as the text null, as PrintWriter does.
	 */
	public final void writeString(String key, String value) {
		writeKey(key);
		writer.println(value);
	}

	@Override
	public final void close() {
		writer.close();
	}

  public final void writeBoolean(String key, boolean value) {
    writeKey(key);
    writer.println(value);
  }
}
