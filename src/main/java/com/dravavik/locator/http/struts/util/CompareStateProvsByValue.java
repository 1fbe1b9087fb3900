package com.dravavik.locator.http.struts.util;

import com.dravavik.util.log.Logger;

import java.util.Comparator;

/**
 * compare StateProv values by text sort
 *
 */
public class CompareStateProvsByValue implements java.util.Comparator
{
  private static Logger log = new Logger("http.struts.util.locator");
  /**
   * method compare
   *
   * compare the two StateProvBeans and return 1 of 3 possible values
   * depending on whether left is smaller, larger, or equal to the right.
   * If they are the same, return 0
   * If the left is smaller than the right, return -1
   * If the left is larger than the right, return +1
   *
   * @param left the left value to compare
   * @param right the right value to compare
   *
   * @return base on comparison #= -1, 0, +1
   *
   */
   @Override
   public int compare(Object left, Object right)
   {
    // Both arguments must be StateProvBean with non-null text, or a ClassCastException or
    // NullPointerException follows. The order is case-sensitive String order, for example "Zulia"
    // sorts before "alabama".
    int result;

    String leftStateProv = ((StateProvBean)left).getText();
    String rightStateProv = ((StateProvBean)right).getText();

    // Runs on every comparison, so sorting n items logs roughly n^2 lines when debug is on.
    log.debug("CompareStateProvsByValue.compare: left="+leftStateProv );
    log.debug("CompareStateProvsByValue.compare: right="+rightStateProv );

    if( leftStateProv.compareTo(rightStateProv) < 0 )
      result = -1;
    else if( leftStateProv.compareTo(rightStateProv) > 0 )
      result = 1;
    else
      result = 0;

    log.debug("CompareStateProvsByValue.compare: result was="+result );

    return result;
   }

}
