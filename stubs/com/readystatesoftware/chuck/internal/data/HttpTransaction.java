/*
 * Holds one captured exchange; the setters only store values, and only method, URL and response
 * code can be read back.
 */
package com.readystatesoftware.chuck.internal.data;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for Chuck's HttpTransaction: one captured exchange; its fields are the columns of
 * ChuckContentProvider's table.
 */
public class HttpTransaction {

    private Long _id;
    private Date requestDate;
    private Date responseDate;
    private String method;
    private String url;
    private List<HttpHeader> requestHeaders;
    private String requestBody;
    private Integer responseCode;
    private List<HttpHeader> responseHeaders;
    private String responseBody;

    public void setId(long id) {
        _id = id;
    }

    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    public void setResponseDate(Date responseDate) {
        this.responseDate = responseDate;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestHeaders(List<HttpHeader> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseHeaders(List<HttpHeader> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
