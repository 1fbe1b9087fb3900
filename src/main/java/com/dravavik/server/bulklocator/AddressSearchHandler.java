/*
 * Answers one input line at a time: it echoes the line, parses it as a USA address, builds a
 * search request in a fresh session and prints one line per location found. Parse failures and
 * error results print an error code under the echoed line, while an engine exception leaves the
 * handler as an unchecked exception.
 */
package com.dravavik.server.bulklocator;

import com.dravavik.locator.core.Engine;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultItem;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.test.MapSession;
import com.dravavik.locator.util.addressParsing.AddressParserFactory;
import com.dravavik.locator.util.addressParsing.NormalizedAddress;
import com.dravavik.locator.util.addressParsing.ParseException;
import com.dravavik.locator.util.addressParsing.StringAddressParser;
import com.dravavik.util.auxil.ID;

import java.io.PrintStream;
import java.util.Iterator;

/**
 * Treats a request as a one-line USA address: parses it, searches for the nearest locations
 * through the engine and prints them with their distances, or the error code.
 */
public class AddressSearchHandler implements IRequestHandler {

	private static final String COUNTRY = "USA";
	private final Engine engine;
	private final PrintStream out;

	public AddressSearchHandler(Engine engine, PrintStream out) {
		this.engine = engine;
		this.out = out;
	}

	public void executeRequest(String request) {
		// Echoing the raw line first keeps each printed answer under the input it belongs to.
		out.println(request);
		StringAddressParser parser = new AddressParserFactory().getAddressParser(COUNTRY);
		// The codes are those SearchAgent.parseAddress reports: AP0002 no parser, AP0001 no parse.
		if (parser == null) {
			out.println("  error AP0002");
			return;
		}
		NormalizedAddress address;
		try {
			address = parser.parseLocation(request);
		} catch (ParseException pe) {
			out.println("  error AP0001");
			return;
		}

		// Each line is a new search in a session of its own.
		Request req = new Request(new MapSession(new ID(ID.Type.MISC).toString()));
		req.setType("search");
		Rule addr = req.getRule("search-address", true);
		addr.setAttribute("street-1", address.getStreet1());
		addr.setAttribute("city", address.getCity());
		// Upper-casing makes a parsed state such as ca reach the engine as CA.
		addr.setAttribute("state-province", address.getStateProvince().toUpperCase());
		addr.setAttribute("postal-code", address.getPostalCode());
		addr.setAttribute("country", COUNTRY);
		Rule cont = req.getRule("continuation", true);
		cont.setAttribute("continue-field", "UNIQUE_ID");
		cont.setAttribute("start-index", "1");
		cont.setAttribute("new-search", "true");

		Result res = new Result();
		try {
			engine.process(req, res);
		} catch (EngineException ee) {
			// An engine failure is not printed like an error result; it leaves the method as an
			// unchecked exception.
			throw new IllegalStateException("AddressSearchHandler.executeRequest: engine failed", ee);
		}

		if ("error".equals(res.getType())) {
			out.println("  error " + res.getRule("result-error", false).getAttribute("error-code"));
		} else if (!"found-locations".equals(res.getType())) {
			out.println("  " + res.getType());
		} else {
			// Numbering starts at 1 and rises in the loop's update step, so the third item prints
			// as "  3. " followed by its distance, id and address.
			int index = 1;
			for (Iterator i = res.getResultPage().getResultItems().iterator(); i.hasNext(); index++) {
				ResultItem item = (ResultItem) i.next();
				out.println("  " + index + ". " + item.getAttribute("distance") + " "
						+ item.getAttribute("location-id") + " " + item.getAttribute("street-1") + ", "
						+ item.getAttribute("city") + ", " + item.getAttribute("state-province") + " "
						+ item.getAttribute("postal-code"));
			}
		}
	}
}
