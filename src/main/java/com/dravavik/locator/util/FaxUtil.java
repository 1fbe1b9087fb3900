/*
 * Builds a StreetMap for a fax from a few consecutive items of a result page. makeMap sizes the
 * map from FaxMapConfig, then walks up to three items starting at a 1-based item number and places
 * each selected item through a Group. getGroup, makeMarker and makePushpin derive an item's group
 * number, marker image name and pin from its attributes. When no item is placed the result is
 * null; otherwise the map is panned and zoomed to show every marker.
 */
package com.dravavik.locator.util;

import com.dravavik.brick.map.CirclePushPin;
import com.dravavik.brick.map.PushPin;
import com.dravavik.brick.map.StreetMap;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultItem;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.log.Logger;

import java.text.MessageFormat;

public class FaxUtil
{
  private static Logger log = LogUtil.getLogger("locator.util");

  public static StreetMap makeMap(Result result, FaxMapConfig fmConfig,
                                  int whichOne)
  {
    // -1 tells the full overload to start at item 1.
    return makeMap(result, fmConfig, whichOne, -1);
  }

  public static StreetMap makeMap(Result result, FaxMapConfig fmConfig,
                                  int whichOne, int startingItemNum)
  {

    // The 0.1 starting extent only seeds the map; readyPanZoom refits the view to the markers at
    // the end.
    StreetMap map = new StreetMap(fmConfig.getCoordinate(),
                                  new Distance(.1 , fmConfig.getDistanceUnit()));
    map.setXYPixels(fmConfig.getWidth(), fmConfig.getHeight());
    map.setBackground("AntiqueWhite1");

    if(fmConfig.getCountry() != null)
      map.setCountry(fmConfig.getCountry());
    else
    {
      log.warn("FaxUtil.makeMap: no country available in search: using 'USA'");
      map.setCountry("USA");
    }

    int mapped = 0;
    Group grouping = new Group();
    int onGroup = 1;

    // item numbers are 1-based
    int currentItemNum;
    if(startingItemNum == -1)
      currentItemNum = 1;
    else
      currentItemNum = startingItemNum;

    int max = 4; // map at most three items

    // max is an exclusive bound for ind; with two items on the page it becomes 3, so ind runs 1
    // and 2. Items are read from the start number onward, so the page must hold that many items
    // past it.
    if((result.getResultPage().getResultItems().size() +1) < max)
	    max = result.getResultPage().getResultItems().size() + 1;

    for (int ind = 1; ind < max; ind++)
    {

      ResultItem myItem = (ResultItem)result.getResultPage().getResultItems().
        get(currentItemNum-1);

      // whichOne 0 maps every visited item; any other value maps only the item with that number.
      if(whichOne == 0 || whichOne == currentItemNum)
      {

        int group = getGroup(myItem);

        // clear also resets single-marker mode and the representative index, which is why the mode
        // is set again just after.
        if(group == -1 || group != onGroup)
        {
          grouping.clear();

        }

        onGroup = group;


        // In single-marker mode addToMap draws one marker at the group's average coordinate, using
        // the representative item's image and pin.
        grouping.setSingleMarker(true);

        String img = makeMarker(myItem, ind, result);
        PushPin pin = makePushpin(myItem, ind, result,
                                  fmConfig.getUrl());
        // latitude and longitude must be numeric text; parseDouble throws on a missing or
        // malformed value.
        Coordinate coord = new Coordinate(
          Double.parseDouble(myItem.getAttribute("latitude")),
          Double.parseDouble(myItem.getAttribute("longitude")));

        grouping.add(new MarkerProxy(img, coord, pin));
        mapped++;
        // Item number and loop index match only when counting starts at 1, so a later start never
        // sets the centre here.
        if(currentItemNum == ind)
          map.setMapCenter(coord);

        // Runs after every add, so items sharing a group each append another marker, placed at the
        // running average.
        grouping.addToMap(map);
      }

      currentItemNum++;
    }

    if (mapped == 0)
    {

        //No valid markers put on map. return null.

      return null;
    }

    readyPanZoom(map);
    return map;
  }

  private static void readyPanZoom(StreetMap map)
  {
    map.panToCentroid();
    map.zoomToAll();
    map.zoomByPercent(1.1);

  }

  private static String makeMarker(ResultItem item, int ind, Result result)
  {
    int group = getGroup(item);

    // With ind 2 the name is big-dot2.gif.
    return MessageFormat.format("big-dot{0}.gif",
                                new Object[]
                                {
                                new Integer(ind),
                                new Integer(group)});
  }

  /**
   * -1 means the item has no group attribute or its value is not an integer.
   */
  private static int getGroup(ResultItem item)
  {
    int group=-1;
    String groupAttr = item.getAttribute("group");
    if (groupAttr != null)
    {
      try
      {
        group = Integer.parseInt(groupAttr);
      }
      catch (NumberFormatException nfe)
      {
        // not a numeric group; keep -1
      }
    }
    return group;
  }

  /**
   * pinurl is a MessageFormat pattern taking location-id as {0}, the position as {1} and the group
   * as {2}; a null pattern gives no pin.
   */
  private static PushPin makePushpin(ResultItem item, int ind, Result result,
                                     String pinurl)
  {
    if (pinurl == null)
      return null;
    int group = getGroup(item);

    // An item without a numeric group uses its position as the group value.
    if (group == -1)
      group = ind;

    String locid = item.getAttribute("location-id");
    String url = MessageFormat.format(pinurl,
                                      new Object[]
                                      {
                                      locid,
                                      new Integer(ind),
                                      new Integer(group)});
    PushPin pin = new CirclePushPin(url, 9);
    return pin;
  }

}
