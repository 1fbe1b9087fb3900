package com.dravavik.locator.core;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * Tracks the results of each loop, the accepted result and the loop limit.
 */
public class ResultControl implements Serializable {
    private static Logger log = LogUtil.getLogger("business.logic.structure");
	
	/**
	 * The result, if any, that has been accepted for presentation.
	 */
	private Result acceptedResult = null;
	
	/**
	 * The set of all results produced, one for each time looping is done.
	 */
	private List allResults;
	
	/**
	 * The maximum number of loops allowed.
	 */
	private int maxLoops;
	
	/**
	 * @return Returns the acceptedResult.
	 */
	public Result getAcceptedResult() {
		return acceptedResult;
	}
	
	/**
	 * @param acceptedResult The acceptedResult to set.
	 */
	private void setAcceptedResult(Result acceptedResult) {
		this.acceptedResult = acceptedResult;
	}

	/**
	 * @return Returns the list of all results.
	 */
	private List getAllResults() {
		return allResults;
	}

	/**
	 * @param allResults 
	 * 			The list of all results.
	 */
	private void setAllResults( List allResults ) {
		this.allResults = allResults;
	}

	/**
	 * @return Returns the maximum number of looping allowed.
	 */
	private int getMaxLoops() {
		return maxLoops;
	}

	/**
	 * @param maxLoops 
	 * 			The maximum number of looping allowed.
	 */
	private void setMaxLoops( int maxLoops ) {
		this.maxLoops = maxLoops;
	}
	
	/**
	 * Uses the given list directly; its size becomes the current loop number.
	 */
	public void reset( List r, int ml )
	{
		acceptedResult = null;
		this.allResults = r;
        this.maxLoops = ml;
	}
	
    /**
     * Sets the given result to be accepted for presentation.
     * 
     * @param result the result to accept
     */
    public void accept(Result result) {
        if (result == null) {
            throw new IllegalArgumentException("accepted result cannot be null; try \"reject\"");
        }
        setAcceptedResult(result);
    }
    
    /**
     * Sets the last result to be rejected.
     */
	public void reject() {
	    setAcceptedResult(null);
	}
	
    /**
     * With maxLoops 3 this is true once 3 results exist; a limit of 0 or less never counts as the
     * last loop.
     */
    public boolean onLastLoop() {
	    return getCurrentLoop() >= getMaxLoops() && getMaxLoops() > 0;
    }
    public int getCurrentLoop() {
        return allResults.size();
    }
    /**
     * Throws IndexOutOfBoundsException when no results exist yet.
     */
    public Result getLastResult() {
        return getLoopResult(getCurrentLoop());
    }
    public Result getLoopResult(int i) {
        // i counts from 1, but allResults counts from 0
        if (i < 1 || i > allResults.size()) {
            throw new IndexOutOfBoundsException("bad loop index: " + i);
        }
        return (Result)allResults.get(i-1); 
    }
	/**
	 * Clones the last loop's result and puts each earlier page's items in front of it, without
	 * copying them. With no results a warning is logged and a new empty Result is returned.
	 */
	public Result getCombinedResults() {
		Result returnResult = null;
		for (int i=getCurrentLoop(); i>=1; i--)
		{
			Result theResult = getLoopResult(i);
			if (i == getCurrentLoop())
			{
				returnResult = (Result)theResult.clone();
			}
			else
			{	
				// prepend inserts items one at a time at the front, so page [a,b] in front of [c]
				// gives [b,a,c].
				returnResult.getResultPage().prepend(theResult.getResultPage());
			}
		}
		if (returnResult == null)
		{
			Exception e = new EngineException("null combined results");
			log.warn("ResultControl.getCombinedResults: combined results could not be construted", e);
			returnResult = new Result();
		}
		
		return returnResult;
	}

}
