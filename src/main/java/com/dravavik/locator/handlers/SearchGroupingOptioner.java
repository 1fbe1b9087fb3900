/*
 * Turns a rule's grouping attributes into settings on a SearchTask. handleRule casts the target
 * and calls one do-method per attribute; each reads a single attribute, substitutes a default when
 * it is absent, and calls one setter. Boolean and numeric attributes fall back to their default
 * with a warning when unparseable, while 'group-field', 'sort-field' and 'behavior' are passed
 * through unchecked.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.SearchTask;
import com.dravavik.util.auxil.Distance;

public class SearchGroupingOptioner extends BaseHandler
{
    public void handleRule(Rule rule, Object target) throws EngineException
    {
	// The cast throws ClassCastException if this handler is given anything but a SearchTask.
	SearchTask task = (SearchTask)target;
	
	doGroupResults(rule,task);
	doGroupField(rule,task);

	doTolerance(rule,task);
	doMaxGroups(rule,task);
	doTotalGroups(rule,task);
	doMinGroups(rule,task);
	doMaxPerGroup(rule,task);
	doSortField(rule,task);
	doBehavior(rule,task);
    }

    /**
     * This indicates whether this result set is grouped ("true" or
     * "false"). If this is not supplied, the default is 'false'; any
     * other value is logged and treated as 'false'.
     */
    public void doGroupResults(Rule r, SearchTask t)
    {
	String group = r.getAttribute("group-results");

	if (group==null)
	{
	    log.info("SearchGroupingOptioner.doGroupResults: "
		     +"unsupplied '"
		     +"group-results"
		     +"'; using '"
		     +"false"
		     +"'");
	    group = "false";
	}
	// Matching is exact and case-sensitive, so "TRUE" or " true" takes the warning branch and
	// disables grouping.
	if (group.equals("true"))
	{
	    t.setGrouping(true);
	}
	else if (group.equals("false"))
	{
	    t.setGrouping(false);
	}
	else
	{
	    log.warn("SearchGroupingOptioner.doGroupResults: illegal '"
		     +"group-results"
		     +"' value: '"
		     +group
		     +"'. Using '"+"false"
		     +"'.");
	    t.setGrouping(false);
	}
    }

    public void doGroupField(Rule r, SearchTask t)
    {
	String fld = r.getAttribute("group-field");
	// There is no default here: a missing 'group-field' sets null on the task.
	t.setGroupField(fld);
    }

    public void doTolerance(Rule r, SearchTask t)
    {
	String tol = r.getAttribute("tolerance");

	if (tol==null)
	{
	    log.info("SearchGroupingOptioner.doTolerance: "
		     +"no supplied '"
		     +"tolerance"
		     +"'; using '0mi'");
	    // The default is given as text so it goes through the same Distance.valueOf parse as a
	    // supplied value.
	    tol = "0mi";
	}
	
	try
	{
	    t.setTolerance(Distance.valueOf(tol));
	}
	catch (NumberFormatException nfe)
	{
	    log.warn("SearchGroupingOptioner.doTolerance: "
		     +"illegal tolerance '"
		     +tol
		     +"'; using 0 miles");
	    // The fallback distance is constructed directly instead of parsed, so it cannot fail a
	    // second time.
	    t.setTolerance(new Distance(0.0,2));
	}
	    
    }

    public void doMaxGroups(Rule r, SearchTask t)
    {
	String max = r.getAttribute("max-groups");

	if (max==null)
	{
	    log.info("SearchGroupingOptioner.doMaxGroups: "
		     +"no supplied '"
		     +"max-groups"
		     +"'; using '1'");
	    max = "1";
	}
	
	try
	{
	    // Integer.parseInt accepts a sign and applies no range check, so "-3" is stored as is,
	    // while "3 " or "2.5" throws and falls back to 1.
	    int m = Integer.parseInt(max);
	    t.setMaxGroups(m);
	}
	catch (NumberFormatException nfe)
	{
	    log.warn("SearchGroupingOptioner.doMaxGroups: "
		     +"illegal max-groups '"
		     +max
		     +"'; using 1");
	    t.setMaxGroups(1);
	}
    }
    
    public void doTotalGroups(Rule r, SearchTask t)
    {
	String total = r.getAttribute("total-groups");

	if (total==null)
	{
	    log.info("SearchGroupingOptioner.doTotalGroups: "
		     +"no supplied '"
		     +"total-groups"
		     +"'; using '-1'");
	    // Unlike the other group counts, the default here is -1.
	    total = "-1";
	}
	
	try
	{
	    int m = Integer.parseInt(total);
	    t.setTotalGroups(m);
	}
	catch (NumberFormatException nfe)
	{
	    log.warn("SearchGroupingOptioner.doTotalGroups: "
		     +"illegal total-groups '"
		     +total
		     +"'; using -1");
	    t.setTotalGroups(-1);
	}
    }

    public void doMinGroups(Rule r, SearchTask t)
    {
	String min = r.getAttribute("min-groups");

	if (min==null)
	{
	    log.info("SearchGroupingOptioner.doMinGroups: "
		     +"no supplied '"
		     +"min-groups"
		     +"'; using '1'");
	    min = "1";
	}
	
	try
	{
	    int m = Integer.parseInt(min);
	    t.setMinGroups(m);
	}
	catch (NumberFormatException nfe)
	{
	    log.warn("SearchGroupingOptioner.doMinGroups: "
		     +"illegal min-groups '"
		     +min
		     +"'; using 1");
	    t.setMinGroups(1);
	}
    }
    
    public void doMaxPerGroup(Rule r, SearchTask t)
    {
	String max = r.getAttribute("max-per-group");

	if (max==null)
	{
	    log.info("SearchGroupingOptioner.doMaxPerGroup: "
		     +"no supplied '"
		     +"max-per-group"
		     +"'; using '10'");
	    // The default is 10 items per group, both when the attribute is absent and when it is
	    // unparseable.
	    max = "10";
	}
	
	try
	{
	    int m = Integer.parseInt(max);
	    t.setMaxPerGroup(m);
	}
	catch (NumberFormatException nfe)
	{
	    log.warn("SearchGroupingOptioner.doMaxPerGroup: "
		     +"illegal max-per-group '"
		     +max
		     +"'; using 10");
	    t.setMaxPerGroup(10);
	}
    }
	    
    /**
     * The field(s) to sort the groups on, taken from 'sort-field'.
     */
    public void doSortField(Rule r, SearchTask t)
    {
	// Reads the same 'sort-field' attribute that SearchDisplayOptioner uses for result sorting,
	// but stores it as the group sort.
	t.setGroupSortFields(r.getAttribute("sort-field"));
    }
    
    public void doBehavior(Rule r, SearchTask t)
    {
	String behavior = r.getAttribute("behavior");

	if (behavior == null)
	{
	    log.info("SearchGroupingOptioner.doBehavior: "
		     +"behavior is null. Using 'first'"
		     );
	    behavior = "first";
	}
	// Any string, including an unrecognised one, is stored; only absence is replaced by "first".
	t.setGroupBehavior(behavior);
    }
    

}
