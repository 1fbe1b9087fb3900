package com.dravavik.locator.http;

import java.util.Enumeration;
import java.util.regex.Pattern;

import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Refuses requests whose parameters carry bad input: a parameter name or value in which the
 * regular expression of the filter's init-param <code>badInputPattern</code> is found. Without
 * that init-param every request passes.
 */
public class BadInputFilter {
    private final Pattern badInput;

    public BadInputFilter(FilterConfig config) {
        String pattern = config.getInitParameter("badInputPattern");
        badInput = pattern == null ? null : Pattern.compile(pattern);
    }

    /**
     * @return true to let the request through, false to refuse it
     */
    public boolean doBadInputFiltering(ServletRequest request, ServletResponse response) {
        if (badInput == null) {
            return true;
        }
        for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            if (badInput.matcher(name).find()) {
                return false;
            }
            String[] values = request.getParameterValues(name);
            for (int i = 0; i < values.length; i++) {
                if (badInput.matcher(values[i]).find()) {
                    return false;
                }
            }
        }
        return true;
    }
}
