package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.SearchTask;

/**
 * Display options for a search task. This handler reads these fields:<br>
 * <br>
 * <table border="">
 *   <tr align="left" valign="top">
 *      <th>field</th><th>use</th>
 *   </tr>
 *   <tr align="left" valign="top">
 *     <td><b>find-all-results</b></td>
 *     <td>"true" or "false"; sets whether the search should find all
 *     results. Any other value is logged and treated as "false". This value
 *     defaults to "false".</td>
 *   </tr>
 *   <tr>
 *     <td><b>dedup-field</b></td>
 *     <td>Optional field name used to deduplicate the features.
 *     Default: null (no deduping)
 *     </td>
 *   </tr>
 *   <tr align="left" valign="top">
 *     <td><b>sort-field</b></td>
 *     <td>The field(s) to sort the results on.</td>
 *   </tr>
 *   <tr align="left" valign="top">
 *     <td><b>show-total-count</b></td>
 *     <td>"true" or "false"; indicates whether the total number of
 *     available results should be shown. Any other value is logged and
 *     treated as "false". This attribute defaults to "false".</td>
 *   </tr>
 * </table>
 * <p/>
 */
public class SearchDisplayOptioner extends BaseHandler
{
   public void handleRule(Rule rule, Object target) throws EngineException
   {
      SearchTask task = (SearchTask)target;
      doFindAllResults(rule,task);
      doSortField(rule,task);
      doDedupField(rule,task);
      doShowTotalCount(rule,task);
   }
   
   
   public void doFindAllResults(Rule r, SearchTask t)
   {
      String val = r.getAttribute("find-all-results");
      
      if (val==null)
      {
	 log.info("SearchDisplayOptioner.doFindAllResults: "
		  +"find-all-results"
		  +"  is null, using "
		  +"false");
	 val="false";
      }
      
      if ("true".equals(val))
      {
	 t.setFindAll(true);
      }
      else if ("false".equals(val))
      {
	 t.setFindAll(false);
      }
      else
      {
	 log.warn("SearchDisplayOptioner.doFindAllResults: illegal "
		  +"find-all-results"+" value '"
		  +val+"'; using '"
		  +"false"+"'");
	 t.setFindAll(false);
      }
   }
   
   public void doSortField(Rule r, SearchTask t)
   {
      t.setSortFields(r.getAttribute("sort-field"));
   }
   
   
   public void doDedupField(Rule r, SearchTask t)
   {
      t.setDedupField(r.getAttribute("dedup-field"));
   }
   
   public void doShowTotalCount(Rule r, SearchTask t)
   {
      String val = r.getAttribute("show-total-count");
      if (val==null)val="false";
      if ("true".equals(val))
      {
	 t.setShowTotalCount(true);
      }
      else if ("false".equals(val))
      {
	 t.setShowTotalCount(false);
      }
      else
      {
	 log.warn("SearchDisplayOptioner.doFindAllResults: illegal "
		  +"show-total-count"
		  +" value '"
		  +val+"'; using '"
		  +"false"+"'");
	 t.setShowTotalCount(false);
      }
   }
   
   
}
