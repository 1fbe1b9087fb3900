/*
 * Supplies the regular expressions and lookup tables used to split and standardize US street
 * addresses. Three lookup maps are filled once for each instance: street-type spellings to
 * abbreviations, state and territory names to two-letter codes, and compass words to letters. The
 * map-based pattern getters join both the keys and the values of a map into one case-insensitive
 * alternation, so a full word and its abbreviation both match. The normalize methods then turn a
 * matched token back into its standard form, returning the input when no entry exists. Every
 * getter compiles a new Pattern on each call, and nothing is cached, so callers that loop should
 * keep the result.
 */
package com.dravavik.locator.util.addressParsing.expressionBuilders;

import com.dravavik.util.log.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class AddressExpressionBuilderUS {

	/**
	 * Raw maps keyed by lowercase strings and filled only through initialize(). They are declared
	 * above the initializer block on purpose: Java runs field initializers and instance
	 * initializer blocks in textual order, so moving the block above these fields would make
	 * initialize() see null maps and throw NullPointerException.
	 */
	private HashMap directionMap = new HashMap()
	  ,stateMap = new HashMap()
	  ,streetTypeMap = new HashMap();
	  

	/**
	 *  used to identify secondary words in city names that would throw off a search for a
	 *  delimiting state.
	 */	  
	private final String[] cityFirstWords = {"WEST",
        "NORTH",
        "NEW",
        "EAST",
        "SOUTH",
        "N",
        "LAKE",
        "FORT",
        "ST",
        "N",
        "PORT",
        "W",
        "MOUNT",
        "ST",
        "FT",
        "SAN",
        "E",
        "W",
        "SAINT",
        "MT",
        "E",
        "S",
        "LA",
        "S",
        "MT",
        "WHITE",
        "GRAND",
        "FORT",
        "GLEN",
        "SANTA",
        "EL",
        "MC",
        "LITTLE",
        "CAPE",
        "BIG",
        "LONG",
        "PLEASANT",
        "BLUE",
        "CEDAR",
        "GREEN",
        "INDIAN",
        "PINE",
        "SPRING",
        "BAY",
        "HIGHLAND",
        "OAK",
        "RANCHO",
        "DE",
        "HUNTINGTON",
        "LOS",
        "OLD",
        "RED",
        "UPPER",
        "WASHINGTON",
        "CAMP",
        "MAPLE",
        "PALM",
        "CENTRAL",
        "POINT",
        "VALLEY",
        "BELLE",
        "FRANKLIN",
        "MOUNTAIN",
        "RIO",
        "ROCK",
        "SO",
        "COLORADO",
        "ELK",
        "GROSSE",
        "KING",
        "OCEAN",
        "PT",
        "SO",
        "UNION",
        "CENTER",
        "RICHMOND",
        "ROLLING",
        "ROYAL",
        "SEASIDE",
        "WILLOW",
        "CASTLE",
        "CLIFTON",
        "CLINTON",
        "COLLEGE",
        "COLUMBIA",
        "EGG",
        "FOUNTAIN",
        "GARDEN",
        "UNIVERSITY",
        "SALT"
	};	  
	

		/**
		 *  fills the lookup maps for every new instance
		 */
		{
		  // Runs before the body of every constructor, so any instance has all three maps filled
		  // before a caller can use it.
		  initialize();
		}



	/**
	 *  creates a builder backed by the default US lookup maps
	 */
	 public AddressExpressionBuilderUS()
	 {
	 }
		
		
	/**
	 *  initialize the default values for the various maps
	 */
	 private void initialize()
	 {
		// Each create method fills a separate map and reads none of the others, so the order of
		// these three calls does not change any result.
		createStreetTypeMap();
		createStateMap();
		createDirectionalMap();
	 }

	/**
	 *  return a pattern containing the regex for all of the matching street types
	 *
	 * @return The streetTypeExpression value
	 */
	 public Pattern getStreetTypeExpression()
	 {
		// Builds one alternative per street-type word. For the entry alley->aly the output gains
		// \balley\b\.*| and later \baly\b\.*|, so "Alley", "aly" and "ALY." all match as whole
		// words.
		StringBuffer sb = new StringBuffer();

		// Keys are added first and values second. Iteration order comes from the HashMap, so the
		// order of the alternatives is not fixed between runs.
		Iterator i = streetTypeMap.keySet().iterator();
		String typ = null;
		while(i.hasNext())
		{
		  typ = (String) i.next();
		  // \b on both sides forces a whole-word match, so "st" does not match inside "street".
		  // The trailing \.* also takes any periods after the word, as in "Ave.".
		  sb.append("\\b");
		  sb.append(typ);
		  sb.append("\\b\\.*|");
		}//while

		// Many keys share a value; for example, six keys map to "ave". The same alternative
		// therefore appears several times, which does not change which strings match.
		i = streetTypeMap.values().iterator();
		while(i.hasNext())
		{
		  typ = (String) i.next();
		  sb.append("\\b");
		  sb.append(typ);
		  sb.append("\\b\\.*|");
		}//while

		//remove trailing pipe
		sb.replace(sb.lastIndexOf("|"), sb.length(),"");

		// Before this line the trailing pipe is cut from the last alternative; an empty map would
		// give lastIndexOf of -1 and make that replace throw. CASE_INSENSITIVE lets the lowercase
		// keys and values match input such as "AVENUE" or "Blvd".
		return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);

	 }//getStreetTypeExpression

	/**
	 *  return a regex expression for all valid states
	 *
	 * @return The stateExpression value
	 */
	 public Pattern getStateExpression()
	 {
		// Same construction as the street-type pattern, but with no \.* after each word, so a
		// period after a state code is not part of the match.
		StringBuffer sb = new StringBuffer();

		Iterator i = stateMap.keySet().iterator();
		String state = null;

		//keys
		while(i.hasNext())
		{
		  // Keys are full lowercase names, some with spaces. "new york" becomes \bnew york\b,
		  // which matches only when exactly one space separates the words.
		  state = (String) i.next();
		  sb.append("\\b");
		  sb.append(state);
		  sb.append("\\b|");
		}//while

		// Values are the uppercase codes, matched case-insensitively. Codes that are also ordinary
		// words, such as IN, OR, ME and OH, therefore match the words "in", "or", "me" and "oh" as
		// well.
		i = stateMap.values().iterator(); 

		while(i.hasNext())
		{
		  state = (String) i.next();
		  sb.append("\\b");
		  sb.append(state);
		  sb.append("\\b|");
		}//while

		//remove trailing pipe
		sb.replace(sb.lastIndexOf("|"), sb.length(), "");

		// The trailing pipe was removed just above, so the last alternative ends with \b. Like the
		// other map-built patterns, this one relies on the map not being empty.
		return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);

	 }//getStateExpression

	 /**
	  *  return a mask for a valid zip code
	  *
	  * @return The postalCodeExpression value
	  */
	 public Pattern getPostalCodeExpression()
	 {
		// Five digits, optionally followed by a hyphen and four more. The pattern has no anchors,
		// so a search finds "12345-6789" anywhere in a line, while "12345-67" yields just "12345".
		return Pattern.compile(new String("\\d{5}(?:-\\d{4})?"));
	 }//getPostalCodeExpression


	/**
	 *  return a regex mask for corner street parsing.
	 *
	 * @return The cornerExpression value
	 */
	 public Pattern getCornerExpression()
	 {
		// Matches the words that join two streets at an intersection: "and" or "at" as whole
		// words, or a bare & or @. In "Main St & 5th Ave" the match is the &, which separates the
		// two street names.
		return Pattern.compile("\\band\\b|\\bat\\b|&|@", Pattern.CASE_INSENSITIVE);
	 }//getCornerExpression



	/**
	 *  return a regex mask for parsing the seperate unit no
	 *
	 * @return The unitExpression value
	 */
	 public Pattern getUnitExpression()
	 {
		// The keyword branch needs at least one non-word character before the unit value. su?i?te
		// covers "suite", "ste" and "site"; p\W*[om]\W*b(?:ox)? covers "PO Box", "P.O.B" and
		// "pmb"; ro*m covers "rm" and "room". The # branch allows zero or more non-word
		// characters, so "Apt 4B", "Suite 100" and "#12" each match in full.
		return Pattern.compile("(?:(?:su?i?te|p\\W*[om]\\W*b(?:ox)?|dept|apt|ro*m|fl|apt|unit|box)\\W+|#\\W*)[\\w-]+", Pattern.CASE_INSENSITIVE);
	 }//getUnitExpression



	/**
	 *  return a regex mask for parsing the street no
	 *
	 * @return The streetNumberExpression value
	 */
	 public Pattern getStreetNumberExpression()
	 {
		// Without the MULTILINE flag, ^ anchors at the start of the whole input. For "123-45 Main
		// St" the match is "123-45"; for "12A Elm" it is "12", because the letter ends the digits.
		// Input with no leading digit gives no match.
		return Pattern.compile("^\\d+-?\\d*", Pattern.CASE_INSENSITIVE);
	 }//getStreetNumberExpression



	/**
	 *  return a regex mask for parsing the street name and prefix.
	 *
	 * @return The streetExpression value
	 */
	 public Pattern getStreetExpression()
	 {
		// A new Logger is created on every call, and it is used only for the debug message below.
		Logger log = new Logger("AddressExpressionBuilderUS");
        
		StringBuffer sb = new StringBuffer();
		// Group 1 is an optional street number such as "123" or "12-4". Groups 2, 3 and 4 each
		// take one word with the non-word characters before it; group 3 is optional, and group 4
		// may also take non-word characters after its word. \A pins the match to the start of the
		// input.
		sb.append("\\A(\\d*-?\\d*)(\\W*\\w*\\.*)(\\W*\\w*\\.*)?(\\W*\\w*\\b\\W*)(");
		// The street-type alternation becomes group 5, and its own \b and \.* stay in place.
		// Because the alternation has no capture groups of its own, groups 1 to 5 keep their
		// numbers.
		sb.append(getStreetTypeExpression().pattern());
		sb.append(")?");
		// The guard avoids the string concatenation when debug output is off.
		if(log.isDebugEnabled()) {
		    log.debug("AddressExpressionBuilderUS.getStreetExpression returning expression: " + sb.toString());
		}
		// Greedy groups take words from the left, so the type word can land in an earlier group.
		// For "123 Main St", group 1 is "123", group 2 " Main" and group 3 " St". Group 4 is empty
		// because \b holds at the end of the input, and the optional group 5 stays unmatched.
		// Callers must allow for that.
		return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
	 }//getStreetExpression



	/**
	 *  return the standardized direction String.
	 *
	 * @param direction
	 * @return The normalizedDirection value
	 */
	 public String getNormalizedDirection(String direction)
	 {
		 // Periods are stripped and the text is lowercased before the lookup, so "North." becomes
		 // "north". A null argument throws NullPointerException here.
		 direction = direction.replaceAll("\\.", "").toLowerCase();
		 // The map holds only full words, so an abbreviation never hits. "N." becomes "n", finds
		 // nothing, and comes back as "N"; "N.E." comes back as "NE".
		 String retc = (String) directionMap.get(direction);
		 // On a miss, the stripped input is returned in uppercase. The result is therefore always
		 // uppercase and free of periods, whether or not the lookup succeeded.
		 if (retc == null)
			retc = direction.toUpperCase();

		 return retc;
	}



	/**
	 *  return the standardized state string.
	 *
	 * @param state
	 * @return The normalizedState value
	 */
	 public String getNormalizedState(String state)
	 {
		// The lookup lowercases its input, so "New York" and "NEW YORK" both give "NY". A null
		// argument throws NullPointerException.
		String retc = (String) stateMap.get(state.toLowerCase());
		// On a miss, the original text is returned with its case and periods unchanged. A code
		// such as "ny" therefore comes back as "ny", not "NY".
		if(retc==null)
		  retc=state;
		return retc;
	 }



	/**
	 *  return the standardized street type name string.
	 *
	 * @param type
	 * @return The normalizedStreetType value
	 */
	 public String getNormalizedStreetType(String type)
	 {
		// Unlike the other two normalizers, this one does not change case before the lookup.
		// "street" gives "st", but "Street" or "STREET" misses and comes back unchanged. A null
		// argument finds nothing and returns null.
		String retc = (String) streetTypeMap.get(type);
		// On a miss the input is returned as is. An abbreviation that is already standard, such as
		// "ave", is not a key, so it is returned unchanged.
		if(retc == null)
		  retc=type;

		return retc;
	 }


	/**
	 *  create the default map used for state lookup.
	 */
	  private void createStateMap()
	  {
		// Keys must stay lowercase, because getNormalizedState lowercases before the lookup.
		// Values are the uppercase codes, and getStateExpression also turns both keys and values
		// into alternatives.
		stateMap.put("alabama","AL");
		stateMap.put("alaska","AK");
		stateMap.put("american samoa","AS");
		stateMap.put("arizona","AZ");
		stateMap.put("arkansas","AR");
		stateMap.put("california","CA");
		stateMap.put("colorado","CO");
		stateMap.put("connecticut","CT");
		stateMap.put("delaware","DE");
		stateMap.put("district of columbia","DC");
		stateMap.put("federated states of micronesia","FM");
		stateMap.put("florida","FL");
		stateMap.put("georgia","GA");
		stateMap.put("guam","GU");
		stateMap.put("hawaii","HI");
		stateMap.put("idaho","ID");
		stateMap.put("illinois","IL");
		stateMap.put("indiana","IN");
		stateMap.put("iowa","IA");
		stateMap.put("kansas","KS");
		stateMap.put("kentucky","KY");
		stateMap.put("louisiana","LA");
		stateMap.put("maine","ME");
		stateMap.put("marshall islands","MH");
		stateMap.put("maryland","MD");
		stateMap.put("massachusetts","MA");
		stateMap.put("michigan","MI");
		stateMap.put("minnesota","MN");
		stateMap.put("mississippi","MS");
		stateMap.put("missouri","MO");
		stateMap.put("montana","MT");
		stateMap.put("nebraska","NE");
		stateMap.put("nevada","NV");
		stateMap.put("new hampshire","NH");
		stateMap.put("new jersey","NJ");
		stateMap.put("new mexico","NM");
		stateMap.put("new york","NY");
		stateMap.put("north carolina","NC");
		stateMap.put("north dakota","ND");
		stateMap.put("northern mariana islands","MP");
		stateMap.put("ohio","OH");
		stateMap.put("oklahoma","OK");
		stateMap.put("oregon","OR");
		stateMap.put("palau","PW");
		stateMap.put("pennsylvania","PA");
		stateMap.put("puerto rico","PR");
		stateMap.put("rhode island","RI");
		stateMap.put("south carolina","SC");
		stateMap.put("south dakota","SD");
		stateMap.put("tennessee","TN");
		stateMap.put("texas","TX");
		stateMap.put("utah","UT");
		stateMap.put("vermont","VT");
		stateMap.put("virgin islands","VI");
		stateMap.put("virginia","VA");
		stateMap.put("washington","WA");
		stateMap.put("west virginia","WV");
		stateMap.put("wisconsin","WI");
		stateMap.put("wyoming","WY");
	 }//createStateMap




	/**
	 *  create the default map for US street types.
	 */
	 private void createStreetTypeMap()
	 {
		// Keys are lowercase spellings and values are lowercase standard abbreviations. Several
		// keys can share one value, as with "av", "aven", "avenue" and others mapping to "ave".
		// Because getNormalizedStreetType does not lowercase its input, a key written in another
		// case would be reached only by input in that exact case.
		streetTypeMap.put("allee", "aly");
		streetTypeMap.put("alley", "aly");
		streetTypeMap.put("ally", "aly");
		streetTypeMap.put("anex", "anx");
		streetTypeMap.put("annex", "anx");
		streetTypeMap.put("annx", "anx");
		streetTypeMap.put("arcade", "arc");
		streetTypeMap.put("av", "ave");
		streetTypeMap.put("aven", "ave");
		streetTypeMap.put("avenu", "ave");
		streetTypeMap.put("avenue", "ave");
		streetTypeMap.put("avn", "ave");
		streetTypeMap.put("avnue", "ave");
		streetTypeMap.put("bayoo", "byu");
		streetTypeMap.put("bayou", "byu");
		streetTypeMap.put("beach", "bch");
		streetTypeMap.put("bend", "bnd");
		streetTypeMap.put("bluf", "blf");
		streetTypeMap.put("bluff", "blf");
		streetTypeMap.put("bluffs", "blfs");
		streetTypeMap.put("bot", "btm");
		streetTypeMap.put("bottm", "btm");
		streetTypeMap.put("bottom", "btm");
		streetTypeMap.put("boul", "blvd");
		streetTypeMap.put("boulevard", "blvd");
		streetTypeMap.put("boulv", "blvd");
		streetTypeMap.put("branch", "br");
		streetTypeMap.put("brdge", "brg");
		streetTypeMap.put("bridge", "brg");
		streetTypeMap.put("brnch", "br");
		streetTypeMap.put("brook", "brk");
		streetTypeMap.put("brooks", "brks");
		streetTypeMap.put("burg", "bg");
		streetTypeMap.put("burgs", "bgs");
		streetTypeMap.put("bypa", "byp");
		streetTypeMap.put("bypas", "byp");
		streetTypeMap.put("bypass", "byp");
		streetTypeMap.put("byps", "byp");
		streetTypeMap.put("camp", "cp");
		streetTypeMap.put("canyn", "cyn");
		streetTypeMap.put("canyon", "cyn");
		streetTypeMap.put("cape", "cpe");
		streetTypeMap.put("causeway", "cswy");
		streetTypeMap.put("causway", "cswy");
		streetTypeMap.put("cen", "ctr");
		streetTypeMap.put("cent", "ctr");
		streetTypeMap.put("center", "ctr");
		streetTypeMap.put("centers", "ctrs");
		streetTypeMap.put("centr", "ctr");
		streetTypeMap.put("centre", "ctr");
		streetTypeMap.put("circ", "cir");
		streetTypeMap.put("circl", "cir");
		streetTypeMap.put("circle", "cir");
		streetTypeMap.put("circles", "cirs");
		streetTypeMap.put("ck", "crk");
		streetTypeMap.put("cliff", "clf");
		streetTypeMap.put("cliffs", "clfs");
		streetTypeMap.put("club", "clb");
		streetTypeMap.put("cmp", "cp");
		streetTypeMap.put("cnter", "ctr");
		streetTypeMap.put("cntr", "ctr");
		streetTypeMap.put("cnyn", "cyn");
		streetTypeMap.put("common", "cmn");
		streetTypeMap.put("corner", "cor");
		streetTypeMap.put("corners", "cors");
		streetTypeMap.put("course", "crse");
		streetTypeMap.put("court", "ct");
		streetTypeMap.put("courts", "cts");
		streetTypeMap.put("cove", "cv");
		streetTypeMap.put("coves", "cvs");
		streetTypeMap.put("cr", "crk");
		streetTypeMap.put("crcl", "cir");
		streetTypeMap.put("crcle", "cir");
		streetTypeMap.put("crecent", "cres");
		streetTypeMap.put("creek", "crk");
		streetTypeMap.put("crescent", "cres");
		streetTypeMap.put("cresent", "cres");
		streetTypeMap.put("crest", "crst");
		streetTypeMap.put("crossing", "xing");
		streetTypeMap.put("crossroad", "xrd");
		streetTypeMap.put("crscnt", "cres");
		streetTypeMap.put("crsent", "cres");
		streetTypeMap.put("crsnt", "cres");
		streetTypeMap.put("crssing", "xing");
		streetTypeMap.put("crssng", "xing");
		streetTypeMap.put("crt", "ct");
		streetTypeMap.put("curve", "curv");
		streetTypeMap.put("dale", "dl");
		streetTypeMap.put("dam", "dm");
		streetTypeMap.put("div", "dv");
		streetTypeMap.put("divide", "dv");
		streetTypeMap.put("driv", "dr");
		streetTypeMap.put("drive", "dr");
		streetTypeMap.put("drives", "drs");
		streetTypeMap.put("drv", "dr");
		streetTypeMap.put("dvd", "dv");
		streetTypeMap.put("estate", "est");
		streetTypeMap.put("estates", "ests");
		streetTypeMap.put("exp", "expy");
		streetTypeMap.put("expr", "expy");
		streetTypeMap.put("express", "expy");
		streetTypeMap.put("expressway", "expy");
		streetTypeMap.put("expw", "expy");
		streetTypeMap.put("extension", "ext");
		streetTypeMap.put("extensions", "exts");
		streetTypeMap.put("extn", "ext");
		streetTypeMap.put("extnsn", "ext");
		streetTypeMap.put("falls", "fls");
		streetTypeMap.put("ferry", "fry");
		streetTypeMap.put("field", "fld");
		streetTypeMap.put("fields", "flds");
		streetTypeMap.put("flat", "flt");
		streetTypeMap.put("flats", "flts");
		streetTypeMap.put("ford", "frd");
		streetTypeMap.put("fords", "frds");
		streetTypeMap.put("forest", "frst");
		streetTypeMap.put("forests", "frst");
		streetTypeMap.put("forg", "frg");
		streetTypeMap.put("forge", "frg");
		streetTypeMap.put("forges", "frgs");
		streetTypeMap.put("fork", "frk");
		streetTypeMap.put("forks", "frks");
		streetTypeMap.put("fort", "ft");
		streetTypeMap.put("freeway", "fwy");
		streetTypeMap.put("freewy", "fwy");
		streetTypeMap.put("frry", "fry");
		streetTypeMap.put("frt", "ft");
		streetTypeMap.put("frway", "fwy");
		streetTypeMap.put("frwy", "fwy");
		streetTypeMap.put("garden", "gdn");
		streetTypeMap.put("gardens", "gdns");
		streetTypeMap.put("gardn", "gdn");
		streetTypeMap.put("gateway", "gtwy");
		streetTypeMap.put("gatewy", "gtwy");
		streetTypeMap.put("gatway", "gtwy");
		streetTypeMap.put("glen", "gln");
		streetTypeMap.put("glens", "glns");
		streetTypeMap.put("grden", "gdn");
		streetTypeMap.put("grdn", "gdn");
		streetTypeMap.put("grdns", "gdns");
		streetTypeMap.put("green", "grn");
		streetTypeMap.put("greens", "grns");
		streetTypeMap.put("grov", "grv");
		streetTypeMap.put("grove", "grv");
		streetTypeMap.put("groves", "grvs");
		streetTypeMap.put("gtway", "gtwy");
		streetTypeMap.put("harb", "hbr");
		streetTypeMap.put("harbor", "hbr");
		streetTypeMap.put("harbors", "hbrs");
		streetTypeMap.put("harbr", "hbr");
		streetTypeMap.put("haven", "hvn");
		streetTypeMap.put("havn", "hvn");
		streetTypeMap.put("height", "hts");
		streetTypeMap.put("heights", "hts");
		streetTypeMap.put("hgts", "hts");
		streetTypeMap.put("highway", "hwy");
		streetTypeMap.put("highwy", "hwy");
		streetTypeMap.put("hill", "hl");
		streetTypeMap.put("hills", "hls");
		streetTypeMap.put("hiway", "hwy");
		streetTypeMap.put("hiwy", "hwy");
		streetTypeMap.put("hllw", "holw");
		streetTypeMap.put("hollow", "holw");
		streetTypeMap.put("hollows", "holw");
		streetTypeMap.put("holws", "holw");
		streetTypeMap.put("hrbor", "hbr");
		streetTypeMap.put("ht", "hts");
		streetTypeMap.put("hway", "hwy");
		streetTypeMap.put("inlet", "inlt");
		streetTypeMap.put("island", "is");
		streetTypeMap.put("islands", "iss");
		streetTypeMap.put("isles", "isle");
		streetTypeMap.put("islnd", "is");
		streetTypeMap.put("islnds", "iss");
		streetTypeMap.put("jction", "jct");
		streetTypeMap.put("jctn", "jct");
		streetTypeMap.put("jctns", "jcts");
		streetTypeMap.put("junction", "jct");
		streetTypeMap.put("junctions", "jcts");
		streetTypeMap.put("junctn", "jct");
		streetTypeMap.put("juncton", "jct");
		streetTypeMap.put("key", "ky");
		streetTypeMap.put("keys", "kys");
		streetTypeMap.put("knol", "knl");
		streetTypeMap.put("knoll", "knl");
		streetTypeMap.put("knolls", "knls");
		streetTypeMap.put("la", "ln");
		streetTypeMap.put("lake", "lk");
		streetTypeMap.put("lakes", "lks");
		streetTypeMap.put("landing", "lndg");
		streetTypeMap.put("lane", "ln");
		streetTypeMap.put("lanes", "ln");
		streetTypeMap.put("ldge", "ldg");
		streetTypeMap.put("light", "lgt");
		streetTypeMap.put("lights", "lgts");
		streetTypeMap.put("lndng", "lndg");
		streetTypeMap.put("loaf", "lf");
		streetTypeMap.put("lock", "lck");
		streetTypeMap.put("locks", "lcks");
		streetTypeMap.put("lodg", "ldg");
		streetTypeMap.put("lodge", "ldg");
		streetTypeMap.put("loops", "loop");
		streetTypeMap.put("manor", "mnr");
		streetTypeMap.put("manors", "mnrs");
		streetTypeMap.put("meadow", "mdw");
		streetTypeMap.put("meadows", "mdws");
		streetTypeMap.put("medows", "mdws");
		streetTypeMap.put("mill", "ml");
		streetTypeMap.put("mills", "mls");
		streetTypeMap.put("mission", "msn");
		streetTypeMap.put("missn", "msn");
		streetTypeMap.put("mnt", "mt");
		streetTypeMap.put("mntain", "mtn");
		streetTypeMap.put("mntn", "mtn");
		streetTypeMap.put("mntns", "mtns");
		streetTypeMap.put("motorway", "mtwy");
		streetTypeMap.put("mount", "mt");
		streetTypeMap.put("mountain", "mtn");
		streetTypeMap.put("mountains", "mtns");
		streetTypeMap.put("mountin", "mtn");
		streetTypeMap.put("mssn", "msn");
		streetTypeMap.put("mtin", "mtn");
		streetTypeMap.put("neck", "nck");
		streetTypeMap.put("orchard", "orch");
		streetTypeMap.put("orchrd", "orch");
		streetTypeMap.put("overpass", "opas");
		streetTypeMap.put("ovl", "oval");
		streetTypeMap.put("parks", "park");
		streetTypeMap.put("parkway", "pkwy");
		streetTypeMap.put("parkways", "pkwy");
		streetTypeMap.put("parkwy", "pkwy");
		streetTypeMap.put("passage", "psge");
		streetTypeMap.put("paths", "path");
		streetTypeMap.put("pikes", "pike");
		streetTypeMap.put("pine", "pne");
		streetTypeMap.put("pines", "pnes");
		streetTypeMap.put("pk", "park");
		streetTypeMap.put("pkway", "pkwy");
		streetTypeMap.put("pkwys", "pkwy");
		streetTypeMap.put("pky", "pkwy");
		streetTypeMap.put("place", "pl");
		streetTypeMap.put("plain", "pln");
		streetTypeMap.put("plaines", "plns");
		streetTypeMap.put("plains", "plns");
		streetTypeMap.put("plaza", "plz");
		streetTypeMap.put("plza", "plz");
		streetTypeMap.put("point", "pt");
		streetTypeMap.put("points", "pts");
		streetTypeMap.put("port", "prt");
		streetTypeMap.put("ports", "prts");
		streetTypeMap.put("prairie", "pr");
		streetTypeMap.put("prarie", "pr");
		streetTypeMap.put("prk", "park");
		streetTypeMap.put("prr", "pr");
		streetTypeMap.put("rad", "radl");
		streetTypeMap.put("radial", "radl");
		streetTypeMap.put("radiel", "radl");
		streetTypeMap.put("ranch", "rnch");
		streetTypeMap.put("ranches", "rnch");
		streetTypeMap.put("rapid", "rpd");
		streetTypeMap.put("rapids", "rpds");
		streetTypeMap.put("rdge", "rdg");
		streetTypeMap.put("rest", "rst");
		streetTypeMap.put("ridge", "rdg");
		streetTypeMap.put("ridges", "rdgs");
		streetTypeMap.put("river", "riv");
		streetTypeMap.put("rivr", "riv");
		streetTypeMap.put("rnchs", "rnch");
		streetTypeMap.put("road", "rd");
		streetTypeMap.put("roads", "rds");
		streetTypeMap.put("route", "rte");
		streetTypeMap.put("routes", "rt");
		streetTypeMap.put("rvr", "riv");
		streetTypeMap.put("shoal", "shl");
		streetTypeMap.put("shoals", "shls");
		streetTypeMap.put("shoar", "shr");
		streetTypeMap.put("shoars", "shrs");
		streetTypeMap.put("shore", "shr");
		streetTypeMap.put("shores", "shrs");
		streetTypeMap.put("skyway", "skwy");
		streetTypeMap.put("spng", "spg");
		streetTypeMap.put("spngs", "spgs");
		streetTypeMap.put("spring", "spg");
		streetTypeMap.put("springs", "spgs");
		streetTypeMap.put("sprng", "spg");
		streetTypeMap.put("sprngs", "spgs");
		streetTypeMap.put("spurs", "spur");
		streetTypeMap.put("sqr", "sq");
		streetTypeMap.put("sqre", "sq");
		streetTypeMap.put("sqrs", "sqs");
		streetTypeMap.put("squ", "sq");
		streetTypeMap.put("square", "sq");
		streetTypeMap.put("squares", "sqs");
		streetTypeMap.put("station", "sta");
		streetTypeMap.put("statn", "sta");
		streetTypeMap.put("stn", "sta");
		streetTypeMap.put("str", "st");
		streetTypeMap.put("strav", "stra");
		streetTypeMap.put("strave", "stra");
		streetTypeMap.put("straven", "stra");
		streetTypeMap.put("stravenue", "stra");
		streetTypeMap.put("stravn", "stra");
		streetTypeMap.put("stream", "strm");
		streetTypeMap.put("street", "st");
		streetTypeMap.put("streets", "sts");
		streetTypeMap.put("streme", "strm");
		streetTypeMap.put("strt", "st");
		streetTypeMap.put("strvn", "stra");
		streetTypeMap.put("strvnue", "stra");
		streetTypeMap.put("sumit", "smt");
		streetTypeMap.put("sumitt", "smt");
		streetTypeMap.put("summit", "smt");
		streetTypeMap.put("terr", "ter");
		streetTypeMap.put("terrace", "ter");
		streetTypeMap.put("throughway", "trwy");
		streetTypeMap.put("tpk", "tpke");
		streetTypeMap.put("tr", "trl");
		streetTypeMap.put("trace", "trce");
		streetTypeMap.put("traces", "trce");
		streetTypeMap.put("track", "trak");
		streetTypeMap.put("tracks", "trak");
		streetTypeMap.put("trafficway", "trfy");
		streetTypeMap.put("trail", "trl");
		streetTypeMap.put("trails", "trl");
		streetTypeMap.put("trk", "trak");
		streetTypeMap.put("trks", "trak");
		streetTypeMap.put("trls", "trl");
		streetTypeMap.put("trnpk", "tpke");
		streetTypeMap.put("trpk", "tpke");
		streetTypeMap.put("tunel", "tunl");
		streetTypeMap.put("tunls", "tunl");
		streetTypeMap.put("tunnel", "tunl");
		streetTypeMap.put("tunnels", "tunl");
		streetTypeMap.put("tunnl", "tunl");
		streetTypeMap.put("turnpike", "tpke");
		streetTypeMap.put("turnpk", "tpke");
		streetTypeMap.put("underpass", "upas");
		streetTypeMap.put("union", "un");
		streetTypeMap.put("unions", "uns");
		streetTypeMap.put("valley", "vly");
		streetTypeMap.put("valleys", "vlys");
		streetTypeMap.put("vally", "vly");
		streetTypeMap.put("vdct", "via");
		streetTypeMap.put("viadct", "via");
		streetTypeMap.put("viaduct", "via");
		streetTypeMap.put("view", "vw");
		streetTypeMap.put("views", "vws");
		streetTypeMap.put("vill", "vlg");
		streetTypeMap.put("villag", "vlg");
		streetTypeMap.put("village", "vlg");
		streetTypeMap.put("villages", "vlgs");
		streetTypeMap.put("ville", "vl");
		streetTypeMap.put("villg", "vlg");
		streetTypeMap.put("villiage", "vlg");
		streetTypeMap.put("vist", "vis");
		streetTypeMap.put("vista", "vis");
		streetTypeMap.put("vlly", "vly");
		streetTypeMap.put("vst", "vis");
		streetTypeMap.put("vsta", "vis");
		streetTypeMap.put("walks", "walk");
		streetTypeMap.put("well", "wl");
		streetTypeMap.put("wells", "wls");
		streetTypeMap.put("wy", "way");
	}//createStreetTypeMap()


	/**
	 *  create the default map for compass directions.
	 */
	private void createDirectionalMap()
	{
		// The keys are full words only. The abbreviated forms reach getDirectionExpression as the
		// map values, and getNormalizedDirection rebuilds them by uppercasing the input.
		directionMap.put("north", "N");
		directionMap.put("northeast", "NE");
		directionMap.put("east", "E");
		directionMap.put("southeast", "SE");
		directionMap.put("south", "S");
		directionMap.put("southwest", "SW");
		directionMap.put("west", "W");
		directionMap.put("northwest", "NW");
	}//createDirectionalMap



	/**
	 *  return a regex expression matching the full and abbreviated compass directions
	 *
	 * @return The directionExpression value
	 */
	public Pattern getDirectionExpression()
	{
		// Keys become \bnorth\b with no trailing periods. Values become \bN\b\.*, so "N", "n" and
		// "N." all match, case-insensitively.
		StringBuffer sb = new StringBuffer();		
		
		Iterator i = directionMap.keySet().iterator();
		String dir = null;
		while(i.hasNext())
		{
		  dir = (String) i.next();
		  sb.append("\\b");
		  sb.append(dir);
		  sb.append("\\b|");
		}//while
		
		// The \.* is added only to the values, because only the abbreviations are written with
		// periods, as in "S." or "SW.".
		i = directionMap.values().iterator();		
		while(i.hasNext())
		{
		  dir = (String) i.next();
		  sb.append("\\b");
		  sb.append(dir);
		  sb.append("\\b\\.*|");
		}//while

   		//remove trailing pipe
		sb.replace(sb.lastIndexOf("|"), sb.length(), "");

		// The trailing pipe is removed first, so the last alternative ends with \b or \.*. The
		// pattern relies on the direction map not being empty.
		return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
	}//getDirectionExpression



	 /**
	  *  Returns a list containing the non-state identifiers found in the beginning of city names
	  *
	  * @return The cityFirstWordList value
	  */
	 public List getCityFirstWordList()
	 {
		// The list contains the array's repeated entries, such as "N", "ST" and "MT".
		// Arrays.asList gives a fixed-size view over the field's array, so set() writes into the
		// array, while add and remove throw UnsupportedOperationException. Several words, such as
		// "LAKE", "FORT" and "PORT", are also street-type keys, so they match
		// getStreetTypeExpression as well.
		return Arrays.asList(cityFirstWords);

	 }//getCityFirstWordList


	 
}//AddressExpressionBuilderUS
