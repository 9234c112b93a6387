package com.galtaria.android.networkbase.status;

/**
 * Turns a business status code returned by the server into the message text to show for it.
 */
public interface Status {

    /**
     * 业务返回码提示信息转化
     *
     * @param statusCode
     * @return
     */
    String getMessage(int statusCode);

}
