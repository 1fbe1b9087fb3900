/*
 * Command-line driver that loads an engine from a config file, builds one request of the kind
 * chosen by the second argument, processes it and prints both the request and the result. main
 * puts fixed request and session IDs into the thread context and runs doMain inside
 * ThreadContext.doAs, turning any failure into exit code -1 and success into 0. doMain sends every
 * request of one run through the same session, and for kinds 4, 5, 7 and 9 it sends follow-up
 * requests after the first one. The build methods fill named rules with fixed sample attribute
 * values, and output prints each request/result pair through Stringer.
 */
package com.dravavik.locator.test;

import com.dravavik.locator.core.Engine;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.core.Session;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.env.MDCUtil;
import com.dravavik.util.env.thread.ContextAction;
import com.dravavik.util.env.thread.ContextActionException;
import com.dravavik.util.env.thread.ThreadContext;

import java.io.FileInputStream;
import java.io.Serializable;

/**
 * Runs a single request regime through the configuration from the command
 * line.
 *
 */
public class ConfigTester implements Serializable {

  /**
   * Main method
   *
   * @param argv The following arguments in order:
   *
   * 1. Config file
   * 2. Optional request kind {0-9}, for example:
   *
   *    1 (or absent) -> search
   *    2 -> map lookup
   *    3 -> route lookup
   */
  public static void main(final String[] argv) throws Exception {

    // The outer catch takes any Throwable, including the cause rethrown below, so every failure
    // path ends in a printed stack trace and exit code -1.
    try {
      try {
        // The IDs are constant strings, so every command-line run carries the same request and
        // session IDs.
        ThreadContext tctx = ThreadContext.getContext();
        tctx.put("requestID", new ID("R-cmdline-request-1"));
        tctx.put("sessionID", new ID("S-cmdline-session-1"));

        // doMain runs inside doAs, so the engine and its logging work with the context that holds
        // the IDs put in just above.
        ThreadContext.doAs(tctx, new ContextAction() {
          public Object run() throws Exception {
            MDCUtil.updateMDC();
            doMain(argv);
            return null;
          }
        });
      }
      catch (ContextActionException cae) {
        // A failure inside the action is caught here as a ContextActionException, and rethrowing
        // its cause makes the stack trace show the underlying error rather than the wrapper.
        Throwable cause = cae.getCause();
        throw cause;
      }
    }
    catch (Throwable e) {
      // Exiting with -1 lets a calling script detect failure, and System.exit(0) below is only
      // reached when nothing was thrown.
      e.printStackTrace();
      System.err.flush();
      System.exit(-1);
    }

    System.exit(0);
  }

  /**
   * argv[0] is required: if it is missing, the array access throws and main exits with -1.
   */
  private static void doMain(String[] argv)  throws Exception {

    Engine engine = Engine.getInstance(
      new FileInputStream(argv[0])
    );

    // One session, with a generated ID, serves every request of this run, so follow-up requests
    // see whatever the first request left in it.
    Session ses = new MapSession(new ID(ID.Type.MISC).toString());

    Request req = new Request(ses);
    // Kinds 4, 5, 7 and 9 first build the same plain search as kind 1 and add their follow-up
    // requests after it, while kind 8 uses the variant with the find-all-results flag. A second
    // argument matching none of the branches builds nothing, so the request is processed with no
    // type and no rules.
    if(argv.length == 1 || (argv[1] == null) || (argv[1].equals("1"))) {
      buildSearchRequest(req);
    }
    else if(argv[1].equals("2")) {
      buildMapRequest(req);
    }
    else if(argv[1].equals("3")) {
      buildRouteRequest(req);
    }
    else if(argv[1].equals("4")) {
      buildSearchRequest(req);
    }
    else if(argv[1].equals("5")) {
      buildSearchRequest(req);
    }
    else if(argv[1].equals("6")) {
      buildIdRequest(req);
    }
    else if(argv[1].equals("7")) {
      buildSearchRequest(req);
    }
    else if(argv[1].equals("8")) {
      buildSearchRequestTotal(req);
    }
    else if(argv[1].equals("9")) {
      buildSearchRequest(req);
    }
    else if(argv[1].equals("0")) {
      buildCustomRequest(req);
    }

    // The same Request and Result objects are reused for the follow-up requests and are cleared
    // between calls, so each printed pair covers one engine call.
    Result res = new Result();

    try {
      engine.process(req, res);
      output(req, res);

      // Kind 4 pages through the search: two continuation requests follow the first page.
      if(argv.length > 1 && argv[1].equals("4")) {

        req.clear();
        res.clear();

        // The first page asked for max-results 3 from start-index 1, and this request asks for
        // start-index 4 with new-search false, which is where a second page of three would begin
        // (1 + 3 = 4).
        buildContinueRequest(req);
        engine.process(req, res);
        output(req, res);
        req.clear();
        res.clear();
        // This second continuation asks for start-index 3 with the same limit of 3.
        buildContinue2Request(req);
        engine.process(req, res);
        output(req, res);
      }
      // Kind 5 follows the search with a lookup by location-id in the drill namespace, then a
      // continuation request.
      if(argv.length > 1 && argv[1].equals("5")) {
        req.clear();
        res.clear();
        buildDrillIdRequest(req);
        engine.process(req, res);
        output(req, res);
        req.clear();
        res.clear();
        buildContinueRequest(req);
        engine.process(req, res);
        output(req, res);
      }
      // Kind 7 follows the search with a map request that names a feature only by result-index 2,
      // instead of by coordinates as kind 2 does.
      if(argv.length > 1 && argv[1].equals("7")) {
        req.clear();
        res.clear();
        buildMapIndexRequest(req);
        engine.process(req, res);
        output(req, res);
      }

      // Kind 9 follows the search with a zoom-pan request that carries only a new map center.
      if(argv.length > 1 && argv[1].equals("9")) {
        req.clear();
        res.clear();
        buildMapCenterRequest(req);
        engine.process(req, res);
        output(req, res);
      }
    }
    catch (Exception e){
      // The failure is announced and rethrown, so main still prints the stack trace and exits with
      // -1.
      System.out.println("failed!");
      throw e;

    }
  }

  /**
   * Builds the default search: a full address, a sales-service-search custom value, at most 3
   * results, and a new search that starts at index 1 and continues by UNIQUE_ID.
   */
  public static void buildSearchRequest(Request req) {
    req.setType("search");
    Rule addr = req.getRule("search-address", true);
    addr.setAttribute("street-1", "100 Example Street");
    addr.setAttribute("city", "Denver");
    addr.setAttribute("state-province", "CO");
    addr.setAttribute("country", "USA");
    addr.setAttribute("postal-code", "80202");

    Rule cust = req.getRule("search-custom", true);
    cust.setAttribute("sales-service-search", "service");

    Rule lim = req.getRule("options-search-limits", true);
    lim.setAttribute("max-results", "3");

    Rule cont = req.getRule("continuation", true);
    cont.setAttribute("continue-field", "UNIQUE_ID");
    cont.setAttribute("start-index", "1");
    cont.setAttribute("new-search", "true");
  }

  /**
   * Unlike buildSearchRequest, this sets the DEPOSIT_SHARING and SURCHARGE_FREE custom flags and
   * asks for find-all-results in the display options.
   */
  public static void buildSearchRequestTotal(Request req) {
    req.setType("search");
    Rule addr = req.getRule("search-address", true);
    addr.setAttribute("street-1", "100 Example Street");
    addr.setAttribute("city", "Denver");
    addr.setAttribute("state-province", "CO");
    addr.setAttribute("country", "USA");
    addr.setAttribute("postal-code", "80202");

    Rule cust = req.getRule("search-custom", true);
    cust.setAttribute("DEPOSIT_SHARING", "true");
    cust.setAttribute("SURCHARGE_FREE", "true");

    Rule lim = req.getRule("options-search-limits", true);
    lim.setAttribute("max-results", "3");
    
    Rule disp = req.getRule("options-search-display", true);
    disp.setAttribute("find-all-results", "true");

    Rule cont = req.getRule("continuation", true);
    cont.setAttribute("continue-field", "UNIQUE_ID");
    cont.setAttribute("start-index", "1");
    cont.setAttribute("new-search", "true");
  }

  /**
   * Searches by city and province only, with no street or postal code, and sets both the search
   * radius and the map filter distance to 500mi.
   */
  public static void buildSearchRequestCAN(Request req) {
    req.setType("search");
    Rule addr = req.getRule("search-address", true);
    addr.setAttribute("city", "Kenora");
    addr.setAttribute("state-province", "Ontario");
    addr.setAttribute("country", "CAN");
    Rule lim = req.getRule("options-search-limits", true);
    lim.setAttribute("max-results", "3");
    lim.setAttribute("max-search-radius", "500mi");

    Rule mlim = req.getRule("options-map-filter", true);
    mlim.setAttribute("max-distance", "500mi");

    Rule cont = req.getRule("continuation", true);
    cont.setAttribute("continue-field", "UNIQUE_ID");
    cont.setAttribute("start-index", "1");
    cont.setAttribute("new-search", "true");
  }

  /**
   * Turns geocoding of the address off and limits the search with a search-filter on UNIQUE_ID.
   */
  public static void buildIdRequest(Request req) {
    req.setType("search");
    Rule addr = req.getRule("search-address", true);
    addr.setAttribute("street-1", "100 Example Street");
    addr.setAttribute("city", "Denver");
    addr.setAttribute("state-province", "CO");
    addr.setAttribute("country", "USA");
    addr.setAttribute("postal-code", "80202");

    Rule cust = req.getRule("search-custom", true);
    cust.setAttribute("DEPOSIT_SHARING", "true");
    cust.setAttribute("SURCHARGE_FREE", "true");

    Rule lim = req.getRule("options-search-limits", true);
    lim.setAttribute("max-results", "3");
    
    Rule limg = req.getRule("options-geocode-limits", true);
    limg.setAttribute("geocode-address", "false");

    Rule filt = req.getRule("search-filter", true);
    filt.setAttribute("UNIQUE_ID", "033224");
    
    Rule cont = req.getRule("continuation", true);
    cont.setAttribute("continue-field", "UNIQUE_ID");
    cont.setAttribute("start-index", "1");
    cont.setAttribute("new-search", "true");
  }

  /**
   * Continues an earlier search (new-search false), so the only address field set is the country.
   */
  public static void buildContinueRequest(Request req) {
    req.setType("search");

    Rule cust = req.getRule("options-search-limits", true);
    cust.setAttribute("max-results", "3");

    Rule cont = req.getRule("continuation", true);
    cont.setAttribute("continue-field", "UNIQUE_ID");
    cont.setAttribute("start-index", "4");
    cont.setAttribute("new-search", "false");
    
    Rule addr = req.getRule("search-address", true);
    addr.setAttribute("country", "MEX");
  }

  public static void buildContinue2Request(Request req) {
    req.setType("search");

    Rule cust = req.getRule("options-search-limits", true);
    cust.setAttribute("max-results", "3");

    Rule cont = req.getRule("continuation", true);
    cont.setAttribute("continue-field", "UNIQUE_ID");
    cont.setAttribute("start-index", "3");
    cont.setAttribute("new-search", "false");
  }

  public static void buildDrillIdRequest(Request req) {
    req.setType("search");
    Rule addr = req.getRule("search-address", true);
    addr.setAttribute("location-id", "033224");

    //Without this flag, location-id will still do location-id search
    Rule namesp = req.getRule("namespace", true);
    namesp.setAttribute("name", "drill");
  }

  /**
   * A map request that points at a feature by its result index alone, without coordinates.
   */
  public static void buildMapIndexRequest(Request req) {
    req.setType("map");
    Rule addr = req.getRule("map-feature", true);
    addr.setAttribute("result-index", "2");
  }

  /**
   * A map request for a feature given by latitude, longitude and location-id.
   */
  public static void buildMapRequest(Request req) {
    req.setType("map");
    Rule addr = req.getRule("map-feature", true);
    addr.setAttribute("latitude", "39.8");
    addr.setAttribute("longitude", "-105.1");
    addr.setAttribute("location-id", "ABC1");
  }

  public static void buildMapCenterRequest(Request req) {
    req.setType("zoom-pan");
    Rule addr = req.getRule("map-pan", true);
    addr.setAttribute("center-latitude", "40.6956");
    addr.setAttribute("center-longitude", "-73.95007");
  }

  /**
   * Builds the search for kind 0, which also asks for a map and sets a pushpin URL pattern. The
   * street lines are set to empty strings rather than left out.
   */
  public static void buildCustomRequest(Request req) {
    req.setType("search");

    Rule r = req.getRule("continuation",true);
    r.setAttribute("new-search","true");
    r.setAttribute("continue-field","UNIQUE_ID");
    r.setAttribute("start-index","1");

    r = req.getRule("search-address",true);
    r.setAttribute("street-1","");
    r.setAttribute("street-2","");
    r.setAttribute("city","Denver");
    r.setAttribute("state-province","CO");
    r.setAttribute("country","USA");
    r.setAttribute("postal-code","80202");

    r = req.getRule("options-map-pushpins",true);
    r.setAttribute("url", "/infonow/nemo/{0}/{1}");

    r = req.getRule("options-map-display",true);
    r.setAttribute("return-map", "true");
  }

  /**
   * A route request made of a source address and a destination address, with no other options.
   */
  public static void buildRouteRequest(Request req) {
    req.setType("route");
    Rule addr = req.getRule("source-address", true);
    addr.setAttribute("street-1", "200 Sample Avenue");
    addr.setAttribute("city", "Denver");
    addr.setAttribute("state-province", "CO");
    addr.setAttribute("country", "USA");
    addr.setAttribute("postal-code", "80202");

    Rule daddr = req.getRule("destination-address", true);
    daddr.setAttribute("street-1", "300 Placeholder Road");
    daddr.setAttribute("city", "Golden");
    daddr.setAttribute("state-province", "CO");
    daddr.setAttribute("country", "USA");
    daddr.setAttribute("postal-code", "80403");
  }

  /**
   * Prints the request dump, a blank line and then the result dump to standard output.
   */
  public static void output(Request req, Result res) {
    String reqstr = Stringer.requestString(req);
    String resstr = Stringer.resultString(res);

    System.out.println(reqstr);
    System.out.println();
    System.out.println(resstr);
  }
}
