/*
 * Holds one handler entry of a rule: the Handler instance, its init Config, the loops it runs in,
 * and its phase (when, "PRE" by default). initialize and reset wrap the config with the owning
 * Processor and pass it to the handler, first creating an empty Config if none was set. runsInLoop
 * parses the loops string on every call to decide whether the handler fires in a given loop, and
 * process runs the handler's branding step and then its rule step.
 */
package com.dravavik.locator.config;

import com.dravavik.locator.core.Config;
import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Handler;
import com.dravavik.locator.core.HandlerConfig;
import com.dravavik.locator.core.InitException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

public class HandlerCfg {

	private Config config;
	private Handler handler;
	/**
	 * "*" means every loop; ConfigParser sets this from the handler's loops attribute.
	 */
	private String loops = "*";
	private String when = "PRE";

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler v) {
		handler = v;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config v) {
		config = v;
	}

	public String getLoops() {
		return loops;
	}

	public void setLoops(String v) {
		loops = v;
	}

	public String getWhen() {
		return when;
	}

	public void setWhen(String v) {
		when = v;
	}

	public void initialize(Processor p) throws InitException {

		// A missing config is replaced by an empty one and kept, so later initialize and reset
		// calls see the same object.
		if (config == null) {
			config = new Config();
		}

		HandlerConfig hcfg = new HandlerConfig(config, p);

		if (handler != null) {
			handler.initialize(hcfg);
		}
	}

	public void reset(Processor p) throws InitException {

		if (config == null) {
			config = new Config();
		}

		HandlerConfig hcfg = new HandlerConfig(config, p);

		if (handler != null) {
			handler.reset(hcfg);
		}
	}

	/**
	 * For loops "1,3-*": with loop 2, block "1" gives low=high=1 and block "3-*" gives low 3 and
	 * an open high, so the result is false, while loop 5 matches the second block. A part such as
	 * "-3" or " 2" fails parseInt and raises ConfigurationException.
	 */
	public boolean runsInLoop(int loop) throws ConfigurationException {

		// "*" runs in every loop; otherwise comma-separated ranges
		// indicate the loops it will run in

		if ("*".equals(loops)) {
			return true;
		}

		String[] blocks = loops.split(",");

		for (int b = 0; b < blocks.length; b++) {

			// each block is {INT}, {INT}-* or {INT}-{INT};
			// * can only occur as the high end

			String[] range = blocks[b].split("-");

			// "1-2-3" splits into three parts and a lone "-" into none; a trailing dash as in "4-"
			// splits to just "4" and acts as loop 4.
			if (range.length > 2 || range.length < 1) {
				throw new ConfigurationException("illegal 'loops' value: "
						+ loops);
			}

			int low = 0;
			int high = 0;

			try {
				low = Integer.parseInt(range[0]);
			} catch (NumberFormatException nfe) {
				throw new ConfigurationException("illegal 'loops' value: "
						+ loops);
			}

			if (range.length == 1) {

				// range was {INT}
				high = low;

			} else if (range[1].equals("*")) {

				// -1 marks an open upper bound.
				high = -1;

			} else {

				try {
					high = Integer.parseInt(range[1]);
				} catch (NumberFormatException nfe) {
					throw new ConfigurationException("illegal 'loops' value: "
							+ loops);
				}
			}

			// now do matching algorithm

			if (loop >= low && (high == -1 || loop <= high)) {
				return true;
			}
		}

		// default match condition fails

		return false;
	}

	public void process(Rule r, Object target) throws EngineException {
		
		Logger log = LogUtil.getLogger("business.request.handlers");

		if (log.isDebugEnabled()) {
			log.debug("HandlerCfg.process: executing handler "
					+ handler.getClass().getName());
		}

		// Requires a handler: unlike initialize and reset, this method calls it without a null
		// test.
		handler.handleBranding(r, target);
		handler.handleRule(r, target);
	}

}
