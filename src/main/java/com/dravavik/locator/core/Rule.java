package com.dravavik.locator.core;

/**
 * A named set of attributes: the unit in which a request asks for something and a result reports
 * it.
 */
public class Rule extends AttributeSet {
    private String name;

    public Rule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return "Rule " + name + ":\n" + super.toString();
    }
}
