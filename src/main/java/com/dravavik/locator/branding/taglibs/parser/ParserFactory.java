/*
 * Hands out Parser beans from a Spring context that is built once, when the class loads, from a
 * classpath XML file. getParser(name) returns the bean of that name when the context has one;
 * otherwise, and for a null name, it returns the bean named viewGenerator.
 */
package com.dravavik.locator.branding.taglibs.parser;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ParserFactory {
    private static final String VIEW_GENERATOR_NAME = "viewGenerator";
    
    private static final String CONFIG_FILE = "com/dravavik/locator/branding/taglibs/parser/parsers.xml";
    
    private static BeanFactory beanery;
    
    static {
        if(beanery == null) {
            beanery = new ClassPathXmlApplicationContext(CONFIG_FILE);
        }
    }
    
    public static Parser getParser() {
        return (Parser) beanery.getBean(VIEW_GENERATOR_NAME);
    }
    
    public static Parser getParser(String name) {
        if(name != null && beanery.containsBean(name)) {
            return (Parser) beanery.getBean(name);
        } 
        
        return getParser();
    }
}
