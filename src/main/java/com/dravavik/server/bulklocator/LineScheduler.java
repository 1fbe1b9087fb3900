package com.dravavik.server.bulklocator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

/**
 * Hands out the lines of an input stream, one a task, and null once the stream ends.
 */
public class LineScheduler implements IScheduler {

	private final BufferedReader reader;

	public LineScheduler(InputStream input) {
		reader = new BufferedReader(new InputStreamReader(input));
	}

	public String getNextTask() {
		try {
			return reader.readLine();
		} catch (IOException ioe) {
			throw new UncheckedIOException("LineScheduler.getNextTask: unable to read a line", ioe);
		}
	}
}
