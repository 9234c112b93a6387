package telterex.bridge;

import android.content.Intent;
import android.os.Bundle;

import telterex.contract.WebContract;
import telterex.entity.PluginResult;

import org.json.JSONObject;

/**
 * 插件基类: 持有页面 view, 结果经 view.sendJsResult 回传给 js (可在任意线程调用)
 */
public class Plugin implements IPlugin {

    protected WebContract.IView context;

    @Override
    public void init(WebContract.IView context) {
        this.context = context;
    }

    /** 成功, 带数据 */
    public void sendJsResult(JSONObject data, String callbackId) {
        send(new PluginResult(data, PluginResult.Status.OK), callbackId);
    }

    /** 失败, 带错误信息 */
    public void sendJsErrorMsg(String msg, String callbackId) {
        send(new PluginResult(msg, PluginResult.Status.ERROR), callbackId);
    }

    /** 用户取消 */
    public void sendJsCancelMsg(String callbackId) {
        send(new PluginResult("cancel", PluginResult.Status.CANCEL), callbackId);
    }

    /** 成功, 无数据 */
    public void sendJsSuccessMsg(String callbackId) {
        send(new PluginResult("success", PluginResult.Status.OK), callbackId);
    }

    /** 成功, 带提示信息 */
    public void sendJsSuccessResult(String msg, String callbackId) {
        send(new PluginResult(msg, PluginResult.Status.OK), callbackId);
    }

    private void send(PluginResult result, String callbackId) {
        if (context != null) {
            context.sendJsResult(result, callbackId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
