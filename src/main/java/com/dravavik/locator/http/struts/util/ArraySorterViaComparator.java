package com.dravavik.locator.http.struts.util;

import java.util.Comparator;

/**
 * Array sorter to use when we don't want the items in the
 * array to inherit from Comparable.
 *
 *
 */
public class ArraySorterViaComparator
{
  /**
   * We implement comparators which understand how to compare two
   * objects and generate a relative integer value.
   */
  private Comparator comparator;

  /**
   * Construct a array sorter with the given comparator rule.
   *
   * These comparators are rule based, in that they understand relative
   * ordering of objects.
   */
  public ArraySorterViaComparator( Comparator comparator )
  {
    this.comparator = comparator;
  }

  /**
   * Sort an array of objects with the supplied comparator.
   */
  public void insertionSort( Object[] array )
  {
    for ( int i = 0; i != array.length; ++ i )
     {
      Object temp = array[ i ];
      int j = i;
      // The j != 0 check must come first, so array[j - 1] is never read at index -1.
      while ( j != 0 && greaterThan( array[ j - 1 ], temp ) )
      {
        array[ j ] = array[ j - 1 ];
        -- j;
      }
      array[ j ] = temp;
    }
  }

  /**
   * Test if attr1 is higher in relative ordering than attr2
   */
  private boolean greaterThan( Object attr1, Object attr2 )
  {
    return comparator.compare( attr1, attr2 ) > 0;
  }

}
