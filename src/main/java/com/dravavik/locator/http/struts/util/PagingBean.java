/*
 * Carries the numbers that Next/Prev paging over search results needs: where the current page
 * starts, the indexes of the next and previous pages, the page size and the sizes of the full,
 * next and current lists. Every field is an Integer that starts as null, and the setters store
 * whatever they are given, so nothing here derives one value from another or checks that they
 * agree; callers compute the values. toString reports only the fields that have been set.
 */
package com.dravavik.locator.http.struts.util;

import java.io.Serializable;

/**
 * Description: This class is used for "Next/Prev" paging of the SearchResults.
 */
public class PagingBean implements Serializable {

    private Integer nextIndex = null;
    private Integer prevIndex = null;
    private Integer startIndex = null;
    private Integer pageSize = null;
    private Integer masterListSize = null;
    private Integer nextListSize = null;
    private Integer subListSize = null;

    public PagingBean() {
    }

    public void setPrevIndex( Integer prevIndex ) {
        this.prevIndex = prevIndex;
    }

    public Integer getPrevIndex() {
        return prevIndex;
    }

    public void setStartIndex( Integer startIndex ) {
        this.startIndex = startIndex;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setPageSize( Integer pageSize ) {
        this.pageSize = pageSize;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setNextIndex( Integer nextIndex ) {
        this.nextIndex = nextIndex;
    }

    public Integer getNextIndex() {
        return nextIndex;
    }

    public void setMasterListSize( Integer masterListSize ) {
        this.masterListSize = masterListSize;
    }

    public Integer getMasterListSize() {
        return masterListSize;
    }

    public void setNextListSize( Integer nextListSize ) {
        this.nextListSize = nextListSize;
    }

    public Integer getNextListSize() {
        return nextListSize;
    }

    public void setSubListSize( Integer subListSize ) {
        this.subListSize = subListSize;
    }

    public Integer getSubListSize() {
        return subListSize;
    }

    /**
     * The first segment, masterListSize, is appended with no leading space while the others start
     * with one. With masterListSize 25 and nextIndex 10 the output is
     * "pagingBean=masterListSize=25 nextIndex=10"; with masterListSize unset it becomes
     * "pagingBean= nextIndex=10".
     */
    public String toString() {

        StringBuffer buff = new StringBuffer( "pagingBean=" );

        if ( getMasterListSize() != null ) {
            buff.append( "masterListSize=" +
                    getMasterListSize().toString() );
        }
        if ( getNextIndex() != null ) {
            buff.append( " nextIndex=" + getNextIndex() );
        }

        if ( getNextListSize() != null ) {
            buff.append( " nextListSize=" +
                    getNextListSize().toString() );
        }

        if ( getPageSize() != null ) {
            buff.append( " pageSize=" + getPageSize().toString() );
        }

        if ( getPrevIndex() != null ) {
            buff.append( " prevIndex=" + getPrevIndex().toString() );
        }

        if ( getStartIndex() != null ) {
            buff.append( " startIndex=" + getStartIndex().toString() );
        }

        if ( getSubListSize() != null ) {
            buff.append( " subListSize=" +
                    getSubListSize().toString() );
        }

        return buff.toString();
    }

}
