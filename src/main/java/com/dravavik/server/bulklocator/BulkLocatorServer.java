package com.dravavik.server.bulklocator;

import com.dravavik.locator.core.Engine;

import java.io.FileInputStream;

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

	public BulkLocatorServer(IScheduler scheduler, IRequestHandler requestHandler) {
		this.scheduler = scheduler;
		this.requestHandler = requestHandler;
	}

	public void start() {
		// Tasks run one at a time, and the next is requested only after executeRequest returns.
		while (continueRunning) {
			String request = scheduler.getNextTask();

			// A null task means the input has ended.
			if (request == null) {
				continueRunning = false;
			} else {
				requestHandler.executeRequest(request);
			}
		}
	}

	/**
	 * @param args the engine configuration file; the addresses are read from standard input
	 */
	public static void main(String[] args) throws Exception {
		Engine engine;
		try (FileInputStream config = new FileInputStream(args[0])) {
			engine = Engine.getInstance(config);
		}
		BulkLocatorServer server = new BulkLocatorServer(new LineScheduler(System.in),
				new AddressSearchHandler(engine, System.out));
		server.start();
	}

}
