package com.dravavik.gate.iLocator.response;

import com.dravavik.gate.iLocator.XMLLocatorHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the XML API: the DTD it is written with, its header, errors, map and business
 * data.
 */
public abstract class XMLLocatorResponse {
    private String dtdSpec;
    private XMLLocatorHeader header;
    private List<XMLLocatorErrorMessage> errors = new ArrayList<XMLLocatorErrorMessage>();
    private XMLLocatorMap map;
    private XMLLocatorBusinessData businessData;

    /**
     * @param dtdSpec the system id of the DTD the response is written with
     */
    protected XMLLocatorResponse(String dtdSpec) {
        this.dtdSpec = dtdSpec;
    }

    public String getDtdSpec() {
        return dtdSpec;
    }

    public XMLLocatorHeader getHeader() {
        return header;
    }

    public void setHeader(XMLLocatorHeader header) {
        this.header = header;
    }

    public List<XMLLocatorErrorMessage> getErrors() {
        return errors;
    }

    public void addErrors(XMLLocatorErrorMessage error) {
        errors.add(error);
    }

    public XMLLocatorMap getMap() {
        return map;
    }

    public void setMap(XMLLocatorMap map) {
        this.map = map;
    }

    public XMLLocatorBusinessData getBusinessData() {
        return businessData;
    }

    public void setBusinessData(XMLLocatorBusinessData businessData) {
        this.businessData = businessData;
    }
}
