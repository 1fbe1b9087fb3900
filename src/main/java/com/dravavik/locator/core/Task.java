package com.dravavik.locator.core;

/**
 * This interface defines the methods required to be implemented by any task classes.
 *
 */
public interface Task {

	/**
	 * This method is called for each Task to initialize itself.  This method
	 * is only called once upon Task creation.
	 *
	 * @param hconf HandlerConfig
	 */
	public void initialize(HandlerConfig hconf);



	/**
	 * This method is called once for each Reqyest that is processed.
	 *
	 * @param hconf HandlerConfig
	 */
	public void reset(HandlerConfig hconf);


	/**
	 * This method can be used for handling the handlerConfig, inputs and
	 * outputs if needed.
	 *
	 * @param req Request
	 * @param result Result
	 * @throws EngineException
	 */
	public void execute( Request req, Result result ) throws EngineException;

	/**
	 * Get loop number of task
	 * @return The number of the task in the loop.
	 */
	public int getLoopNum();

	/**
	 * Set the loop number for this task.
	 * @param num int
	 */


	 public void setLoopNum(int num);

}
