/*
 * Declares the fax options that a fax-enabled task exposes as bean-style property pairs: whether
 * to send a fax, the target number, an on/off flag with width and height for each of four maps
 * numbered 0 to 3, and the layout of the faxed results (columns, table, result count, landscape,
 * page and path). Only method signatures are declared, and implementing tasks hold the values.
 */
package com.dravavik.locator.tasks;

/** This interface is used in conjunction with 
 * fax enabled locator engine tasks to enable
 * fax options.
 */
public interface FaxTask {
	
	
	public void setSendFax(boolean sendFax);
	public boolean getSendFax();
	public void setFaxNumber(String faxPhoneNumber);
	public String getFaxNumber();
	public void setFaxMap0(boolean faxMap0);
	public boolean getFaxMap0();
	public void setFaxMap0Width(int faxMap0Width);
	public int getFaxMap0Width();
	public void setFaxMap1Width(int faxMap1Width);
	public int getFaxMap1Width();
	public void setFaxMap2Width(int faxMap2Width);
	/**
	 * The getter for the map 2 width is declared further down, next to the map 1 flag, so not
	 * every getter and setter pair sits together here.
	 */
	public int getFaxMap3Width();
	public void setFaxMap3Width(int faxMap3Width);
	public void setFaxMap0Height(int faxMap0Height);
	public int getFaxMap0Height();
	public void setFaxMap1Height(int faxMap1Height);
	public int getFaxMap1Height();
	public void setFaxMap2Height(int faxMap2Height);
	public int getFaxMap2Height();
	public void setFaxMap3Height(int faxMap3Height);
	public int getFaxMap3Height();
	public void setFaxColumns(String faxColumns);
	public String getFaxColumns();
	public void setFaxTable(String faxTable);
	public String getFaxTable();
	public int getFaxMap2Width();
	public void setFaxMap1(boolean faxMap1);
	public boolean getFaxMap1();
	public void setFaxMap2(boolean faxMap2);
	public boolean getFaxMap2();
	public void setFaxMap3(boolean faxMap3);
	public boolean getFaxMap3();
	public void setFaxResults(int faxResults);
	public int getFaxResults();
	public void setFaxLandscape(boolean faxLandscape);
	public boolean getFaxLandscape();
	public String getFaxPage();
	public void setFaxPage(String faxPage);
	public String getFaxPath();
	public void setFaxPath(String faxPath);
}
