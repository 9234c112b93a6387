/*
 * Saves a base64-encoded image sent by the page as a PNG file on external storage and returns its
 * path. savePicture checks the host screen, then asks for write-storage permission through
 * BestPermission on the UI thread. Only a grant reaches dealSavePicture, which decodes the image,
 * writes the file, asks the media scanner to index it and replies with the file path. Each failure
 * along the way is sent back as an error message, whether a dead context, denied permission, bad
 * input or an I/O error.
 */
package telterex.plugin;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.galtaria.android.permission.BestPermission;
import com.ixsato.plugin.R;

import telterex.annotation.JSAction;
import telterex.bridge.Plugin;
import telterex.contract.WebContract;
import telterex.helper.JsonGenerator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Storage extends Plugin {
    /**
     * Base directory for saved images; it always ends in a separator so a file name can be
     * appended directly, and as a static field it is shared by every instance.
     */
    public static String path = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
            .append(File.separator).append("bestpayTelteRex").append(File.separator).toString();

    @Override
    public void init(WebContract.IView telteRexContext) {
        super.init(telteRexContext);
    }

    /**
     * Returns false if the context or its host is missing, destroyed (tested only from API 17) or
     * finishing.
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

    @JSAction("savePicture")
    public void savePicture(final JSONObject args, final String callbackId) {
        if (check()) {
            context.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The request runs on the UI thread, where its prompt and denied dialogs are
                    // shown, and each text comes from a string resource.
                    BestPermission.get(context.getContext())
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .prompt(context.getContext().getResources().getString(R.string.bp_telterex_storage_storage_permission_prompt))
                            .deniedPrompt(context.getContext().getResources().getString(R.string.bp_telterex_storage_storage_permission_deniedprompt))
                            .deniedTitle(context.getContext().getResources().getString(R.string.bp_telterex_storage_storage_permission_deniedtitle))
                            .listener(new BestPermission.PermissionRequestListener() {
                                @Override
                                public void onGranted() {
                                    dealSavePicture(args, callbackId);
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                    sendJsErrorMsg("存储权限被拒绝", callbackId);
                                }
                            }).request();
                }
            });

        } else {
            sendJsErrorMsg("context不能为空", callbackId);
        }
    }

    /**
     * Expects base64ImageStream in args; a missing key throws JSONException and an empty value
     * gives the "content is null" error, both before any file is touched.
     */
    private void dealSavePicture(JSONObject args, String callbackId) {
        String fileImagePath = "";
        // The base path is rebuilt on each call from the current external storage directory,
        // overwriting the static value.
        path = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator).append("bestpayTelteRex").append(File.separator).toString();
        try {
            String base64ImageStr = args.getString("base64ImageStream");
            if (!TextUtils.isEmpty(base64ImageStr)) {
                String format = ".png";
                byte[] data = null;
                try {
                    // A malformed base64 string makes decode throw; the error is returned here and
                    // the method stops without writing a file.
                    data = Base64.decode(base64ImageStr, Base64.DEFAULT);
                } catch (Exception e) {
                    sendJsErrorMsg(e.getMessage(), callbackId);
                    return;

                }
                // 调整异常数据
                for (int i = 0; i < data.length; ++i) {
                    if (data[i] < 0) {
                        data[i] += 256;
                    }
                }
                // The name is the base path, the word images, the current time in milliseconds and
                // .png, so the file sits directly in the base directory, e.g. .../images12345.png;
                // java.lang.System is spelled out because this package's own System class would
                // otherwise be picked.
                fileImagePath = String.format(Locale.getDefault(), "%s%s%s%s", path, "images",
                        String.valueOf(java.lang.System.currentTimeMillis()), format);
                // 写入sd卡
                File file = new File(fileImagePath);
                // mkdirs creates the base directory on first use; if it is still missing, opening
                // the stream fails with FileNotFoundException, which is reported below.
                file.getParentFile().mkdirs();
                FileOutputStream outputStream = new FileOutputStream(file);
                outputStream.write(data);
                outputStream.close();
                // 通知多媒体数据库立即更新相册
                final Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                // The scan broadcast lets the gallery pick up the new file.
                context.getContext().sendBroadcast(intent);
                JSONObject result = new JsonGenerator().put("filePath", fileImagePath).gen();
                // The reply carries the absolute path of the written file under filePath.
                sendJsResult(result, callbackId);
            } else {
                sendJsErrorMsg("content is null", callbackId);
                return;
            }
        } catch (JSONException e) {
            sendJsErrorMsg(e.getMessage(), callbackId);
            return;
        } catch (FileNotFoundException e) {
            sendJsErrorMsg(e.getMessage(), callbackId);
            return;
        } catch (IOException e) {
            sendJsErrorMsg(e.getMessage(), callbackId);
            return;
        }


    }


}
