/*
 * Holds a Processor's loop limit and an optional LoopRegulator. When the Processor initializes or
 * resets it, it hands that regulator a HandlerConfig built from this object's Config and the
 * calling Processor.
 */
package com.dravavik.locator.config;

import com.dravavik.locator.core.Config;
import com.dravavik.locator.core.HandlerConfig;
import com.dravavik.locator.core.InitException;
import com.dravavik.locator.core.LoopRegulator;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

public class LoopCfg
{
  private static Logger log = LogUtil.getLogger("business.logic.structure");

  private int maxLoops;
  private LoopRegulator loopRegulator;
  private Config config;

  public int getMaxLoops()
  {
      return maxLoops;
  }

  public void setMaxLoops(int value)
  {
	maxLoops = value;
  }

  public LoopRegulator getLoopRegulator()
  {
      return loopRegulator;
  }

  public void setLoopRegulator(LoopRegulator value)
  {
	loopRegulator = value;
  }

  public Config getConfig()
  {
      return config;
  }

  public void setConfig(Config value)
  {
	config = value;
  }

  public void initialize(Processor p)
    throws InitException
  {
    // Creating a default Config here means the HandlerConfig never wraps a null config, even if
    // setConfig was never called; reset repeats the same fallback.
    if (config == null)
    {
      config = new Config();
    }
    if (loopRegulator != null)
    {
      loopRegulator.initialize(new HandlerConfig(config, p));
    }
  }

  public void reset(Processor p)
    throws InitException
  {
    if (config == null)
    {
      config = new Config();
    }
    if (loopRegulator != null)
    {
      loopRegulator.reset(new HandlerConfig(config, p));
    }
  }
}
