package com.dravavik.util.auxil;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small text helpers shared by the reports and the views.
 */
public class Util {
    private Util() {
    }

    /** The format of report date stamps; a new one each call, as formats are not thread-safe. */
    public static DateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The last path segment of a URL or of a path such as a servlet path: "/x/SearchAction.do?a=1"
     * gives "SearchAction.do"; "" when the path ends in "/".
     */
    public static String pageName(String url) throws MalformedURLException {
        if (url == null) {
            throw new MalformedURLException("no URL");
        }
        String path = new URL(new URL("http://localhost/"), url).getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Collapses runs of white space to one blank and capitalizes each word: "  MAIN   street"
     * gives "Main Street".
     */
    public static String capNcrunch(String text, Locale locale) {
        String[] words = text.trim().split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            if (words[i].length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(words[i].substring(0, 1).toUpperCase(locale));
            sb.append(words[i].substring(1).toLowerCase(locale));
        }
        return sb.toString();
    }
}
