package com.dravavik.server.bulklocator;

/**
 * Runs a loop that takes tasks from the scheduler and passes them to the
 * request handler.
 */
public class BulkLocatorServer {

	private ServerManager manager = null;
	private ServerProperties props = null;
	private IScheduler scheduler = null;
	private boolean continueRunning = true;
	private IRequestHandler requestHandler = null;

	public void start() {
		// Tasks run one at a time, and the next is requested only after executeRequest returns.
		while (continueRunning) {
			String request = scheduler.getNextTask();

			requestHandler.executeRequest(request);
		}
	}

	public static void main(String[] args) {
		BulkLocatorServer server = new BulkLocatorServer();
		server.start();
	}

}
