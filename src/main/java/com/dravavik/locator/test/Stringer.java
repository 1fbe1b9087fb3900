/*
 * Turns a Request or a Result into an indented text dump for console output. Both methods walk
 * every rule and then every attribute of that rule, and resultString also walks the items of the
 * result page, numbering them from 1. All three loops use the same format: an attribute with
 * exactly one value prints as "key = value" on one line, and any other count prints "key ="
 * followed by each value on its own, deeper-indented line.
 */
package com.dravavik.locator.test;

import com.dravavik.locator.core.Attribute;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultItem;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class Stringer implements Serializable {
  private static Logger log = LogUtil.getLogger("business.test");

  /**
   * A private constructor, so the class is used only through its static methods.
   */
  private Stringer() {
  }

  public static String requestString(Request r) { 
    StringBuffer sb = new StringBuffer("REQUEST type: ").
      append(r.getType()).append(" id: ").append(r.getId()).append('\n');
    
    // Rules come out in the iteration order of the map returned by getRules.
    Iterator ruleIter = r.getRules().values().iterator();
    while(ruleIter.hasNext()) {
      Rule rule = (Rule)ruleIter.next();
      sb.append("  RULE name: ").append(rule.getName()).append('\n');
      
      Map attrMap = rule.getAttributeMap();
      Iterator attrIter = attrMap.entrySet().iterator();

      while(attrIter.hasNext()) {
        Map.Entry entry = (Map.Entry)attrIter.next();
        String key = (String)entry.getKey();
        Attribute attr = (Attribute)entry.getValue();

        String[] vals = attr.getValues();
        // An attribute with zero values goes to the else branch and prints only "key = ".
        if (vals.length == 1) {
          sb.append("    ").append(key).append(" = ").append(vals[0]);
        }
        else {
          sb.append("    ").append(key).append(" = ");
          for (int vi = 0; vi < vals.length; vi++) {
            sb.append("\n        ").append(vals[vi]);
          }
        }
        sb.append('\n');
      }
    }
    return sb.toString();
  }

  public static String resultString(Result r) { 
    StringBuffer sb = new StringBuffer("RESULT type: ").
      append(r.getType()).append('\n');
    
    Iterator ruleIter = r.getRules().values().iterator();
    while(ruleIter.hasNext()) {
      Rule rule = (Rule)ruleIter.next();
      sb.append("  RULE name: ").append(rule.getName()).append('\n');
      
      Map attrMap = rule.getAttributeMap();
      Iterator attrIter = attrMap.entrySet().iterator();

      while(attrIter.hasNext()) {
        Map.Entry entry = (Map.Entry)attrIter.next();
        String key = (String)entry.getKey();
        Attribute attr = (Attribute)entry.getValue();

        String[] vals = attr.getValues();
        if (vals.length == 1) {
          sb.append("    ").append(key).append(" = ").append(vals[0]);
        }
        else {
          sb.append("    ").append(key).append(" = ");
          for (int vi = 0; vi < vals.length; vi++) {
            sb.append("\n        ").append(vals[vi]);
          }
        }
        sb.append('\n');
      }
    }

    // Items are numbered from 1 in page order, so the third item prints as "RESULT 3".
    int itemIndex = 1;
    Iterator itemIter = r.getResultPage().getResultItems().iterator();
    while (itemIter.hasNext()) {
      ResultItem ritem = (ResultItem)itemIter.next();
      sb.append("  RESULT ").append(itemIndex).append('\n');
      
      Map attrMap = ritem.getAttributeMap();
      Iterator attrIter = attrMap.entrySet().iterator();

      while(attrIter.hasNext()) {
        Map.Entry entry = (Map.Entry)attrIter.next();
        String key = (String)entry.getKey();
        Attribute attr = (Attribute)entry.getValue();

        String[] vals = attr.getValues();
        if (vals.length == 1) {
          sb.append("    ").append(key).append(" = ").append(vals[0]);
        }
        else {
          sb.append("    ").append(key).append(" = ");
          for (int vi = 0; vi < vals.length; vi++) {
            sb.append("\n        ").append(vals[vi]);
          }
        }
        sb.append('\n');
      }

      itemIndex += 1;
    }

    return sb.toString();
  }
}
