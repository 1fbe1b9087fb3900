/*
 * Translates the attributes of one configuration rule into pushpin settings on a MappingTask.
 * handleRule casts its target to MappingTask, so any other target type fails with a
 * ClassCastException. It then runs the do-methods in a fixed sequence, each reading one attribute
 * and calling one setter. The boolean, shape and size attributes are checked and fall back to
 * defaults with a log entry. The url and area-map attributes are passed through unchanged, null
 * included.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.MappingTask;

public class MapPushpinsOptioner extends BaseHandler
{

    public MapPushpinsOptioner()
    {
        super();
    }
    
    /**
     * Each step calls a different setter, so the order only affects the sequence of log entries.
     * If the cast or a setter throws, the remaining steps are skipped and the task is left partly
     * configured.
     */
    public void handleRule(Rule rule, Object target) throws EngineException
    {
        MappingTask task = (MappingTask)target;
        doReturnPushpins(rule, task);
        doShape(rule, task);
        doWidth(rule, task);
        doHeight(rule, task);
        doUrl(rule, task);
        doNoHref(rule, task); 
        doAlt(rule, task);
        doTabIndex(rule, task);
        doAccessKey(rule, task);
        doOnFocus(rule, task);
        doOnBlur(rule, task);
        doOnMouseOver(rule, task);
        doOnClick(rule, task);
        doOnDblClick(rule, task);
        doOnMouseDown(rule, task);
        doOnMouseUp(rule, task);
        doOnMouseMove(rule, task);
        doOnMouseOut(rule, task);
        doOnKeyPress(rule, task);
        doOnKeyDown(rule, task);
        doOnKeyUp(rule, task);
        doDir(rule, task);
        doTarget(rule, task);
        doName(rule, task);
        doStyle(rule, task);
        doTitle(rule, task);
        doLang(rule, task);
        doClass(rule, task);
        doId(rule, task);
    }


    /**
     * Only the exact lowercase strings "true" and "false" are recognised. A missing attribute is
     * treated as "false" and logged at info level. Any other value, such as "TRUE" or "yes", logs
     * a warning and also disables pushpins.
     */
    public void doReturnPushpins(Rule rule, MappingTask task) 
    {
        String pins = rule.getAttribute("return-pushpins");
        if(pins == null)
        {
            log.info("MapPushpinsOptioner.doReturnMap: return-pushpins null, using false");
            pins = "false";
        }
        if(pins.equals("true"))
            task.setUsingPushpins(true);
        else if(pins.equals("false"))
            task.setUsingPushpins(false);
        else
        {
            log.warn("MapPushpinsOptioner.doReturnPushpins: illegal 'return-pushpins': '" + pins + "'. Using 'false'.");
            task.setUsingPushpins(false);
        }
    }

    /**
     * The comparison is case-sensitive and null-safe because the literal is the receiver. A
     * missing attribute or a value like "Circle" lands in the else branch, logs a warning and
     * selects "circle".
     */
    public void doShape(Rule rule, MappingTask task)
    {
        String shape = rule.getAttribute("shape");
        if("circle".equals(shape) || "rectangle".equals(shape))
        {
            task.setPushpinShape(shape);
        }
        else
        {
            log.warn("MapPushpinsOptioner.doShape: illegal shape '" + shape + "'. Using 'circle'");
            task.setPushpinShape("circle");
        }            
    }

    /**
     * Width starts at 7 and is replaced only when the attribute parses as an int. For example,
     * "12" gives 12, while "12px" or a missing attribute keeps 7 and logs. Zero or negative values
     * such as "-3" parse successfully and are passed on unchanged.
     */
    public void doWidth(Rule rule, MappingTask task)
    {
        
        
        String wstr = rule.getAttribute("width");
        int w = 7;
        try
        {
            w = Integer.parseInt(wstr);
        }	
        catch(NumberFormatException nfe)
        {
            log.warn("MapPushpinsOptioner.doWidth: illegal map width '" + 
                        wstr + "'. Using " + w);
        }
        catch(NullPointerException npe)
        {
            log.info("MapPushpinsOptioner.doWidth: no map width given. Using " + w);
        }
        task.setPushpinWidth(w);
    }
    
    /**
     * Follows the same scheme as doWidth with its own default of 7: "9" sets 9, while "abc" keeps
     * 7 and logs a warning. The setter is called on every path, so a height set earlier on the
     * task is always overwritten.
     */
    public void doHeight(Rule rule, MappingTask task)
    {
        String hstr = rule.getAttribute("height");
        int h = 7;
        try
        {
            h = Integer.parseInt(hstr);
        }	
        catch(NumberFormatException nfe)
        {
            log.warn("MapPushpinsOptioner.doHeight: illegal map height '" + 
                        hstr + "'. Using " + h);
        }
        catch(NullPointerException npe)
        {
            log.info("MapPushpinsOptioner.doHeight: no map height given. Using " + h);
        }
        task.setPushpinHeight(h);
    }
    
    /**
     * The url is stored exactly as read, with no check, and an absent attribute passes null to the
     * setter.
     */
    public void doUrl(Rule rule, MappingTask task)
    {
        task.setPushpinUrl(rule.getAttribute("url"));
    }

    /**
     * This method and the ones after it each copy one area-map attribute, read under the lowercase
     * name shown, straight into the task. None of them validates the value or supplies a default,
     * so an absent attribute passes null to its setter.
     */
    public void doNoHref(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapNoHref(rule.getAttribute("nohref"));
    }
    public void doAlt(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapAlt(rule.getAttribute("alt"));
    }
    public void doTabIndex(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapTabIndex(rule.getAttribute("tabindex"));
    }
    public void doAccessKey(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapAccessKey(rule.getAttribute("accesskey"));
    }
    public void doOnFocus(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapOnFocus(rule.getAttribute("onfocus"));
    }
    public void doOnBlur(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapOnBlur(rule.getAttribute("onblur"));
    }
    public void doOnMouseOver(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapOnMouseOver(rule.getAttribute("onmouseover"));
    }
    public void doOnClick(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapOnClick(rule.getAttribute("onclick"));
    }
    public void doOnDblClick(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapOnDblClick(rule.getAttribute("ondblclick"));
    }
    public void doOnMouseDown(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapOnMouseDown(rule.getAttribute("onmousedown"));
    }
    public void doOnMouseUp(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapOnMouseUp(rule.getAttribute("onmouseup"));
    }
    public void doOnMouseMove(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapOnMouseMove(rule.getAttribute("onmousemove"));
    }
    public void doOnMouseOut(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapOnMouseOut(rule.getAttribute("onmouseout"));
    }
    public void doOnKeyPress(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapOnKeyPress(rule.getAttribute("onkeypress"));
    }
    public void doOnKeyDown(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapOnKeyDown(rule.getAttribute("onkeydown"));
    }
    public void doOnKeyUp(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapOnKeyUp(rule.getAttribute("onkeyup"));
    }
    public void doDir(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapDir(rule.getAttribute("dir"));
    }
    public void doTarget(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapTarget(rule.getAttribute("target"));
    }
    public void doName(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapName(rule.getAttribute("name"));
    }
    public void doStyle(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapStyle(rule.getAttribute("style"));
    }
    public void doTitle(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapTitle(rule.getAttribute("title"));
    }
    public void doLang(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapLang(rule.getAttribute("lang"));
    }
    public void doClass(Rule rule, MappingTask task) 
    {
    	task.setPushPinAreaMapClass(rule.getAttribute("class"));
    }
    public void doId(Rule rule, MappingTask task) 
    {
    	// This is the last pass-through step handleRule runs; an absent id passes null to the
    	// setter like the others.
    	task.setPushPinAreaMapId(rule.getAttribute("id")); 	
    }
}
