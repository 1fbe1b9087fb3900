package com.dravavik.locator.handlers;

import com.dravavik.locator.core.BusinessData;
import com.dravavik.locator.core.HandlerConfig;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 
 * Extracts certain data from the Rules and puts them into the BusinessData 
 * object. Current, handles one and only one rule, although that could be 
 * extended to accept multiple rules if necessary. 
 * 
 * The name of the 'rule' from which data will be selected is a property in 
 * the neutral layer config (e.g. neutral-handlers.xml). See:
 * <handler name="bizDataHandler" class="com.dravavik..."> <param name="business-data-rule-name" value="ruleName" /> ... </handler>
 * 
 * If the rule is not in the result, this class does nothing.
 * 
 * The result.businessData is only set when attribute data was collected 
 * from the rule. 
 *
 */

public class BusinessDataHandler extends BaseHandler {

	/**
	 * The target must be a Result.
	 */
	public void handleRule(Rule rule, Object target) {

		Result result = (Result) target;
		BusinessData bizData = result.getBusinessData();
		if (bizData == null) {
			// A new BusinessData is attached only if data is collected below.
			bizData = new BusinessData();
		}

		Map bizDataRuleMap = new HashMap();
		HandlerConfig config = this.getConfig();

		// Get the name of the rule which contains business rule data,
		// then scan the result for that rule.
		String bizDataRuleName = config.getParam("business-data-rule-name");

        // Get the names of the attributes for which we want to extract data
        // from the business data rule and add them as properties to businessData
		String bizDataAttributes = config.getParam("business-data-rule-attributes");
		// Split without trimming: "a, b" asks for " b". The attributes param must be present.
		String[] bizDataAttributesArray = bizDataAttributes.split(",");

		// If the configured rule is not among the result's rules, the map stays empty and the
		// result is untouched.
		Rule thisRule = (Rule) result.getRules().get(bizDataRuleName);
		Iterator itr = Arrays.asList(bizDataAttributesArray).iterator();
		while (itr.hasNext()) {
			String attrName = (String) itr.next();
			if (thisRule != null) {
				String[] attrArray = thisRule.getAllAttributes(attrName);
				// Duplicate names overwrite. split always gives at least one name, so a found rule
				// marks business data non-empty even when no attribute has values.
				bizDataRuleMap.put(attrName, attrArray);
			}
		}

		if (bizDataRuleMap != null && bizDataRuleMap.size() > 0) {
			bizData.setRuleAttributeMap(bizDataRuleName, bizDataRuleMap);
			bizData.setIsEmpty(false);
			result.setBusinessData(bizData);
		}
	}
}
