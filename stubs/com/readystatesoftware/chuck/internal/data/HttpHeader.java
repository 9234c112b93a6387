package com.readystatesoftware.chuck.internal.data;

/**
 * Stand-in for Chuck's HttpHeader: one header name and value.
 */
public class HttpHeader {

    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
