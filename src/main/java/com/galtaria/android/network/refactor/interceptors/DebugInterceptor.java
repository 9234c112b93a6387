/*
 * While the debug switch is on, records each completed request in the Chuck HTTP inspector.
 * Requests pass through untouched. On the response side, an HttpTransaction is built from the
 * request's method, URL and unencrypted body, plus a JSON summary of the wrapper's outcome;
 * formatString pretty-prints both. create then stores the transaction, shows a notification and
 * prunes old entries. The response is always forwarded unchanged.
 */
package com.galtaria.android.network.refactor.interceptors;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.galtaria.android.network.BestNetworking;
import com.galtaria.android.network.refactor.AsyncInterceptor;
import com.galtaria.android.network.refactor.Chain;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetRequestMethod;
import com.galtaria.android.networkbase.BestNetResponseWrapper;
import com.galtaria.android.networkbase.service.BestNetService;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;
import com.readystatesoftware.chuck.internal.data.HttpTransaction;
import com.readystatesoftware.chuck.internal.data.LocalCupboard;
import com.readystatesoftware.chuck.internal.support.NotificationHelper;
import com.readystatesoftware.chuck.internal.support.RetentionManager;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用于 HTTP 请求的拦截器，可以捕获和保持 HTTP 请求事务。
 * <p/>
 *
 */
public class DebugInterceptor implements AsyncInterceptor {


    private final static ChuckInterceptor.Period DEFAULT_RETENTION = ChuckInterceptor.Period.ONE_HOUR;
    private final Context context;
    private final NotificationHelper notificationHelper;

    private RetentionManager retentionManager;
    private boolean showNotification;


    public DebugInterceptor() {

        showNotification = true;
        // BestNetService must already hold an application context when this interceptor is
        // constructed.
        context = BestNetService.getInstance().getApplicationContext();
        notificationHelper = new NotificationHelper(context);
        retentionManager = new RetentionManager(context, DEFAULT_RETENTION);
    }

    @Override
    public void interceptRequest(Chain chain) {
        chain.proceedRequest(chain.getRequest());
    }

    @Override
    public void interceptResponse(Chain chain) {
        BestNetResponseWrapper<String> wrapper = chain.getResponse();
        if (BestNetworking.isDebugSwitchOn()) {
            BestNetRequest taskNetRequest = chain.getRequest();

            HttpTransaction transaction = new HttpTransaction();
            transaction.setRequestDate(new Date());
            // Any method other than HTTP_POST is recorded as GET.
            transaction.setMethod(taskNetRequest.getRequestMethod() == BestNetRequestMethod.HTTP_POST ? "POST" : "GET");
            transaction.setUrl(taskNetRequest.getUrl());
            ArrayList headersList = new ArrayList<>();
            transaction.setRequestHeaders(headersList);
            transaction.setRequestBody(formatString(taskNetRequest.getUnencryptedBody()));

            transaction.setResponseDate(new Date());
            // Fixed at 200 whatever the outcome; success or failure shows only in the summary body
            // built below.
            int responseCode = 200;
            transaction.setResponseCode(responseCode);
            transaction.setResponseHeaders(headersList);

            //对返回的数据进行解析
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("success", wrapper.isSuccess());
                if (wrapper.isSuccess()) {
                    // The data must parse as a JSON object; otherwise the exception is printed and
                    // the summary keeps only the success flag.
                    resultJson.put("result", new JSONObject(wrapper.getData()));
                }
                else {
                    resultJson.put("errorCode", wrapper.getErrorCode());
                    resultJson.put("errorMsg", wrapper.getErrorMsg());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            transaction.setResponseBody(formatString(resultJson.toString()));
            create(transaction);
        }
        chain.proceedResponse(wrapper);
    }


    /**
     * Indents JSON-like text character by character. Each comma is followed by a newline and the
     * current indent. Each opening bracket goes on its own line and grows the indent by one tab.
     * Each closing bracket starts a new line after one tab is dropped. Quotes are not tracked, so
     * these characters inside string values break lines too. Example: {"a":1} becomes a newline,
     * {, a newline, a tab, "a":1, a newline and }.
     */
    public static String formatString(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String tag = "";
        for (int i = 0, len = str.length(); i < len; i++) {
            char c = str.charAt(i);
            if (c == ',') {
                sb.append(c + "\n" + tag);
            }
            else if (c == '{' || c == '[') {
                sb.append("\n" + tag + c + "\n");
                tag = tag + "\t";
                sb.append(tag);
            }
            else if (c == '}' || c == ']') {
                // Removing a tab from an empty indent leaves it empty, so surplus closing brackets
                // cannot push the indent below zero.
                tag = tag.replaceFirst("\t", "");
                sb.append("\n" + tag + c);
            }
            else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Inserts through Chuck's content provider and copies the new row id from the returned URI
     * into the transaction before notifying. It then runs retention maintenance.
     */
    private Uri create(HttpTransaction transaction) {
        ContentValues values = LocalCupboard.getInstance()
                .withEntity(HttpTransaction.class)
                .toContentValues(transaction);

        Uri uri = context.getContentResolver()
                .insert(ChuckContentProvider.TRANSACTION_URI, values);

        transaction.setId(Long.parseLong(uri.getLastPathSegment()));

        if (showNotification) {
            notificationHelper.show(transaction);
        }
        retentionManager.doMaintenance();
        return uri;
    }

    /**
     * Rewrites an existing row and re-shows the notification only when at least one row changed.
     */
    private int update(HttpTransaction transaction, Uri uri) {
        ContentValues values = LocalCupboard.getInstance()
                .withEntity(HttpTransaction.class)
                .toContentValues(transaction);

        int updated = context.getContentResolver().update(uri, values, null, null);
        if (showNotification && updated > 0) {
            notificationHelper.show(transaction);
        }
        return updated;
    }


}
