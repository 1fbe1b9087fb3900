/*
 * A list of MarkerProxy entries that forwards each List operation to an internal ArrayList and can
 * draw itself on a StreetMap. addToMap appends either one marker per entry or, in single-marker
 * mode, one marker at the mean latitude and longitude using the image and pin of the entry chosen
 * by repIndex. clear also resets repIndex and single-marker mode, so callers set the mode after
 * clearing. Entries are cast to MarkerProxy when averaging or drawing, so an entry of any other
 * type fails there.
 */
package com.dravavik.locator.util;

import com.dravavik.brick.map.CoordinateMarker;
import com.dravavik.brick.map.PushPin;
import com.dravavik.brick.map.StreetMap;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class Group implements List,Serializable
{
  private static Logger log = new Logger("Group");

  /**
   * Backing store for all List methods below.
   */
  private List list = new ArrayList();
  /**
   * May fall out of range as entries are removed; getRepItem puts it back to 0.
   */
  private int repIndex = 0;
  private boolean singleMarker;

  /**
   * Index representative member of "repItem" - item in group to drive
   * group image
   */

  public int getRepIndex()
  {
    return repIndex;
  }

  public void setRepIndex(int repIndex)
  {
    this.repIndex = repIndex;
  }

  public boolean isSingleMarker()
  {
    return singleMarker;
  }

  public void setSingleMarker(boolean singleMarker)
  {
    this.singleMarker = singleMarker;
  }

  public Group()
  {
  }

  public Coordinate getAverageCoordinate()

  {
    // Returning early keeps count above zero for the divisions. Entries at (10, 20) and (12, 24)
    // give (11, 22).
    if (isEmpty())
      return null;

    int count = 0;
    double totallat = 0;
    double totallon = 0;

    for (Iterator i = iterator(); i.hasNext(); )
    {
      MarkerProxy item = (MarkerProxy) i.next();
      totallat = totallat + item.getCoordinate().getLat();
      totallon = totallon + item.getCoordinate().getLon();
      count++;
    }

    double lat = totallat / count;
    double lon = totallon / count;

    return new Coordinate(lat, lon);

  }

  public MarkerProxy getRepItem()
  {
    // An out-of-range index is stored back as 0, so later calls also pick the first entry.
    if (repIndex < 0 || repIndex >= size())
    {
      if (isEmpty())
        return null;
      else
        repIndex = 0;
    }
    return (MarkerProxy) get(repIndex);

  }

  public void addToMap(StreetMap map)
  {

    if (isEmpty())
      return;

    int count = 0;
    double totallat = 0;
    double totallon = 0;

    // The representative is read before the loop but used only in single-marker mode.
    String img = getRepItem().getImage();
    PushPin pin = getRepItem().getPushPin();

    for (Iterator i = iterator(); i.hasNext(); )
    {
      MarkerProxy item = (MarkerProxy) i.next();
      totallat = totallat + item.getCoordinate().getLat();
      totallon = totallon + item.getCoordinate().getLon();
      count++;
      if (!isSingleMarker())
      {
        map.appendMarker(new CoordinateMarker(item.getCoordinate(),
                                              item.getImage(),
                                              item.getPushPin()));
      }

    }
    // count is at least 1 here because an empty group returned early.
    if (isSingleMarker())
    {
      double lat = totallat / count;
      double lon = totallon / count;
      map.appendMarker(new CoordinateMarker( (new Coordinate(lat, lon)), img,
                                            pin));

    }
  }

  /**
   * Matches equals by hashing only the elements.
   */
  public int hashCode()
  {
    return list.hashCode();
  }

  public boolean equals(Object object)
  {
    // Ignores repIndex and singleMarker; a Group equals any List holding the same elements in the
    // same order.
    return list.equals(object);
  }

  public int indexOf(Object object)
  {
    return list.indexOf(object);
  }

  public int lastIndexOf(Object object)
  {
    return list.lastIndexOf(object);
  }

  public boolean addAll(Collection collection)
  {
    return list.addAll(collection);
  }

  public boolean addAll(int index,
                        Collection collection)
  {
    return list.addAll(index, collection);
  }

  public boolean add(Object object)
  {
    return list.add(object);
  }

  public void add(int index,
                  Object object)
  {
    list.add(index, object);
  }

  public Object get(int index)
  {
    return list.get(index);
  }

  public boolean contains(Object object)
  {
    return list.contains(object);
  }

  public int size()
  {
    return list.size();
  }

  public Object[] toArray()
  {
    return list.toArray();
  }

  public Object[] toArray(Object[] objectArray)
  {
    return list.toArray(objectArray);
  }

  public Iterator iterator()
  {
    return list.iterator();
  }

  public boolean remove(Object object)
  {
    return list.remove(object);
  }

  public Object remove(int index)
  {
    return list.remove(index);
  }

  /**
   * Resetting the index and mode returns the group to its freshly built state.
   */
  public void clear()
  {
    list.clear();
    repIndex = 0;
    singleMarker = false;
  }

  public boolean isEmpty()
  {
    return list.isEmpty();
  }

  public Object set(int index,
                    Object object)
  {
    return list.set(index, object);
  }

  public boolean containsAll(Collection collection)
  {
    return list.containsAll(collection);
  }

  public boolean removeAll(Collection collection)
  {
    return list.removeAll(collection);
  }

  public boolean retainAll(Collection collection)
  {
    return list.retainAll(collection);
  }

  public List subList(int fromIndex,
                      int toIndex)
  {
    // Returns a copy, so changes to the sublist do not write through to the group.
    return new ArrayList(list.subList(fromIndex, toIndex));
  }

  /**
   * The iterator comes from the backing list, so set and remove through it change the group
   * directly.
   */
  public ListIterator listIterator()
  {
    return list.listIterator();
  }

  public ListIterator listIterator(int index)
  {
    return list.listIterator(index);
  }

}
