package com.dravavik.util.user;

import java.io.Serializable;

/**
 * A North American telephone number. The local code is its area code: the first three of its ten
 * digits, after a leading country code 1; null when the number does not have ten such digits.
 */
public class Phone implements Serializable {
    private final String number;
    private final String localCode;

    public Phone(String number) {
        this.number = number;
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        if (digits.length() == 11 && digits.charAt(0) == '1') {
            digits = digits.substring(1);
        }
        this.localCode = digits.length() == 10 ? digits.substring(0, 3) : null;
    }

    public String getNumber() {
        return number;
    }

    public String getLocalCode() {
        return localCode;
    }

    public String toString() {
        return number;
    }
}
