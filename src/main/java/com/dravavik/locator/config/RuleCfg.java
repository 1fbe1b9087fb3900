/*
 * Describes one named rule as a list of handlers plus default and forced attributes. It builds the
 * Rule that handlers receive by layering those attributes around the request's own values.
 * initialize and reset are passed to every handler with the owning Processor. getMergedRule gives
 * forced values precedence over request values, and request values over defaults, and can log
 * which source each final value came from.
 */
package com.dravavik.locator.config;

import com.dravavik.locator.core.Attribute;
import com.dravavik.locator.core.InitException;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RuleCfg
{
  private String name;
  private List handlers; // of HandlerCfg
  private Map defaultAttrs; // of name (String) -> Attribute
  private Map forcedAttrs; // of name (String) -> Attribute

  public RuleCfg()
  {
    handlers = new ArrayList();
    defaultAttrs = new HashMap();
    forcedAttrs = new HashMap();
  }

  public String getName()
  {
    return name;
  }

  public void setName(String val)
  {
    name = val;
  }

  public void addHandler(HandlerCfg handler)
  {
    handlers.add(handler);
  }

  public List getHandlers()
  {
    return handlers;
  }

  public Map getDefaultAttrs()
  {
    return defaultAttrs;
  }

  public Map getForcedAttrs()
  {
    return forcedAttrs;
  }

  public void addDefaultAttr(Attribute attr, boolean force)
  {
    // A later attribute with the same name replaces the earlier one in the chosen map; a name may
    // sit in both maps, and then the forced one wins when merging.
    if (force)
    {
      forcedAttrs.put(attr.getName(), attr);
    }
    else
    {
      defaultAttrs.put(attr.getName(), attr);
    }
  }

  public void initialize(Processor p)
    throws InitException
  {
    Iterator i = handlers.iterator();
    while (i.hasNext())
    {
      HandlerCfg handler = (HandlerCfg)i.next();
      handler.initialize(p);
    }
  }

  public void reset(Processor p)
    throws InitException
  {
    Iterator i = handlers.iterator();
    while (i.hasNext())
    {
      HandlerCfg handler = (HandlerCfg)i.next();
      handler.reset(p);
    }
  }

  public Rule getMergedRule(Request request)
  {
    return getMergedRule(request,true);
  }

  public Rule getMergedRule(Request request, boolean doLog)
  {
    // log where each value comes from: forced, request or default
    Logger log = LogUtil.getLogger("business.request.values");
    // The text is built when info is enabled and doLog is set, but it is written only at debug
    // level.
    if (log.isInfoEnabled() && doLog)
    {
      Set logged = new HashSet();
      StringBuffer sb = new StringBuffer("\"").append(name).append("\" values: ");
      // Sources are logged in precedence order and the logged set skips names already shown, so
      // each name appears once, with the source that wins the merge.
      logValues(forcedAttrs,logged,"forced",sb);
      Rule rule = request.getRule(name, false);
      if (rule != null)
      {
        logValues(rule.getAttributeMap(),logged,"request",sb);
      }
      logValues(defaultAttrs,logged,"default",sb);
      if (log.isDebugEnabled())
      {
        log.debug("RuleCfg.getMergedRule: " + sb.toString());
      }
    }

    Rule rule = request.getRule(name,false);
    if (rule == null)
    {
      rule = new Rule(name);
    }

    Map ruleAttrs = rule.getAttributeMap();
    // Cloning the defaults map keeps putAll from changing this config's stored defaults; the cast
    // relies on the constructor creating a HashMap. Example: default color=red, request color=blue
    // and forced size=L give color=blue and size=L.
    Map dAttrs = (Map)((HashMap)defaultAttrs).clone();
    dAttrs.putAll(ruleAttrs);
    dAttrs.putAll(forcedAttrs);

    // A new Rule is returned, so the request's own rule never receives the merged attributes; a
    // request without this rule gets the defaults and forced values only.
    Rule newrule = new Rule(name);
    newrule.setAttributeMap(dAttrs);
    return newrule;
  }

  private void logValues(Map ruleAttrs, Set logged, String src, StringBuffer sb)
  {
    if (ruleAttrs == null)
    {
      return;
    }
      Iterator i = ruleAttrs.values().iterator();
      while (i.hasNext())
      {
        Attribute attr = (Attribute)i.next();
        String name = attr.getName();
        String[] vals = attr.getValues();
        if (logged.contains(name))
        {
          continue;
        }
        if (vals.length == 1)
        {
          sb.append(name).append('=').append(vals[0]).append(" (").append(src).append(") ");
        }
        else
        {
          sb.append(name).append("=[");
          for (int j = 0; j < vals.length; j++)
          {
            if (j != 0)
            {
              sb.append(',');
            }
            sb.append(vals[j]);
          }
          sb.append("] (").append(src).append(") ");
        }
        logged.add(name);
      }
  }
}
