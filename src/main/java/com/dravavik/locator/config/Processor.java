/*
 * Runs a Task against a Request in repeated passes until a loop regulator accepts one pass's
 * result. process first initializes the task, listeners, rule configs and loop settings, then runs
 * INIT handlers once. Each pass then resets those components, runs PRE handlers on the task,
 * executes the task and runs POST handlers on the result. Every pass's result is cloned into a
 * history that goodResult hands to the regulator; the accepted result gets FINAL handlers and is
 * copied into the caller's Result. Listeners receive events through fireEvent.
 */
package com.dravavik.locator.config;

import com.dravavik.locator.core.Attribute;
import com.dravavik.locator.core.Config;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Event;
import com.dravavik.locator.core.HandlerConfig;
import com.dravavik.locator.core.InitException;
import com.dravavik.locator.core.Listener;
import com.dravavik.locator.core.LoopRegulator;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultControl;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.core.SignalException;
import com.dravavik.locator.core.Task;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Processor
{
  private static Logger log = LogUtil.getLogger("business.logic.process");
  private static Logger handlerLog = LogUtil.getLogger("business.request.handlers");
  private static Logger resultLog = LogUtil.getLogger("business.response.values");

  private String type;
  private Task task;
  private List listeners;
  private List ruleConfigs;
  private Config config;
  private LoopCfg loopRegulator;

  /**
   * Both lists start empty, but task and loopRegulator have no defaults and must be set before
   * process, since initializeAll uses them directly.
   */
  public Processor()
  {
    listeners = new ArrayList();
    ruleConfigs = new ArrayList();
  }

  // properties

  public String getType()
  {
    return type;
  }

  public void setType(String val)
  {
    type = val;
  }

  public Task getTask()
  {
    return task;
  }

  public void setTask(Task val)
  {
    task = val;
  }

  public List getListeners()
  {
    return listeners;
  }

  public void addListener(ListenerCfg listener)
  {
    listeners.add(listener);
  }

  public List getRuleConfigs()
  {
    return ruleConfigs;
  }

  public void addRuleConfig(RuleCfg ruleConfig)
  {
    ruleConfigs.add(ruleConfig);
  }

  public LoopCfg getLoopRegulator()
  {
    return loopRegulator;
  }

  public void setLoopRegulator(LoopCfg val)
  {
    loopRegulator = val;
  }

  public Config getConfig()
  {
    return config;
  }

  public void setConfig(Config val)
  {
    config = val;
  }

  // other public methods

  /** Process a request and put the results in "result".
   */
  public void process(Request r, Result result)
    throws EngineException
  {
    // initializeAll runs outside the try, so an InitException from it reaches the caller instead
    // of becoming an error result.
    initializeAll();
    List allResults = new ArrayList();
    Result accepted;
    // Passes are numbered from 1; INIT and FINAL handlers get -1 instead, which makes runHandlers
    // skip the per-loop filter.
    int loopIndex = 1;
    try
    {
      result.clear();
      initProcess(r, result);
      // Ends only when goodResult returns a Result: either one the regulator accepted or, once a
      // positive maxLoops is reached, a looping-fault result.
      while (true)
      {
        // process once
    	task.setLoopNum(loopIndex);
    	loopOnce(r, result, loopIndex);
        // A clone is stored because the same result object is cleared and refilled on the next
        // pass; the history lets the regulator compare all passes so far.
        allResults.add(result.clone());
        accepted = goodResult(result, loopIndex, allResults);
        if (accepted != null)
        {
          break;
        }
        loopIndex++;
      }
      // Example: with maxLoops 3 and no acceptance, pass 3 yields an X0001 error result, and the
      // FINAL handlers then run on that error result.
      finalProcess(r, accepted);
      result.copyFrom(accepted); // overwrite: presumes (result == outgoing result)
    }
    catch (SignalException se)
    {
      // fast exit
      log.info("Processor.process: immediately returning because: " + se.getMessage());
    }
    catch (EngineException se)
    {
      // A SignalException, caught first, leaves result as the last pass wrote it, with no FINAL
      // handlers and no copy; any other EngineException turns result into an error result.
      log.warn("Processor.process: General Engine Fault", se);
      generalEngineFault(result, se);
    }
  }

  public void generalEngineFault(Result result, Exception se)
  {
    // Marks the whole result as type error and records code X0000, the exception message and the
    // printed stack trace as attributes of the result-error rule.
    result.setType("error");
    Rule error = result.getRule("result-error", true);
    error.setAttribute("error-code", "X0000");
    error.setAttribute("error-message", "General Engine Fault: " + se.getMessage());
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    se.printStackTrace(pw);
    pw.close();
    error.setAttribute("error-trace", sw.getBuffer().toString());
  }

  public void loopingFault(Result result, int maxLoops)
  {
    result.setType("error");
    Rule error = result.getRule("result-error", true);
    error.setAttribute("error-code", "X0001");
    // For example, maxLoops 5 gives the message "no accepted results after 5 loops".
    error.setAttribute("error-message", "no accepted results after " + maxLoops + " loops");
  }

  public Result goodResult(Result result, int loopIndex, List allResults)
    throws EngineException
  {
    int maxLoops = loopRegulator.getMaxLoops();
    if (log.isDebugEnabled())
    {
      log.debug("Processor.getResult: LoopRegulator=" + loopRegulator.getLoopRegulator().getClass().getName());
      log.debug("Processor.goodResult: maxLoops=" + maxLoops);
    }
    ResultControl control = new ResultControl();
    // The regulator is given no rule (null) and decides only from the ResultControl, which carries
    // every pass so far and the loop limit.
    control.reset(allResults, maxLoops);

    LoopRegulator reg = loopRegulator.getLoopRegulator();
    reg.handleRule(null, control);
    Result accepted = control.getAcceptedResult();

    // Requiring maxLoops > 0 means a limit of zero or less never forces a fault, so looping
    // continues until the regulator accepts a pass.
    if (accepted == null && loopIndex >= maxLoops && maxLoops > 0)
    {
      accepted = new Result();
      loopingFault(accepted, maxLoops);
    }
    return accepted;
  }

  private void loopOnce(Request r, Result result, int loopIndex)
    throws EngineException
  {
    // Each pass starts from an empty result and freshly reset components, so values from a
    // rejected pass do not carry into the next one.
    result.clear();
    loopResetAll();
    preProcess(r, loopIndex);
    executeTask(r, result);
    postProcess(r, loopIndex, result);
    logResult(result);
  }

  private void initProcess(Request r, Result result)
    throws EngineException
  {
    runHandlers(r, -1, "INIT", task);
  }

  private void preProcess(Request r, int loopIndex)
    throws EngineException
  {
    runHandlers(r, loopIndex, "PRE", task);
  }

  private void postProcess(Request r, int loopIndex, Result result)
    throws EngineException
  {
    runHandlers(r, loopIndex, "POST", result);
  }

  private void finalProcess(Request r, Result result)
    throws EngineException
  {
    runHandlers(r, -1, "FINAL", result);
  }

  private void logResult(Result result)
  {
    if (!resultLog.isDebugEnabled())
    {
      return;
    }
    Map rules = result.getRules();
    Iterator i = rules.values().iterator();
    while (i.hasNext())
    {
      Rule r = (Rule)i.next();
      StringBuffer sb = new StringBuffer("Processor.logResult: \"").append(r.getName()).append("\" values: ");
      Iterator j = r.getAttributeMap().values().iterator();
      while (j.hasNext())
      {
        Attribute attr = (Attribute)j.next();
        String name = attr.getName();
        String[] vals = attr.getValues();
        // Single values print as name=v; any other count prints bracketed, e.g. name=[a,b], and an
        // empty array prints name=[].
        if (vals.length == 1)
        {
          sb.append(name).append('=').append(vals[0]).append(" ");
        }
        else
        {
          sb.append(name).append("=[");
          for (int k = 0; k < vals.length; k++)
          {
            if (k != 0)
            {
              sb.append(',');
            }
            sb.append(vals[k]);
          }
          sb.append("] ");
        }
      }
      resultLog.debug(sb.toString());
    }
  }

  private void runHandlers(Request request, int loopIndex, String when, Object target)
    throws EngineException
  {
    if (log.isDebugEnabled())
    {
      handlerLog.debug("Processor.runHandlers: executing \"" + when + "\" handlers in loop " + loopIndex + ".");
    }
    Iterator i = ruleConfigs.iterator();
    while (i.hasNext())
    {
      RuleCfg ruleCfg = (RuleCfg)i.next();
      // willHandle is computed only when the process logger is at debug; otherwise it stays false
      // and getMergedRule writes no value log for this rule.
      boolean willHandle = false;
      if (log.isDebugEnabled())
      {
        Iterator j = ruleCfg.getHandlers().iterator();
        while (j.hasNext())
        {
          HandlerCfg handlerCfg = (HandlerCfg)j.next();
          // A null when matches every handler, and loopIndex -1 skips runsInLoop, so INIT and
          // FINAL handlers run whatever their loop settings.
          if ((when == null || handlerCfg.getWhen().equals(when)) &&
              (loopIndex == -1 || handlerCfg.runsInLoop(loopIndex)))
          {
            willHandle = true;
            break;
          }
        }
      }
      // The merged rule is built once per RuleCfg and shared by all its matching handlers in this
      // phase, which run in list order.
      Rule r = ruleCfg.getMergedRule(request, willHandle);
      Iterator j = ruleCfg.getHandlers().iterator();
      while (j.hasNext())
      {
        HandlerCfg handlerCfg = (HandlerCfg)j.next();
        if ((when == null || handlerCfg.getWhen().equals(when)) &&
            (loopIndex == -1 || handlerCfg.runsInLoop(loopIndex)))
        {
          handlerCfg.process(r, target);
        }
      }
    }
  }

  private void executeTask(Request r, Result result)
    throws EngineException
  {
    task.execute(r, result);
  }

  private void loopResetAll()
    throws InitException
  {
    // Resets go task, listeners, rule configs, then loop settings, the same order initializeAll
    // uses.
    if (config == null)
    {
      config = new Config();
    }
    task.reset(new HandlerConfig(config, this));
    
    Iterator i = listeners.iterator();
    while (i.hasNext())
    {
      ListenerCfg listr = (ListenerCfg)i.next();
      listr.reset();
    }
    
    Iterator i2 = ruleConfigs.iterator();
    while (i2.hasNext())
    {
      RuleCfg ruleCfg = (RuleCfg)i2.next();
      ruleCfg.reset(this);
    }
    
    loopRegulator.reset(this);
  }

  private void initializeAll()
    throws InitException
  {
    if (config == null)
    {
      config = new Config();
    }
    task.initialize(new HandlerConfig(config, this));
    
    Iterator i = listeners.iterator();
    while (i.hasNext())
    {
      ListenerCfg listr = (ListenerCfg)i.next();
      listr.initialize();
    }
    
    Iterator i2 = ruleConfigs.iterator();
    while (i2.hasNext())
    {
      RuleCfg ruleCfg = (RuleCfg)i2.next();
      ruleCfg.initialize(this);
    }
    
    loopRegulator.initialize(this);
  }

  public void fireEvent(Event event)
    throws EngineException
  {
    // The snapshot is taken before any listener is notified; only listeners whose ListenerCfg
    // accepts the event are called, in registration order.
    event.takeSnapshot();
    Iterator i = listeners.iterator();
    while (i.hasNext())
    {
      ListenerCfg listrCfg = (ListenerCfg)i.next();
      if (listrCfg.listensToEvent(event))
      {
        Listener o = listrCfg.getListener();
        o.eventFired(event);
      }
    }
  }
}
