package com.dravavik.locator.dao.seositemap;

import com.dravavik.locator.dao.seositemap.dao.SEOSiteMapDAO;
import com.dravavik.locator.dao.seositemap.dao.oracle.OracleSEOSiteMapDAOImpl;
import com.dravavik.util.collections.Tree;
import com.dravavik.util.log.Logger;

import java.util.Arrays;
import java.util.List;

/**
 *
 * This is a utility class which works with a DAO implementation which
 * implemetns the SEOSiteMapDAO.
 *
 * The configuration of this utility will provide information on how to assemble
 * the tree of data and the where clause to user to locate, which columns to
 * process.
 *
 */
public class SEOSiteMapService {
  private Logger log = new Logger(SEOSiteMapService.class);
  private final SEOSiteMapDAO DAO = new OracleSEOSiteMapDAOImpl();

	private String tableName, columnMask;
	private String customWhereClause;
	private String caseInsensitive="true";

	public Tree getSeoCoverageData(){
		Tree seoData = null;
		try{
			// tableName and columnMask must be set first. Any failure, including a
			// NullPointerException, is rethrown as a RuntimeException.
			DAO.initialize(tableName,getColumnMaskAsList(),getCustomWhereClause());
			// Only "true", in any case, enables case folding. The default is "true", and null or
			// any other text means false.
			seoData = DAO.getSEOData(Boolean.parseBoolean(getCaseInsensitive()));
		}catch(Exception e){
			String msg = "Unable to init the SEO DAO";
			log.error(msg, e );
			throw new RuntimeException(msg, e);
		}

		return seoData;
	}

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String newTableName) {
        tableName = newTableName;
    }

    public final String getColumnMask() {
        return columnMask;
    }

    public final void setColumnMask(String newColumnMask) {
        columnMask = newColumnMask;
    }

    public final List getColumnMaskAsList(){
		// Splits on commas without trimming, so "STATE,CITY" gives [STATE, CITY] while "STATE,
		// CITY" keeps a leading space. The list is fixed-size.
		return Arrays.asList(columnMask.split(","));
	}

	public final String getCustomWhereClause() {
		// Surrounding whitespace is trimmed, and null is passed through unchanged.
		if (customWhereClause != null)
			return customWhereClause.trim();
		else
			return customWhereClause;
	}

	public final void setCustomWhereClause(String newCustomWhereClause) {
		customWhereClause = newCustomWhereClause;
	}

	public final String getCaseInsensitive() {
		return caseInsensitive;
	}

	public final void setCaseInsensitive(String newCaseInsensitive) {
		caseInsensitive = newCaseInsensitive;
	}


}
