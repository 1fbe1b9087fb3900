package com.dravavik.locator.handlers;

import com.dravavik.brick.proximity.Geometry;
import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.SearchTask;
import com.dravavik.util.auxil.Distance;

/**
 * Search limits options.<br>
 * <br>
 * <table border="">
 * <tr align="left" valign="top">
 * <th>field</th>
 * <th>use</th>
 * </tr>
 * <tr align="left" valign="top">
 * <td><b>min-search-radius</b></td>
 * <td>The minimum search radius (defaults to 0mi).</td>
 * </tr>
 * <tr align="left" valign="top">
 * <td><b>max-search-radius</b></td>
 * <td>The maximum search radius. Required.</td>
 * </tr>
 * <tr align="left" valign="top">
 * <td><b>search-geometry</b></td>
 * <td>"box", "circle" or "radial". Default is box.</td>
 * </tr>
 * <tr align="left" valign="top">
 * <td><b>min-results</b></td>
 * <td>The minimum number of results (defaults to 1).</td>
 * </tr>
 * <tr align="left" valign="top">
 * <td><b>max-results</b></td>
 * <td>The maximum number of results (defaults to 1).</td>
 * </tr>
 * <tr align="left" valign="top">
 * <td><b>total-results</b></td>
 * <td>The total number of results (defaults to -1).</td>
 * </tr>
 * <tr align="left" valign="top">
 * <td><b>limited-next-searching</b></td>
 * <td>"true" or "false" (defaults to false).</td>
 * </tr>
 * <tr align="left" valign="top">
 * <td><b>same-country</b></td>
 * <td>"true" or "false" (defaults to false).</td>
 * </tr>
 * <tr align="left" valign="top">
 * <td><b>server-combine-results</b></td>
 * <td>"true" or "false"; sets the <b>serverCombineResults</b> variable
 * (defaults to false).</td>
 * </tr>
 * </table>
 * <p/>
 */
public class SearchLimitsOptioner extends BaseHandler {
	public void handleRule(Rule rule, Object target) throws EngineException {
		SearchTask task = (SearchTask) target;
		log.debug("SearchLimitsOptioner.hanldRule:  rule name=" + rule.getName());

		doMinSearchRadius(rule, task);
		doMaxSearchRadius(rule, task);
		doSearchGeometry(rule, task);
		doMinResults(rule, task);
		doMaxResults(rule, task);
		doTotalResults(rule, task);
		doLimitedNextSearching(rule, task);
		doSameCountry(rule, task);
		doServerCombineResults(rule, task);
	}

	/**
	 * The total number of results (defaults to -1; an illegal value is
	 * logged and -1 is used).
	 */
	public void doTotalResults(Rule r, SearchTask t) {
		String total = r.getAttribute("total-results");

		if (total == null) {
			log.info("SearchLimitsOptioner.doTotalResults: " + "no supplied '"
					+ "total-results" + "'; using -1");
			total = "-1";
		}

		try {
			t.setTotalResults(Integer.parseInt(total));
		} catch (NumberFormatException nfe) {
			log.warn("SearchLimitsOptioner.doTotalResults: " + "illegal " + "total-results" + " '"
					+ total + "'; using -1");
			t.setTotalResults(-1);
		}
	}

	public void doMinSearchRadius(Rule r, SearchTask t) {
		String min = r.getAttribute("min-search-radius");

		if (min == null) {
			log.info("SearchLimitsOptioner.doMinSearchRadius: " + "no supplied '" + "min-search-radius"
					+ "'; using '0mi'");
			min = "0mi";
		}

		try {
			t.setMinSearchRadius(Distance.valueOf(min));
		} catch (NumberFormatException nfe) {
			log.warn("SearchLimitsOptioner.doMinSearchRadius: " + "illegal " + "min-search-radius" + " '"
					+ min + "'; using 0 miles");
			t.setMinSearchRadius(new Distance(0.0, 2));
		}

	}

	public void doMaxSearchRadius(Rule r, SearchTask t) throws ConfigurationException {
		String max = r.getAttribute("max-search-radius");
		if (max == null) {
			throw new ConfigurationException("no '" + "max-search-radius" + "' supplied.");
		} else {
			try {
				t.setMaxSearchRadius(Distance.valueOf(max));
			} catch (NumberFormatException nfe) {
				throw new ConfigurationException("illegal '" + "max-search-radius" + "' supplied: " + max);
			}
		}
	}

	/**
	 * This indicates if the search geometry should be "circle" (or "radial")
	 * based or "box" based. Default is box.
	 */
	public void doSearchGeometry(Rule r, SearchTask t) throws ConfigurationException {
		String geo = r.getAttribute("search-geometry");

		if (geo == null) {
			log.info("SearchLimitsOptioner.doSearchGeometry: search-geometry null, using box");
			geo = "box";
		}

		if ("box".equals(geo)) {
			t.setSearchGeometry(Geometry.BOX);
		} else if ("circle".equals(geo) || "radial".equals(geo)) {
			t.setSearchGeometry(Geometry.RADIAL);
		} else {

			log.warn("SearchLimitsOptioner.doSearchGeometry: unknown search geometry '" + geo + "'; using '"
					+ "box" + "'");
			t.setSearchGeometry(Geometry.BOX);
		}
	}

	/**
	 * The minimum number of results (defaults to 1).
	 */
	public void doMinResults(Rule r, SearchTask t) {
		String min = r.getAttribute("min-results");

		if (min == null) {
			log.info("SearchLimitsOptioner.doMinResults: " + "no supplied '" + "min-results"
					+ "'; using '1'");
			min = "1";
		}

		try {
			t.setMinResults(Integer.parseInt(min));
		} catch (NumberFormatException nfe) {
			log.warn("SearchLimitsOptioner.doMinResults: " + "illegal " + "min-results" + " '" + min
					+ "'; using 1");
			t.setMinResults(1);
		}
	}

	/**
	 * The maximum number of results (defaults to 1).
	 */
	public void doMaxResults(Rule r, SearchTask t) {
		String max = r.getAttribute("max-results");
		log.debug("SearchLimitsOptioner.doMaxResults: setting max-results=" + max);
		if (max == null) {
			log.info("SearchLimitsOptioner.doMaxResults: " + "no supplied '" + "max-results" + "'; using '"
					+ "1" + "'");
			max = "1";
		}

		try {
			t.setMaxResults(Integer.parseInt(max));
		} catch (NumberFormatException nfe) {
			log.warn("SearchLimitsOptioner.doMaxResults: " + "illegal " + "max-results" + " '" + max
					+ "'; using 1");
			t.setMaxResults(1);
		}
	}

	/**
	 * <b>limited-next-searching</b>: parsed as a boolean, defaults to false.
	 */
	public void doLimitedNextSearching(Rule r, SearchTask t) {
		String limitedNextSearching = r.getAttribute("limited-next-searching");

		if (limitedNextSearching == null) {
			log
					.info("SearchLimitsOptioner.doLimitedNextSearching: no supplied 'limited-next-searching'; using false");
			limitedNextSearching = "false";
		}
		t.setLimitedNextSearching(new Boolean(limitedNextSearching));
	}

	public void doSameCountry(Rule r, SearchTask t) {
		String same = r.getAttribute("same-country");

		if (same == null) {
			log.info("SearchLimitsOptioner.doSameCountry: " + "same-country" + " null, using false");
			same = "false";
		}

		if ("true".equals(same)) {
			t.setSameCountry(true);
		} else if ("false".equals(same)) {
			t.setSameCountry(false);
		} else {
			log.warn("SearchLimitsOptioner.doSameCountry: illegal '" + "same-country" + "' value: '" + same
					+ "'. Using '" + "false" + "'.");
			t.setSameCountry(false);
		}
	}

	public void doServerCombineResults(Rule r, SearchTask t) {
		String comb = r.getAttribute("server-combine-results");

		if (comb == null) {
			log.info("SearchTask.doServerCombineResults: " + "unsupplied '" + "server-combine-results"
					+ "'; using '" + "false" + "'");
			comb = "false";
		}
		if (comb.equals("true")) {
			t.setServerCombineResults(true);
		} else if (comb.equals("false")) {
			t.setServerCombineResults(false);
		} else {
			log.warn("SearchTask.doServerCombineResults: illegal '" + "server-combine-results"
					+ "' value: '" + comb + "'. Using '" + "false" + "'.");
			t.setServerCombineResults(false);
		}
	}

}
