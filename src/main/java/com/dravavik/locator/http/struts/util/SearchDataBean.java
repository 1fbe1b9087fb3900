/*
 * Carries the metadata of one search run as plain properties, with no logic beyond getters,
 * setters and toString. Most counts and limits are kept as String, while the feature range and
 * query run are Integer and the search radius is Double, and none of them is parsed or checked
 * here. toString lists only the properties that are not null.
 */
package com.dravavik.locator.http.struts.util;

import java.io.Serializable;

public class SearchDataBean implements Serializable {
    
    /**
     * Each property starts as null, and toString uses null to mean "not set".
     */
    private String searchId = null;
    /**
     * Kept as text, like the result counts below, so a caller that needs arithmetic must parse it
     * and handle bad input itself.
     */
    private String timeMs = null;
    private String status = null;
    private String resultPage = null;
    private String totalResults = null;
    private String possibleResults = null;
    private String currentResults = null;
    /**
     * Integer rather than int, so a range boundary can stay unset as null instead of defaulting to
     * zero.
     */
    private Integer startFeature = null;
    private Integer endFeature = null;
    private String maxResults = null;
    private String maxGroups = null;
    /**
     * The only floating-point property, so it prints in Double's own format, for example 5.0
     * rather than 5.
     */
    private Double maxSearchRadius = null;
    private Integer queryRun = null;
    
    public void setSearchId(String searchId) {
        
        this.searchId = searchId;
        
    }
    
    public String getSearchId() {
        
        return searchId;
        
    }
    
    public void setTimeMs(String timeMs) {
        
        this.timeMs = timeMs;
        
    }
    
    public String getTimeMs() {
        
        return timeMs;
        
    }
    
    public void setStatus(String status) {
        
        this.status = status;
        
    }
    
    public String getStatus() {
        
        return status;
        
    }

    public void setResultPage(String resultPage){

        this.resultPage = resultPage;

    }

    public String getResultPage(){

        return resultPage;

    }
    
    public void setTotalResults(String totalResults) {
        
        this.totalResults = totalResults;
        
    }
    
    public String getTotalResults() {
        
        return totalResults;
        
    }
    
    public void setPossibleResults(String possibleResults) {
        
        this.possibleResults = possibleResults;
        
    }
    
    public String getPossibleResults() {
        
        return possibleResults;
        
    }
    
    public void setCurrentResults(String currentResults) {
        
        this.currentResults = currentResults;
        
    }
    
    public String getCurrentResults() {
        
        return currentResults;
        
    }
    
    public void setStartFeature(Integer startFeature) {
        
        this.startFeature = startFeature;
        
    }
    
    public Integer getStartFeature() {
        
        return startFeature;
        
    }
    
    public void setEndFeature(Integer endFeature) {
        
        this.endFeature = endFeature;
        
    }
    
    public Integer getEndFeature() {
        
        return endFeature;
        
    }
    
    public void setMaxGroups(String maxGroups) {
        
        this.maxGroups = maxGroups;
        
    }
    
    public String getMaxGroups() {
        
        return maxGroups;
        
    }
    
    public void setMaxResults(String maxResults) {
        
        this.maxResults = maxResults;
        
    }
    
    public String getMaxResults() {
        
        return maxResults;
        
    }

    public Integer getQueryRun() {
        return queryRun;
    }

    public void setQueryRun(Integer queryRun) {
        this.queryRun = queryRun;
    }

    public Double getMaxSearchRadius() {
        return maxSearchRadius;
    }

    public void setMaxSearchRadius(Double maxSearchRadius) {
        this.maxSearchRadius = maxSearchRadius;
    }

    public String toString(){
        StringBuffer outBuff = new StringBuffer();
        // Each present value is written as " name=value" with a leading space, so a bean with only
        // searchId "abc" and status "OK" gives " searchId=abc status=OK".
        if (searchId != null) outBuff.append(" searchId=" + searchId);
        if (timeMs != null) outBuff.append(" timeMs=" + timeMs);
        if (status != null) outBuff.append(" status=" + status);
        if (resultPage != null) outBuff.append(" resultPage=" + resultPage);
        if (totalResults != null) outBuff.append(" totalResults=" + totalResults);
        if (possibleResults != null) outBuff.append(" possibleResults=" + possibleResults);
        if (currentResults != null) outBuff.append(" currentResults=" + currentResults);
        if (startFeature != null) outBuff.append(" startFeature=" + startFeature);
        if (endFeature != null) outBuff.append(" endFeature=" + endFeature);
        // The order here differs from the field order, with maxResults and queryRun coming before
        // maxGroups, so code that reads this output must not assume the field order.
        if (maxResults != null) outBuff.append(" maxResults=" + maxResults);
        if (queryRun != null) outBuff.append(" queryRun=" + queryRun.toString());
        if (maxGroups != null) outBuff.append(" maxGroups=" + maxGroups);
        // Reads the radius through its getter, so a subclass that overrides getMaxSearchRadius
        // changes what is printed here.
        if (getMaxSearchRadius() != null) outBuff.append(" maxSearchRadius=" + getMaxSearchRadius());

        return outBuff.toString();
    }
}
