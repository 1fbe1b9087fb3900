package com.dravavik.server.bulklocator;

/**
 * Supplies the next task to be executed.
 */
public interface IScheduler {

	/**
	 * Whatever this returns goes unchanged to IRequestHandler.executeRequest.
	 */
	public String getNextTask();
}
