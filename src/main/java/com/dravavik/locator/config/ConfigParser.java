/*
 * Reads a locator XML configuration through SAX and builds Processor objects that it hands to an
 * EngineInstance. parse wires one LocHandler as the content, DTD, error and entity handler. The
 * handler's startElement and endElement dispatch on each element's local name to paired start/end
 * methods. Those methods keep the object under construction for each kind (processor, listener,
 * loop, rule, handler, attribute, params) in a field and attach it to its enclosing object when
 * the element closes. Because each kind has a single slot, nesting order matters: child elements
 * need their parent's field to be set. Shortcut elements expand into a prebuilt request, rule and
 * handler, whose classes are created by name through the thread's context class loader.
 */
package com.dravavik.locator.config;

import com.dravavik.locator.core.Attribute;
import com.dravavik.locator.core.Config;
import com.dravavik.locator.core.Handler;
import com.dravavik.locator.core.Listener;
import com.dravavik.locator.core.LoopRegulator;
import com.dravavik.locator.core.Task;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.locator.util.StringUtil;
import com.dravavik.util.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses xml configuration file and generates Tasks, LoopRegulators, Rules, and
 * Handlers.
 * 
 * This class is not thread-safe.
 * 
 * @see Task
 * @see LoopRegulator
 * @see Handler
 */
public class ConfigParser {

	// namespace
	private String XMLNS_URI = "http://www.dravavik.com/2003/locator-config_1_0";

	// dtd info
	String DTD_ENTITY = "locator-config_1_0.dtd";

	// to config business.logic.config (see config.xml)
	private static Logger log = LogUtil.getLogger("business.logic.config");

	// xml parsing
	private boolean validating = false;
	/**
	 * Stream of the bundled DTD, read from the class path; resolveEntity gives it to the parser
	 * only while validating is true.
	 */
	private InputStream dtd;

	public ConfigParser() {

		try {
			// An exception here, for instance from a null class loader, leaves no DTD and switches
			// validation off.
			dtd = this.getClass().getClassLoader().getResourceAsStream(
					"com/dravavik/locator/locator-config_1_0.dtd");
		} catch (Exception exc) {
			dtd = null;
			validating = false;
		}
	}

	/*********************************************************************
	 * accessors
	 ********************************************************************/

	public boolean isValidating() {
		return this.validating;
	}

	/**
	 * Read at parse time by the factory and by resolveEntity, so it must be set before parse is
	 * called to take effect.
	 */
	public void setValidating(boolean v) {
		validating = v;
	}

	public InputStream getDtd() {
		return dtd;
	}

	/**
	 * Replaces the stream that resolveEntity returns for the DTD when validating.
	 */
	public void setDtd(InputStream dtd) {
		this.dtd = dtd;
	}

	/**
	 * Builds a fresh parser on every call and streams config through a new LocHandler bound to
	 * eng. Processors are added to eng as each request element closes, so if parsing fails partway
	 * eng already holds the processors completed before the error.
	 */
	public void parse(InputStream config, EngineInstance eng)
			throws ParserConfigurationException, IOException, SAXException {

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setValidating(validating);
			// Namespace awareness is required because every dispatch below compares the local name
			// (lname), which SAX may leave empty when namespaces are off.
			factory.setNamespaceAware(true);
			// external general entities are never resolved
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);

			LocHandler handler = new LocHandler(eng);
			XMLReader reader = factory.newSAXParser().getXMLReader();

			// One handler fills all four roles so entity resolution can reach the outer validating
			// flag and dtd stream.
			reader.setContentHandler(handler);
			reader.setDTDHandler(handler);
			reader.setErrorHandler(handler);
			reader.setEntityResolver(handler);

			reader.parse(new InputSource(config));

		} catch (ParserConfigurationException pce) {
			throw pce;
		} catch (IOException ioe) {
			throw ioe;
		} catch (SAXException se) {
			throw se;
		}

	}

	/*********************************************************************
	 * XML Parser handler class
	 ********************************************************************/

	private class LocHandler extends DefaultHandler {

		/**
		 * Receives each finished Processor in requestEnd.
		 */
		EngineInstance engine;

		public LocHandler(EngineInstance eng) {
			engine = eng;
		}

		// Overrides DefaultHandler Methods

		public InputSource resolveEntity(String pid, String sid) {

			// Matches on the system id's suffix, so any path or URL ending in the DTD file name is
			// redirected; returning null for other entities lets the parser resolve them itself.
			if (sid.endsWith(DTD_ENTITY)) {
				// the real dtd is only needed when validating
				if (validating) {
					return new InputSource(dtd);
				}
				// Without validation an empty input is returned so the parser does not try to
				// fetch the DTD from its system id.
				return new InputSource(new StringReader(""));
			}
			return null;
		}

		public void warning(SAXParseException e) throws SAXException {
			log
					.warn(
							"ConfigParser.warning: locator parser detected XML warning",
							e);
		}

		/**
		 * Recoverable errors, such as validity errors when validating, are only logged and parsing
		 * continues.
		 */
		public void error(SAXParseException e) throws SAXException {
			log
					.warn(
							"ConfigParser.warning: locator parser detected XML error",
							e);
		}

		/**
		 * Rethrowing ends the parse, and parse passes the exception on to its caller.
		 */
		public void fatalError(SAXParseException e) throws SAXException {

			log
					.error(
							"ConfigParser.warning: locator parser detected XML fatal",
							e);

			// if it happens again up in the calling method,
			// results in ConfigurationException
			throw e;
		}

		// Intermediate computation objects

		private Processor processor = null;
		/**
		 * Each of these fields holds the object for the innermost open element of its kind, or
		 * null when none is open. The null tests in classEnd, initParamEnd and the shortcut
		 * methods rely on this to decide where a value belongs.
		 */
		private ListenerCfg listenerCfg = null;
		private LoopCfg loopCfg = null;
		private RuleCfg ruleCfg = null;
		private HandlerCfg handlerCfg = null;
		/**
		 * defaultAttr and forcedAttr are filled when a default-attr or shortcut value element
		 * starts and are consumed when it ends.
		 */
		private Attribute defaultAttr = null;
		private boolean forcedAttr = false;
		private Config config = null;
		/**
		 * Set when param-name ends and used by the following param-value end.
		 */
		private String paramName = null;
		/**
		 * SAX may split an element's text over several characters calls, so text accumulates here
		 * and is cleared at every tag. For example, <max-loops> 3 </max-loops> gives collectChars
		 * the value "3" after trimming.
		 */
		private StringBuffer pcdata = new StringBuffer();

		// *****************************************************************
		// Utility methods
		// *****************************************************************

		public void characters(char[] chars, int start, int length) {
			pcdata.append(chars, start, length);
		}

		public void clearChars() {
			pcdata.setLength(0);
		}

		public String collectChars() {
			String val = pcdata.toString().trim();
			return val;
		}

		// *****************************************************************
		// Element start handlers
		// *****************************************************************

		public void startElement(String uri, String lname, String qname,
				Attributes al) throws SAXException {

			// Dropping text gathered before this tag keeps indentation and sibling text out of the
			// value read when this element ends.
			clearChars();

			if ("request".equals(lname)) {

				requestStart(al);

			} else if ("listener".equals(lname)) {

				listenerStart(al);

			} else if ("init-param".equals(lname)) {

				initParamStart(al);

			} else if ("param-name".equals(lname)) {

				paramNameStart(al);

			} else if ("param-value".equals(lname)) {

				paramValueStart(al);

			} else if ("class".equals(lname)) {

				classStart(al);

			} else if ("loop-config".equals(lname)) {

				loopConfigStart(al);

			} else if ("handle-rule".equals(lname)) {

				handleRuleStart(al);

			} else if ("rule-name".equals(lname)) {

				ruleNameStart(al);

			} else if ("default-attr".equals(lname)) {

				defaultAttrStart(al);

			} else if ("item".equals(lname)) {

				itemStart(al);

			} else if ("handler".equals(lname)) {

				handlerStart(al);

			} else if ("search-request".equals(lname)) {

				searchRequestStart(al);

			} else if ("map-request".equals(lname)) {

				mapRequestStart(al);

			} else if ("zoom-pan-request".equals(lname)) {

				zoomPanRequestStart(al);

			} else if ("route-request".equals(lname)) {

				routeRequestStart(al);

			} else if ("search-limits".equals(lname)
					|| "search-display".equals(lname)
					|| "search-grouping".equals(lname)
					|| "search-data".equals(lname) || "map-data".equals(lname)
					|| "geocode-limits".equals(lname)
					|| "candidates-display".equals(lname)
					|| "report-config".equals(lname)
					|| "route-preferences".equals(lname)
					|| "route-data".equals(lname)
					|| "map-display".equals(lname)
					|| "map-search-display".equals(lname)
					|| "map-target-location".equals(lname)
					|| "map-drill-display".equals(lname)
					|| "map-route-display".equals(lname)
					|| "map-filter".equals(lname)
					|| "map-pushpins".equals(lname)
					|| "fax-config".equals(lname)
					|| "zoom-limits".equals(lname)
					|| "zoom-pan-config".equals(lname)) {

				// Each listed element becomes a rule run before the task with the "PRE" phase;
				// final-sort is the only one run after it with "POST".
				shortcutHandleRuleStart(lname, al, "PRE");

			} else if ("final-sort".equals(lname)) {

				shortcutHandleRuleStart(lname, al, "POST");

			} else if ("country".equals(lname) || "column".equals(lname)
					|| "field".equals(lname)) {

				// Inside a shortcut these children add their name attribute as one more value of
				// the open default attribute.
				shortcutItemStart(lname, al);

			} else {

				// Any other element is treated as a default attribute named after itself, but only
				// inside an open rule; outside one, as for request-type or max-loops, this call
				// does nothing.
				shortcutDefaultAttrStart(lname, al);
			}
		}

		// *****************************************************************
		// Element end handlers
		// *****************************************************************

		public void endElement(String uri, String lname, String qname)
				throws SAXException {

			if ("request".equals(lname)) {

				requestEnd();

			} else if ("request-type".equals(lname)) {

				requestTypeEnd();

			} else if ("request-task".equals(lname)) {

				requestTaskEnd();

			} else if ("listener".equals(lname)) {

				listenerEnd();

			} else if ("for-event".equals(lname)) {

				forEventEnd();

			} else if ("init-param".equals(lname)) {

				initParamEnd();

			} else if ("param-name".equals(lname)) {

				paramNameEnd();

			} else if ("param-value".equals(lname)) {

				paramValueEnd();

			} else if ("class".equals(lname)) {

				classEnd();

			} else if ("loop-config".equals(lname)) {

				loopConfigEnd();

			} else if ("max-loops".equals(lname)) {

				maxLoopsEnd();

			} else if ("regulator".equals(lname)) {

				regulatorEnd();

			} else if ("handle-rule".equals(lname)) {

				handleRuleEnd();

			} else if ("rule-name".equals(lname)) {

				ruleNameEnd();

			} else if ("default-attr".equals(lname)) {

				defaultAttrEnd();

			} else if ("item".equals(lname)) {

				itemEnd();

			} else if ("handler".equals(lname)) {

				handlerEnd();

			} else if ("search-request".equals(lname)) {

				searchRequestEnd();

			} else if ("map-request".equals(lname)) {

				mapRequestEnd();

			} else if ("zoom-pan-request".equals(lname)) {

				zoomPanRequestEnd();

			} else if ("route-request".equals(lname)) {

				routeRequestEnd();

			} else if ("search-limits".equals(lname)
					|| "search-display".equals(lname)
					|| "search-grouping".equals(lname)
					|| "search-data".equals(lname) || "map-data".equals(lname)
					|| "geocode-limits".equals(lname)
					|| "candidates-display".equals(lname)
					|| "report-config".equals(lname)
					|| "route-preferences".equals(lname)
					|| "route-data".equals(lname)
					|| "map-display".equals(lname)
					|| "map-target-location".equals(lname)
					|| "map-search-display".equals(lname)
					|| "map-drill-display".equals(lname)
					|| "map-route-display".equals(lname)
					|| "map-filter".equals(lname)
					|| "map-pushpins".equals(lname)
					|| "final-sort".equals(lname)
					|| "fax-config".equals(lname)
					|| "zoom-limits".equals(lname)
					|| "zoom-pan-config".equals(lname)) {

				// final-sort ends through the same path as the PRE shortcuts, since its start
				// differs only in the phase.
				shortcutHandleRuleEnd(lname);

			} else if ("country".equals(lname) || "column".equals(lname)
					|| "field".equals(lname)) {

				shortcutItemEnd(lname);

			} else {

				// Finishes whatever attribute shortcutDefaultAttrStart opened; when nothing is
				// pending this does nothing.
				shortcutDefaultAttrEnd(lname);

			}

			// Clearing after the end tag keeps this element's text out of the value read when its
			// parent closes.
			clearChars();
		}

		// *****************************************************************
		// Actual handler logic
		// *****************************************************************

		/*
		 * request and processor management
		 */

		public void requestStart(Attributes al) {
			// Attributes on request are ignored; the type and task come from the child elements.
			processor = new Processor();
		}

		public void requestEnd() {
			// Processors are kept in document order, and EngineInstance.process uses the first one
			// whose type matches the request.
			engine.addProcessor(processor);
			processor = null;
		}

		/**
		 * Needs an open request; outside one, processor is null.
		 */
		public void requestTypeEnd() {
			processor.setType(collectChars());
		}

		public void requestTaskEnd() throws SAXException {

			String taskClassName = collectChars();
			// A class that cannot be loaded or instantiated ends the parse with a SAXException;
			// one that is not a Task fails the cast instead.
			Task task = (Task) findInstance(taskClassName);
			processor.setTask(task);
		}

		/*
		 * enabled listeners, listener config and config management. config is
		 * intermediate config object storing init-param information.
		 * 
		 * listener config goes to processor. listener config includes ListenerCfg
		 * object created during listener processing.
		 */

		public void listenerStart(Attributes al) {
			// Only the literal "true" enables internal events; any other value or a missing
			// attribute leaves the flag false.
			listenerCfg = new ListenerCfg();

			// adjust for internal attr in listener
			if ("true".equals(al.getValue("internal"))) {

				listenerCfg.setInternal(true);
			}
		}

		public void listenerEnd() {
			// Attaches to the enclosing request's processor, so listener must be nested in
			// request.
			processor.addListener(listenerCfg);
			listenerCfg = null;
		}

		/**
		 * Stored verbatim and later split on commas by ListenerCfg.listensToEvent, where "*"
		 * matches any type; spaces are kept, so "a, b" does not match type "b".
		 */
		public void forEventEnd() {
			listenerCfg.setForEvent(collectChars());
		}

		public void classStart(Attributes al) {
			// parent in ListenerCfg or HandlerCfg
		}

		/**
		 * The listener is checked before the handler. The class is instantiated even when neither
		 * is open, and the object is then dropped after the warning.
		 */
		public void classEnd() throws SAXException {

			Object obj = findInstance(collectChars());

			if (listenerCfg != null) {

				listenerCfg.setListener((Listener) obj);

			} else if (handlerCfg != null) {

				handlerCfg.setHandler((Handler) obj);

			} else {
				log
						.warn("ConfigParser.classEnd: cfg error: class must be in listener or handler element: ignoring");
			}
		}

		public void initParamStart(Attributes al) {
			// Each init-param builds its own Config, which is passed on with setConfig; for
			// HandlerCfg and ListenerCfg a second init-param replaces the first.
			config = new Config();
		}

		public void initParamEnd() {

			// determine where to send config:
			// handler, then listener, then loop, then processor

			if (handlerCfg != null) {

				handlerCfg.setConfig(config);

			} else if (listenerCfg != null) {

				listenerCfg.setConfig(config);

			} else if (loopCfg != null) {

				loopCfg.setConfig(config);

			} else if (processor != null) {

				processor.setConfig(config);

			} else {
				log
						.warn("ConfigParser.initParamEnd: init-param not in "
								+ "(handler, listener, loop-regulator, processor): ignoring");
			}

			config = null;
		}

		public void paramNameStart(Attributes al) {
			// parent in config: process in paramValue
		}

		public void paramNameEnd() {
			paramName = collectChars();
		}

		public void paramValueStart(Attributes al) {
			// parent in config
		}

		/**
		 * Pairs the value with the most recent param-name, then clears that name so each name is
		 * used only once.
		 */
		public void paramValueEnd() {
			config.setParam(paramName, collectChars());
			paramName = null;
		}

		/*
		 * loop-exception regulation management. loopCfg goes to processor.
		 */

		public void loopConfigStart(Attributes al) {
			loopCfg = new LoopCfg();
		}

		public void loopConfigEnd() {
			// Needs an open request, like listeners and rules.
			processor.setLoopRegulator(loopCfg);
			loopCfg = null;
		}

		public void maxLoopsEnd() {

			String str = collectChars();
			// -1 marks an unparsed value, so non-numbers and negatives share one path: "abc" and
			// "-2" both log a warning and become 0, while "5" is kept.
			int maxLoops = -1;

			try {
				maxLoops = Integer.parseInt(str);
			} catch (NumberFormatException nfe) {
				// continue with illegal value
				;
			}

			if (maxLoops < 0) {
				log
						.warn("ConfigParser.maxLoopsEnd: cfg: max-loops of "
								+ str + " is illegal. Setting to 0.");

				maxLoops = 0;
			}

			loopCfg.setMaxLoops(maxLoops);
		}

		public void regulatorEnd() throws SAXException {
			// The regulator is created by class name, like tasks and listeners.
			LoopRegulator reg = (LoopRegulator) findInstance(collectChars());
			loopCfg.setLoopRegulator(reg);
		}

		/*
		 * rule and handler management. rule goes to processor. handler config
		 * includes Handler object.
		 */

		public void handleRuleStart(Attributes al) {
			ruleCfg = new RuleCfg();
		}

		public void handleRuleEnd() {
			// Rules attach to the enclosing request's processor in document order.
			processor.addRuleConfig(ruleCfg);
			ruleCfg = null;
		}

		public void ruleNameStart(Attributes al) {
			// parent in ruleCfg
		}

		public void ruleNameEnd() {
			ruleCfg.setName(collectChars());
		}

		public void defaultAttrStart(Attributes al) {
			// parent in ruleCfg

			defaultAttr = new Attribute();
			// A value attribute supplies a single value; nested item elements add further values
			// through itemStart.
			defaultAttr.setName(al.getValue("name"));

			if ("true".equals(al.getValue("force"))) {
				forcedAttr = true;
			} else {
				forcedAttr = false;
			}

			String val = al.getValue("value");
			if (val != null) {
				defaultAttr.addValue(val);
			}
		}

		public void defaultAttrEnd() {
			// parent in ruleCfg
			ruleCfg.addDefaultAttr(defaultAttr, forcedAttr);
			defaultAttr = null;
		}

		/**
		 * An item contributes its value attribute, whereas the shortcut children country, column
		 * and field contribute their name attribute.
		 */
		public void itemStart(Attributes al) {
			// parent in defaultAttr
			defaultAttr.addValue(al.getValue("value"));
		}

		public void itemEnd() {
			// parent in defaultAttr
		}

		public void handlerStart(Attributes al) {
			// parent in ruleCfg
			handlerCfg = new HandlerCfg();

			// Attributes that are left out keep the HandlerCfg defaults of loops "*" and when
			// "PRE".
			String loops = al.getValue("loops");
			if (loops != null) {
				handlerCfg.setLoops(loops);
			}

			String when = al.getValue("when");
			if (when != null) {
				handlerCfg.setWhen(when);
			}
		}

		public void handlerEnd() {
			// The handler belongs to the open rule, so handler must be nested in handle-rule.
			ruleCfg.addHandler(handlerCfg);
			handlerCfg = null;
		}

		/*
		 * shortcut endpoints which imply task and listener chain.
		 * 
		 * should be thin and should boildown to requestStart and requestEnd calls
		 * with appropriate params (getting target Task class and building listener
		 * chain).
		 */

		public void searchRequestStart(Attributes al) throws SAXException {
			// Each shortcut request fixes the processor type and the task class instead of reading
			// them from child elements.
			customShortcutRequestStart(al, "search",
					"com.dravavik.locator.tasks.SearchTask");
		}

		/**
		 * Closes like a plain request, handing the processor built at start to the engine.
		 */
		public void searchRequestEnd() {
			requestEnd();
		}

		public void mapRequestStart(Attributes al) throws SAXException {
			customShortcutRequestStart(al, "map",
					"com.dravavik.locator.tasks.MapTask");
		}

		public void mapRequestEnd() {
			requestEnd();
		}

		public void zoomPanRequestStart(Attributes al) throws SAXException {
			customShortcutRequestStart(al, "zoom-pan",
					"com.dravavik.locator.tasks.ZoomPanTask");
		}

		public void zoomPanRequestEnd() {
			requestEnd();
		}

		public void routeRequestStart(Attributes al) throws SAXException {
			customShortcutRequestStart(al, "route",
					"com.dravavik.locator.tasks.RouteTask");
		}

		public void routeRequestEnd() {
			requestEnd();
		}

		/*
		 * shortcut handling and management. a shortcut's name becomes the name of
		 * the generated rule. a shortcut's handler should be in
		 * com.dravavik.locator.handlers named w/ camel-case prettyName (so
		 * "search-data" shortcut yields class SearchDataOptioner by convention).
		 * 
		 * shortcuts should conform to the following conventions/simplifications:
		 * value attr or items/fields/columns drive defaultAttr population shortcuts
		 * must defineing xml element rather then addressed parent element
		 * 
		 * must have either value attribute or nested item, field, and column
		 * elements.
		 */

		public void shortcutHandleRuleStart(String lname, Attributes al,
				String when) throws SAXException {

			// shortcuts never have attrs of their own

			ruleCfg = new RuleCfg();
			// For example, search-data produces the rule "options-search-data".
			ruleCfg.setName("options-" + lname);

			// generate default handler as well

			handlerCfg = new HandlerCfg();
			handlerCfg.setWhen(when);
			// The generated handler runs in every loop.
			handlerCfg.setLoops("*");

			// Because the handler class name comes from the element name, adding a shortcut needs
			// an entry in both dispatch lists and a matching Optioner class; a missing class ends
			// the parse with a SAXException.
			String handlername = new StringBuffer(
					"com.dravavik.locator.handlers.").append(
					StringUtil.javaName(lname, true)).append("Optioner")
					.toString();
			handlerCfg.setHandler((Handler) findInstance(handlername));
			ruleCfg.addHandler(handlerCfg);
			// Clearing handlerCfg at once keeps classEnd and initParamEnd from targeting this
			// generated handler, so an init-param inside a shortcut goes to the processor.
			handlerCfg = null;
		}

		public void shortcutHandleRuleEnd(String lname) {
			// Needs an open request, whose processor receives the rule.
			processor.addRuleConfig(ruleCfg);
			ruleCfg = null;
		}

		/**
		 * Needs a default attribute opened by the enclosing unrecognised element.
		 */
		public void shortcutItemStart(String lname, Attributes al) {
			// parent in defaultAttr
			defaultAttr.addValue(al.getValue("name"));
		}

		public void shortcutItemEnd(String lname) {
			// parent in defaultAttr
		}

		/**
		 * Opens an attribute only for the first unrecognised element under a rule; deeper elements
		 * are ignored until it closes. For example, <search-limits><max-results
		 * value="10"/></search-limits> adds max-results with value 10 to rule
		 * options-search-limits.
		 */
		public void shortcutDefaultAttrStart(String lname, Attributes al) {

			// text value in parent element will not have a defaultAttr element
			// handle it in end

			if (ruleCfg != null && defaultAttr == null) {

				defaultAttr = new Attribute();
				defaultAttr.setName(lname);

				if ("true".equals(al.getValue("force"))) {
					forcedAttr = true;
				} else {
					forcedAttr = false;
				}

				String val = al.getValue("value");
				if (val != null) {
					defaultAttr.addValue(val);
				}

			}
		}

		public void shortcutDefaultAttrEnd(String lname) {

			// The attribute goes to ruleCfg together with its force flag, and clearing it lets the
			// next sibling element open a new one.
			if (ruleCfg != null && defaultAttr != null) {

				// parent in ruleCfg
				ruleCfg.addDefaultAttr(defaultAttr, forcedAttr);
				defaultAttr = null;

			}
		}

		/*
		 * utilty functions
		 */

		private void customShortcutRequestStart(Attributes al, String reqtype,
				String taskcn) throws SAXException {

			// Builds what a plain request would declare by hand: a typed processor, its task, one
			// internal listener for all events, and a default loop regulator. Each temporary field
			// is nulled again so nested elements see no open listener or loop.
			processor = new Processor();
			processor.setType(reqtype);
			processor.setTask((Task) findInstance(taskcn));

			// add in default listener

			listenerCfg = new ListenerCfg();
			listenerCfg.setInternal(true);
			listenerCfg.setForEvent("*");
			listenerCfg
					.setListener((Listener) findInstance("com.dravavik.locator.listeners.DefaultListener"));
			processor.addListener(listenerCfg);
			listenerCfg = null;

			// add in default regulator

			loopCfg = new LoopCfg();
			loopCfg.setMaxLoops(0);
			loopCfg
					.setLoopRegulator((LoopRegulator) findInstance("com.dravavik.locator.handlers.DefaultRegulator"));
			processor.setLoopRegulator(loopCfg);
			loopCfg = null;
		}

		private Object findInstance(String classname) throws SAXException {

			try {
				// Class.newInstance needs a public no-argument constructor; any failure, including
				// a class that cannot be found, is wrapped in a SAXException naming the class,
				// which stops the parse.
				return (getClass(classname)).newInstance();
			} catch (Exception e) {
				throw new SAXException("error instantiating class " + classname, e);
			}
		}

		private Class getClass(String classname) throws ClassNotFoundException {
			// The context class loader is read in a privileged block so that, under a security
			// manager, the permission check covers this code rather than its callers.
			ClassLoader ccl = (ClassLoader) AccessController
					.doPrivileged(new PrivilegedAction() {

				public Object run() {
					return Thread.currentThread().getContextClassLoader();
				}
			});

			return ccl.loadClass(classname);

		}
	}
}
