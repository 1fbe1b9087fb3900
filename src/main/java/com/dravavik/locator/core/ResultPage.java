/*
 * Holds an ordered list of result items that can be added one by one or merged from another page
 * at either end. Cloning copies the list and clones each item, so the copy's items can change on
 * their own.
 */
package com.dravavik.locator.core;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResultPage implements Cloneable, Serializable {
    private static Logger log = LogUtil.getLogger("business.logic.structure");
	
	private List resultItems = new ArrayList();
	
	public List getResultItems() {
		return resultItems;
	}
	
	public void setResultItems(List resultItems) {
		this.resultItems = resultItems;
	}
	
	public void addItem(ResultItem item) {
		resultItems.add(item);
	}

    public ResultItem getItem(int i) {
        return (ResultItem)resultItems.get(i);
    }

    public void clearItems() {
        resultItems = new ArrayList();
    }

    public void append(ResultPage r) {
        // Merging a page into itself is refused because adding to the list while iterating over it
        // would throw ConcurrentModificationException.
        if (r == this)
            throw new IllegalArgumentException("cannot append to self");
        for (Iterator i = r.getResultItems().iterator(); i.hasNext(); ) {
            resultItems.add(i.next());
        }
    }
    
    /**
     * Each item goes in at index 0 in turn, so the prepended items end up reversed: prepending a
     * page of A, B before X gives B, A, X.
     */
    public void prepend(ResultPage r) {
        if (r == this)
            throw new IllegalArgumentException("cannot prepend to self");
        for (Iterator i = r.getResultItems().iterator(); i.hasNext(); ) {
            resultItems.add(0, i.next());
        }
    }
    
    public Object clone() {
        ResultPage r = null;
        try {
            r = (ResultPage)super.clone();
        } catch (CloneNotSupportedException e) {
            log.warn("ResultPage.clone: not supported", e);
            throw new RuntimeException("ResultPage must be cloneable");
        }
        
        r.resultItems = new ArrayList();
        for (Iterator i = this.resultItems.iterator(); i.hasNext();) {
            ResultItem ri = (ResultItem)i.next();
            r.resultItems.add((ResultItem)ri.clone());
        }
        
        return r;
    }
}
