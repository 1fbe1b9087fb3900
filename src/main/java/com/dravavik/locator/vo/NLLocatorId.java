/*
 * Serializable value object implementing the gate's LocatorId: it holds a string id with an
 * integer index and group, set through the constructors or the setters.
 */
package com.dravavik.locator.vo;

import com.dravavik.gate.iLocator.vo.LocatorId;

import java.io.Serializable;

public class NLLocatorId implements Serializable, LocatorId
{
    public NLLocatorId() {
    }
    
    public NLLocatorId(String id, int index) {
        setId(id);
        setIndex(index);
    }
    
    public NLLocatorId(String id, int index, int group) {
        setId(id);
        setIndex(index);
        setGroup(group);
    }
    
    private String id = null;
    /**
     * Index and group stay at -1, and id stays null, when no constructor or setter assigns them.
     */
    private int index = -1;
    private int group = -1;
  
    public String getId()
    {
      return id;
    }
    public int getIndex()
    {
      return index;
    }

    public void setId(String i)
    {
      id = i;
    }

    public void setIndex(int i)
    {
      index = i;
    }
    
    public void setGroup(int i)
    {
      group = i;
    }
    public int getGroup()
    {
      return group;
    }
  
    public String toString()
    {
      // For new NLLocatorId("A7", 2) this yields "id=A7/index=2/group=-1"; a null id prints as
      // "null".
      String locIdString = "id=" + getId() + "/index=" + getIndex() + "/group=" + getGroup();
      return locIdString;
    }
}
