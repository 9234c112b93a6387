package com.galtaria.android.networkbase;

/**
 * 旧版传输层的返回：是否成功、状态码和返回内容
 */
public class BestNetResponse {

    private boolean successful;

    private int statusCode;

    private String body;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
