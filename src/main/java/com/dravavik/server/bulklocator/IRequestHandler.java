package com.dravavik.server.bulklocator;

/**
 * Executes a request taken from the scheduler.
 */
public interface IRequestHandler {

	/**
	 * Called once for each string that getNextTask returns, in order.
	 */
	public void executeRequest(String request);

}
