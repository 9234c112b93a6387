/*
 * Opens an external map for a destination that the page supplies. It first runs check() to make
 * sure the host screen is alive. If neither of the two specific map-app packages is installed, it
 * launches a generic geo: view intent. Otherwise it shows MapDialog on the UI thread and relays
 * that dialog's success, cancel or failure back through the callback id.
 */
package telterex.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import telterex.annotation.JSAction;
import telterex.bridge.Plugin;
import telterex.contract.WebContract;
import telterex.map.MapDialog;

import org.json.JSONObject;

public class LBS extends Plugin {
    private String locationCallbackId;
    private String TAG = "LBS";

    @Override
    public void init(WebContract.IView telteRexContext) {
        super.init(telteRexContext);
    }

    @JSAction("openMapAPP")
    public void openMapAPP(final JSONObject args, final String callbackId) {
        // When check() fails, control drops to the error at the end; otherwise the method returns
        // after starting exactly one of the two paths.
        if (check()) {
            // The geo: fallback is taken only when both package checks fail; having either app
            // installed sends the request to MapDialog instead.
            if (!MapDialog.checkMapAppsIsExist(
                    context.getContext(), "com.baidu.BaiduMap")
                    && !MapDialog.checkMapAppsIsExist(context.getContext(), "com.autonavi.minimap")) {
                try {
                    // A missing key leaves the value null, and appending null to the buffer writes
                    // the text "null", so a URI is still built; e.g. d_lat "1.5", d_lng "2.5",
                    // d_name "A" gives geo:1.5,2.5?q=A.
                    String lat = args.has("d_lat") ? args.getString("d_lat") : null;
                    String lon = args.has("d_lng") ? args.getString("d_lng") : null;
                    String name = args.has("d_name") ? args.getString("d_name") : null;
                    Uri mUri = Uri.parse(new StringBuffer().append("geo:").append(lat).append(",").append(lon).append("?").append("q=").append(name).toString());
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    // If no installed app handles the intent, startActivity throws and the catch
                    // below turns that into an error callback, so success is sent only after a
                    // successful start.
                    context.getContext().startActivity(mIntent);
                    sendJsSuccessMsg(callbackId);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendJsErrorMsg(e.getMessage(), callbackId);
                }

            } else {
                // The dialog is built and shown on the UI thread, and the callback is answered
                // later from its listener rather than from this method.
                context.getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MapDialog mapDialog = new MapDialog(context.getContext(), args);
                        mapDialog.addOnDialogClickListener(new MapDialog.OnDialogClickListener() {
                            @Override
                            public void onSuccessed() {
                                sendJsSuccessMsg(callbackId);
                            }

                            @Override
                            public void onCancle() {
                                sendJsCancelMsg(callbackId);
                            }

                            @Override
                            public void onFailed() {
                                sendJsErrorMsg("打开外部地图失败", callbackId);
                            }
                        });
                        mapDialog.show();
                    }
                });
            }
            return;
        }
        sendJsErrorMsg("context不能为空", callbackId);
    }


    /**
     * Returns true only when the host context exists, is not destroyed (tested from API 17, where
     * isDestroyed is available) and is not finishing.
     */
    private boolean check() {
        if (context == null) {
            return false;
        }
        if (context.getContext() == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context.getContext().isDestroyed()) {
                return false;
            }
        }

        if (context.getContext().isFinishing()) {
            return false;
        }
        return true;

    }

}
