/*
 * Exposes JS actions for clearing the WebView data directory, reading and writing the clipboard,
 * and picking an image from the gallery. The gallery flow spans several calls. chooseAlbum stores
 * the callback id and image options in fields, requests storage permission and starts the picker.
 * onActivityResult then routes the picker result, and optionally a crop screen result, to imgBack,
 * which encodes the image as base64 on a worker thread and replies. Because the options and
 * callback id live in instance fields, a new chooseAlbum call replaces those of any request still
 * pending.
 */
package telterex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galtaria.android.permission.BestPermission;
import com.ixsato.plugin.R;

import telterex.annotation.JSAction;
import telterex.bridge.Plugin;
import telterex.contract.WebContract;
import telterex.helper.JsonGenerator;
import telterex.utils.BitmapOptUtils;
import telterex.utils.ClipImageActivity;
import telterex.utils.ClipboardUtils;
import telterex.utils.DeviceUtils;
import telterex.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class System extends Plugin {
    private static final String TAG = "System";
    /**
     * These request codes let onActivityResult tell the picker result (2001) from the crop result
     * (2002).
     */
    private static final int REQUEST_OPEN_ALBUM = 2001;
    private static final int REQUEST_CODE_CROP = 2002;
    /**
     * Callback id of the current gallery request, used by every later reply in the flow, including
     * permission denial and cancellations.
     */
    private String albumCallbackId;
    private Bitmap.CompressFormat format;
    private String formatStr;
    /**
     * Image options set by chooseAlbum and read by imgBack; quality is 80 and maxFileSize is -1
     * unless the page gives other values.
     */
    private int quality = 80;
    private long maxFileSize = -1;
    private boolean allowEdit = false;
    /**
     * Upper bounds passed to the scaler; chooseAlbum sets them to 0 when the page omits them.
     */
    private int maxWidth, maxHeight;

    @Override
    public void init(WebContract.IView telteRexContext) {
        super.init(telteRexContext);
    }

    @JSAction("clearWebviewCache")
    public void clearWebviewCache(JSONObject args, final String callbackId) {
        if (check()) {
            // Deletion runs synchronously on the calling thread, and success is sent only after it
            // finishes.
            removeCache();
            sendJsSuccessResult("清除缓存成功", callbackId);
        } else {
            sendJsErrorMsg("context不能为空", callbackId);
        }

    }

    private void removeCache() {
        // getDir returns the app's private webview directory and creates it if it is absent.
        String cacheDirPath = context.getContext().getApplicationContext().getDir("webview", Context.MODE_PRIVATE).getPath();
        deleteDir(cacheDirPath);
    }

    public static void deleteDir(String path) {
        File dir = new File(path);
        deleteDirWihtFile(dir);
    }

    /**
     * Deletes files and subdirectories depth-first and then the directory itself; returns at once
     * for null, missing or non-directory input.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    @JSAction("setClipboardContent")
    public void setClipboardContent(JSONObject args, final String callbackId) {
        try {
            String data = args.has("data") ? args.getString("data") : "";
            // An empty or missing data value and a dead context both give the same empty-input
            // error.
            if (!TextUtils.isEmpty(data) && check()) {
                final String finalData = data;
                context.getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardUtils.putStringToClipboard(finalData);
                    }
                });
                // Success is sent once the clipboard write is posted, not after it runs.
                sendJsSuccessResult("设置成功", callbackId);
            } else {
                sendJsErrorMsg("输入值不能为空", callbackId);
            }
        } catch (JSONException e) {
            sendJsErrorMsg(e.getMessage(), callbackId);
        }

    }

    @JSAction("getClipboardContent")
    public void getClipboardContent(JSONObject args, final String callbackId) {
        if (check()) {
            context.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The clipboard is read on the UI thread, and the reply is sent from there.
                    String data = ClipboardUtils.getStringFromClipboard();
                    JSONObject result = new JsonGenerator().put("data", data).gen();
                    sendJsResult(result, callbackId);
                }
            });
        } else {
            sendJsErrorMsg("context不能为空", callbackId);
        }

    }

    /**
     * Returns false when the context or its host is missing, destroyed (checked from API 17) or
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

    @JSAction("chooseAlbum")
    public void chooseAlbum(JSONObject args, String callbackId) {
        // Stored first so that the permission listener and onActivityResult can reply to this
        // request later.
        this.albumCallbackId = callbackId;
        try {
            String imageFormat = args.has("imageFormat") ? args.getString("imageFormat") : "png";
            formatStr = imageFormat;
            format = getBitmapFormat(imageFormat);
            // getInt and getBoolean throw JSONException for values of the wrong type, which aborts
            // with an error; maxFileSize uses optLong, so a bad value quietly becomes -1.
            quality = args.has("quality") ? args.getInt("quality") : 80;
            allowEdit = args.has("allowEdit") ? args.getBoolean("allowEdit") : false;
            maxWidth = args.has("maxWidth") ? args.getInt("maxWidth") : 0;
            maxHeight = args.has("maxHeight") ? args.getInt("maxHeight") : 0;
            maxFileSize = args.has("maxFileSize") ? args.optLong("maxFileSize", -1) : -1;
        } catch (JSONException e) {
            sendJsErrorMsg(e.getMessage(), callbackId);
            return;
        }

        if (check()) {
            context.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both storage permissions are requested, and the explanatory dialog is shown
                    // only when the resource flag reads "1"; only a grant opens the album.
                    BestPermission.get(context.getContext())
                            .permission(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .prompt(context.getContext().getResources().getString(R.string.bp_telterex_device_storage_permission_prompt))
                            .deniedPrompt(context.getContext().getResources().getString(R.string.bp_telterex_device_storage_permission_deniedprompt))
                            .deniedTitle(context.getContext().getResources().getString(R.string.bp_telterex_device_storage_permission_title))
                            .showRequestDialog(
                                    ("1").equals(context.getContext().getResources().getString(R.string.bp_telterex_device_storage_permission_showrequestdialog)))
                            .listener(new BestPermission.PermissionRequestListener() {
                                @Override
                                public void onGranted() {
                                    openAlbum();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                    sendJsErrorMsg("存储权限被拒绝", albumCallbackId);
                                }
                            }).request();
                }
            });
        } else {
            sendJsErrorMsg("context不能为空", callbackId);
        }
    }

    /**
     * Maps "png" to PNG and "jpg" to JPEG; any other text, including "jpeg", falls back to PNG.
     */
    private Bitmap.CompressFormat getBitmapFormat(String imageFormat) {
        Bitmap.CompressFormat targetFormat = Bitmap.CompressFormat.PNG;
        if ("png".equals(imageFormat)) {
            targetFormat = Bitmap.CompressFormat.PNG;
        } else if ("jpg".equals(imageFormat)) {
            targetFormat = Bitmap.CompressFormat.JPEG;
        }
        return targetFormat;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_OPEN_ALBUM:
                // check() is required here because handleAlbumData queries the host's content
                // resolver; a non-OK result or a dead context counts as a cancel.
                if (resultCode == Activity.RESULT_OK && check()) {
                    handleAlbumData(data);
                } else {
                    sendJsCancelMsg(albumCallbackId);
                }
                break;
            case REQUEST_CODE_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    handleCropData(data);
                } else {
                    sendJsCancelMsg(albumCallbackId);
                }
                break;
        }
        // Every request code, including ones this switch ignores, is also passed on to the base
        // plugin.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the cropped file path from the crop_image extra, replies through imgBack and then
     * deletes the file; imgBack obtains the bitmap before it returns, so the delete comes after
     * the read.
     */
    private void handleCropData(Intent data) {
        if (data != null) {
            String mFilePath = data.getStringExtra("crop_image");
            if (!TextUtils.isEmpty(mFilePath)) {
                imgBack(mFilePath);
                DeviceUtils.deletePhotoWithPath(mFilePath);
            }
        }
    }

    private void openAlbum() {
        // The picker result arrives in onActivityResult with REQUEST_OPEN_ALBUM.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        context.getContext().startActivityForResult(i, REQUEST_OPEN_ALBUM);
    }

    private void handleAlbumData(Intent data) {
        Uri selectedImage = data.getData();
        String srcPath = null;
        // Resolves the content URI to a file path through the media DATA column; when the query
        // yields no row, the URI's own path is used instead.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContext().getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            srcPath = cursor.getString(columnIndex);
            cursor.close();
        } else {
            srcPath = data.getData().getPath();
        }
        // With allowEdit, the crop screen runs first and imgBack is reached through
        // onActivityResult; otherwise the image is sent at once.
        if (allowEdit) {
            gotoCropActivity(srcPath);
        } else {
            imgBack(srcPath);
        }

    }

    private void imgBack(String srcPath) {
        // Rotation and scaling happen on the calling thread; only compression, base64 encoding and
        // the reply move to the worker thread.
        Bitmap bitmap = BitmapOptUtils.getRotateBitmap(context.getContext(), srcPath);
        final Bitmap updateBitmap = BitmapOptUtils.scaleBitmap(bitmap, maxWidth, maxHeight);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Compresses at the stored quality and format, passing maxFileSize as given, which
                // is -1 when the page set none.
                ByteArrayOutputStream imageStream = BitmapOptUtils.compressImage(updateBitmap, quality, System.this.format, maxFileSize);
                String base64 = base64byInStream(imageStream);
                JSONObject result = new JsonGenerator().put("data", base64).gen();
                sendJsResult(result, albumCallbackId);
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Converts the compressed bytes to base64 text, strips newline, carriage-return and tab
     * characters, then removes what StringUtils deems invalid, so the string travels as one line.
     */
    private String base64byInStream(ByteArrayOutputStream output) {
        String data = StringUtils.changeImageToBase64(output);
        data = data.replace("\n", "").replace("\r", "").replace("\t", "");
        data = StringUtils.deleteInvalidCharacter(data);
        return data;
    }

    private void gotoCropActivity(String srcPath) {
        // The crop screen receives the source under path, and its result is read from crop_image
        // when REQUEST_CODE_CROP comes back.
        Intent intent = new Intent(this.context.getContext(), ClipImageActivity.class);
        intent.putExtra("path", srcPath);
        context.getContext().startActivityForResult(intent, REQUEST_CODE_CROP);
    }
}
