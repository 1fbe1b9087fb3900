package com.dravavik.locator.http.struts.forms;

/**
 * A form for use in the route sub-tool.
 */
public class RouteForm extends AddressForm {
  /**
   * True once an address object exists. Since any address getter or setter creates one, a single
   * read or bound field makes this true; reset makes it false again.
   */
  public boolean isRouteChange() {
  	return super.postalAddress != null;
  }
}
