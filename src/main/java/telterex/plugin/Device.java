/*
 * JS actions for device features: taking a photo, reading Bluetooth, NFC and network state, and
 * overriding screen brightness. Taking a photo takes several steps. takePhoto stores its options
 * and callback id in fields, then asks for camera and then storage permission, and launches the
 * camera writing to picPath. onActivityResult then either sends the file to ClipImageActivity for
 * cropping or passes it to imgBack, which rotates, scales and base64-encodes the image on a
 * background thread and then deletes the capture. init must run with a live activity for
 * bestPayPath and picPath to be set.
 */
package telterex.plugin;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.galtaria.android.permission.BestPermission;
import com.ixsato.plugin.R;

import telterex.TelteRex;
import telterex.annotation.JSAction;
import telterex.bridge.Plugin;
import telterex.contract.WebContract;
import telterex.helper.JsonGenerator;
import telterex.utils.BitmapOptUtils;
import telterex.utils.ClipImageActivity;
import telterex.utils.DeviceUtils;
import telterex.utils.PhoneSignalStrengthUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Device extends Plugin {
    private static final String TAG = "Device";

    /**
     * Id of the pending photo request. The permission callbacks, onActivityResult and imgBack's
     * background thread all answer it.
     */
    private String takePhotoId;  //callbackID

    // 照相
    private static final int REQUEST_CODE_CAPTURE_IMAGE_WITHOUT_COMPRESS = 1111;

    /**
     * Two of the four status strings that bluetoothUnlock can return.
     */
    private final String POWERED_ON = "PoweredOn";
    private final String POWERED_OFF = "PoweredOff";

    /**
     * Encoding options below are rewritten by every takePhoto call and read later when the photo
     * is encoded.
     */
    private int quality = 80;
    // 压缩文件类型
    private Bitmap.CompressFormat format;
    /**
     * -1 when the caller gives no maxFileSize; it is passed to bmp2base64 unchanged.
     */
    private long maxFileSize = -1;

    private String formatStr;

    /**
     * When true, the captured photo goes to ClipImageActivity before encoding.
     */
    private boolean allowEdit = false;

    /**
     * Request code for the crop screen; handled in onActivityResult next to the camera code.
     */
    private static final int REQUEST_CODE_CROP = 1112;

    // 照片默认存储路径
    public String bestPayPath;
    // 拍摄照片存储路径
    public String picPath;
    // 拍摄照片名称
    public String picName = "photo";

    /**
     * 0 when the caller gives no limit; both values go straight to scaleBitmap.
     */
    private int maxWidth;
    private int maxHeight;
    private File outputImageFile;



    private String mCallbackId;


    @Override
    public void init(WebContract.IView view) {
        super.init(view);

        // For example, with storage mounted: external Pictures dir + "/" + project name +
        // "/h5picture", and picPath adds "/photo".
        if (check()){
            bestPayPath = getFilePath(view.getContext());
            picPath = bestPayPath + "/" + picName;
        }
    }

    /**
     * Returns false when there is no view, no activity, or the activity is destroyed (API 17+
     * only) or finishing.
     */
    public boolean check() {
        if (context == null) {
            return false;
        }
        if (context.getContext() == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.getContext().isDestroyed()) {
            return false;
        }
        if (context.getContext().isFinishing()) {
            return false;
        }
        return true;
    }

    /**
     * 拍照
     */
    @JSAction("takePhoto")
    public void takePhoto(JSONObject jsonObject, String callbackId) {

        try {
            // Only "jpg" selects JPEG. Any other value, including "jpeg" or an absent key, falls
            // back to PNG.
            if (jsonObject.has("imageFormat")){
                formatStr = jsonObject.getString("imageFormat");
            }else {
                formatStr = "png";
            }

            format = getBitmapFormat(formatStr);

            // getInt and getBoolean throw on wrongly typed values, which are reported below before
            // any permission prompt. optLong instead turns an unparsable maxFileSize into -1.
            quality = jsonObject.has("quality") ? jsonObject.getInt("quality"):80;
            allowEdit = jsonObject.has("allowEdit") ? jsonObject.getBoolean("allowEdit"):false;

            maxWidth = jsonObject.has("maxWidth") ? jsonObject.getInt("maxWidth"):0;
            maxHeight = jsonObject.has("maxHeight") ? jsonObject.getInt("maxHeight"):0;
            maxFileSize = jsonObject.has("maxFileSize") ? jsonObject.optLong("maxFileSize", -1L):-1;

        }catch (JSONException e){
            sendJsErrorMsg(e.getMessage(),callbackId);
            return;
        }

        // Set only after parsing succeeds, so a bad request leaves any earlier pending id
        // untouched.
        takePhotoId = callbackId;

        if(check()) {
            context.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BestPermission.get(context.getContext())
                            .permission(Manifest.permission.CAMERA)
                            .prompt(context.getContext().getResources().getString(R.string.bp_telterex_device_camera_permission_prompt))
                            .deniedPrompt(context.getContext().getResources().getString(R.string.bp_telterex_device_camera_permission_deniedprompt))
                            .deniedTitle(context.getContext().getResources().getString(R.string.bp_telterex_device_camera_permission_deniedtitle))
                            .listener(new BestPermission.PermissionRequestListener() {
                                @Override
                                public void onGranted() {
                                    // Storage permission is requested only after camera permission
                                    // is granted; both are needed before the camera opens.
                                    requestStorePermission(takePhotoId);
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    sendJsErrorMsg("相机权限被拒绝", takePhotoId);
                                }
                            }).request();

                }
            });
        }else {
            sendJsErrorMsg("context不能为空", takePhotoId);
        }
    }

    /**
     * 请求存储权限
     */
    private void requestStorePermission(final String callbackId) {
        if(check()) {
            context.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BestPermission.get(context.getContext())
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .prompt(context.getContext().getResources().getString(R.string.bp_telterex_device_storage_permission_prompt))
                            .deniedPrompt(context.getContext().getResources().getString(R.string.bp_telterex_device_storage_permission_deniedprompt))
                            .deniedTitle(context.getContext().getResources().getString(R.string.bp_telterex_device_storage_permission_deniedtitle))
                            .showRequestDialog("1".equals(context.getContext().getResources().getString(R.string.bp_telterex_device_storage_permission_showrequestdialog)))
                            .listener(new BestPermission.PermissionRequestListener() {
                                @Override
                                public void onGranted() {
                                    openCameraWithOutput();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    sendJsErrorMsg("存储权限被拒绝", callbackId);
                                }
                            }).request();
                }
            });
        }else {
            sendJsErrorMsg("context不能为空", callbackId);
        }
    }

    /**
     * 获取图片类型
     * @param formatName
     * @return
     */
    private Bitmap.CompressFormat getBitmapFormat(String formatName){
        Bitmap.CompressFormat format;
        if ("png".equals(formatName)){
            format = Bitmap.CompressFormat.PNG;
        }else if ("jpg".equals(formatName)){
            format = Bitmap.CompressFormat.JPEG;
        }else {
            format = Bitmap.CompressFormat.PNG;
        }
        return format;
    }


    /**
     * 打开相机
     */
    private void openCameraWithOutput() {
        // Reports "SDCard NOT MOUNTED" instead of launching the camera when external storage is
        // unavailable.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {

            File out = new File(bestPayPath);
            // Creates the whole directory chain so the camera app has a place to write the photo
            // file.
            if (!out.exists()) {
                out.mkdirs();
            }

            Intent it;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(bestPayPath,picName);
                Uri contentUri = FileProvider.getUriForFile(context.getContext(), context.getContext().getPackageName()+".flywebprovider", file);
                it.putExtra(MediaStore.EXTRA_OUTPUT,contentUri);
            }else {
                it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                it.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(bestPayPath,picName)));
            }

            context.getContext().startActivityForResult(it, REQUEST_CODE_CAPTURE_IMAGE_WITHOUT_COMPRESS);
        } else {
            sendJsErrorMsg("SDCard NOT MOUNTED",takePhotoId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera and crop codes each have their own handler; a non-OK result from either is
        // reported as a cancel.
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_IMAGE_WITHOUT_COMPRESS:

                if (resultCode == Activity.RESULT_OK) {

                    handleImageCaptureWithoutCompress(data);

                } else {
                    // 取消调取照相
                    sendJsCancelMsg(takePhotoId);
                }
                break;
            case REQUEST_CODE_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    handleCropData(data);

                } else {
                    sendJsCancelMsg(takePhotoId);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The camera writes to EXTRA_OUTPUT, so the photo is read from picPath and the returned Intent
     * is ignored. A missing file means the camera saved nothing.
     */
    private void handleImageCaptureWithoutCompress(Intent data) {

        String pic = null;
        File file = new File(picPath);

        if (!file.exists()) {
            sendJsErrorMsg("No such File",takePhotoId);
            return;
        }
        pic = file.getAbsolutePath();

        if(allowEdit){
            gotoCropActivity(pic);
        }else {
            imgBack(pic);
        }
    }

    /**
     * Rotation and scaling run on the calling thread. Only the base64 encoding, the reply and the
     * file deletion move to a new thread. A null bitmap from either step is reported as an error.
     */
    private void imgBack(String path){
        Bitmap bitmap = BitmapOptUtils.getRotateBitmap(context.getContext(),path);
        // 按最大宽高缩放图片
        bitmap = BitmapOptUtils.scaleBitmap(bitmap, maxWidth, maxHeight);
        final Bitmap finalBitmap = bitmap;

        if (bitmap != null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String base64 = BitmapOptUtils.bmp2base64(finalBitmap, quality, format, maxFileSize);

                    JSONObject jsonObject = new JsonGenerator().put("data",base64).gen();

                    sendJsResult(jsonObject, takePhotoId);
                    // Deletes the original capture at picPath even when the encoded image came
                    // from the crop path.
                    DeviceUtils.deletePhotoWithPath(picPath);

                }
            }).start();
        }else {
            sendJsErrorMsg("bitmap is null",takePhotoId);
        }

    }

    /**
     * The crop screen receives the capture path in the "path" extra and answers through
     * REQUEST_CODE_CROP.
     */
    private void gotoCropActivity(String path) {
        if(check()) {
            Intent intent = new Intent(context.getContext(), ClipImageActivity.class);
            intent.putExtra("path", path);
            context.getContext().startActivityForResult(intent, REQUEST_CODE_CROP);
        }else {
            sendJsErrorMsg("context不能为空",takePhotoId);
        }
    }


    /**
     * 获取蓝牙开关状态
     */
    @JSAction("bluetoothUnlock")
    public void blueTooth(JSONObject jsonObject, String callbackId){

        // Bluetooth state is only read, never changed. The BLUETOOTH permission is checked but not
        // requested: without it the answer is "Unauthorized"; with it the answer is "Unsupported"
        // when there is no adapter, otherwise PoweredOn or PoweredOff.
        mCallbackId = callbackId;

        if(check()) {
            String bluetoothMsg = null;
            int state = ContextCompat.checkSelfPermission(context.getContext(), Manifest.permission.BLUETOOTH);
            if (state == PackageManager.PERMISSION_GRANTED) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    bluetoothMsg = "Unsupported";
                }else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    bluetoothMsg = POWERED_ON;
                }else {
                    bluetoothMsg = POWERED_OFF;
                }
            } else {
                bluetoothMsg = "Unauthorized";
            }
            JSONObject jsonObj = new JsonGenerator()
                    .put("message", bluetoothMsg)
                    .gen();
            sendJsResult(jsonObj,callbackId);
        }else {
            sendJsErrorMsg("context不能为空",callbackId);
        }
    }


    /**
     * 获取NFC状态
     */
    @JSAction("getNFCInfo")
    public void getNFCInfo(JSONObject jsonObject, String callbackId){
        if(check()) {
            NfcManager manager = (NfcManager) context.getContext().getSystemService(Context.NFC_SERVICE);
            // A null adapter means there is no NFC hardware, and both flags are then reported
            // false.
            NfcAdapter adapter = manager.getDefaultAdapter();

            boolean hasNfcDevice;
            boolean isNfcTurnOn;

            if (adapter != null) {
                hasNfcDevice = true;
                isNfcTurnOn = adapter.isEnabled();
            } else {
                hasNfcDevice = false;
                isNfcTurnOn = false;
            }

            JSONObject job = new JsonGenerator()
                    .put("hasNfcDevice", hasNfcDevice)
                    .put("isNfcTurnOn", isNfcTurnOn)
                    .gen();

            sendJsResult(job, callbackId);
        }else {
            sendJsErrorMsg("context不能为空",callbackId);
        }
    }

    /**
     * 获取网络信号
     */
    @JSAction("getNetworkInfo")
    public void getNetworkInfo(JSONObject jsonObject, String callbackId){
        // READ_PHONE_STATE is only checked, not requested; without it the caller gets "无权限".
        if (ActivityCompat.checkSelfPermission(context.getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            // A null or empty signal string is sent as "".
            String phoneLevel = new PhoneSignalStrengthUtil(context.getContext(),getNetWorkType()).getPhoneStrengthStr();// 手机
            String networkType = getNetWorkType();
            JSONObject object = new JsonGenerator().put("type", networkType).put("signalStrength", TextUtils.isEmpty(phoneLevel)?"":phoneLevel).gen();

            sendJsResult(object,callbackId);
        } else {
            sendJsErrorMsg("无权限", callbackId);
        }
    }

    /**
     * 设置屏幕亮度
     */
    @JSAction("screenBrightness")
    public void screenBrightness(JSONObject jsonObject, String callbackId){
        try {
            if(check()) {


                // true sets brightness to 0.85 of the maximum. false sets
                // BRIGHTNESS_OVERRIDE_NONE, which hands control back to the system setting.
                boolean isHighlight = jsonObject.has("isHighlight") ? jsonObject.getBoolean("isHighlight") : false;

                final Window window = context.getContext().getWindow();
                final WindowManager.LayoutParams lp = window.getAttributes();
                if (isHighlight){
                    lp.screenBrightness = 0.85f;
                }else {
                    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                }
                // Window attributes must be applied on the UI thread; success is reported without
                // waiting for that to run.
                context.getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        window.setAttributes(lp);
                    }
                });

                sendJsSuccessResult("设置成功",callbackId);
            }else {
                sendJsErrorMsg("context不能为空",callbackId);
            }
        }catch (JSONException e){
            sendJsErrorMsg(e.getMessage(),callbackId);
        }
    }


    /**
     * 处理裁剪图片结果
     * @param data
     */
    private void handleCropData(Intent data) {
        if (data!=null) {
            // Only a non-empty "crop_image" path from the crop screen leads to imgBack; otherwise
            // nothing is sent.
            String path = data.getStringExtra("crop_image");
            if (!TextUtils.isEmpty(path)){
                imgBack(path);
            }
        }
    }

    /**
     * 获取网络类型
     * @return
     */
    private String getNetWorkType(){
        // The default is "unknown" when check() fails. Otherwise it is "offline" with no usable
        // active network, and Wi-Fi wins over mobile when both are available. For example, an
        // active network with both Wi-Fi and mobile available gives "wifi".
        String type = "unknown";
        if (check()){

            ConnectivityManager connectivityManager = ((ConnectivityManager)context.getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                type = "offline";
            }else {
                if (wifiNetInfo != null && wifiNetInfo.isAvailable()){
                    type = "wifi";
                }else if (mobNetInfo != null && mobNetInfo.isAvailable()){
                    type = "mobile";
                }else {
                    type = "unknown";
                }
            }

        }

        return type;
    }


    /**
     * 获取文件存储路径 优先判断SDCard，没有则判断手机存储
     * @param context
     * @return
     */
    private String getFilePath(Context context){
        // Prefers the app's external Pictures dir and falls back to the internal files dir when
        // external storage is not mounted. Either way the result ends in "/<project
        // name>/h5picture".
        String filePath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {

            String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            filePath = path + "/" + TelteRex.getInstance().getProjectName()+ "/h5picture";
        } else {

            String path = context.getFilesDir().getAbsolutePath();
            filePath = path + "/" + TelteRex.getInstance().getProjectName() + "/h5picture";
        }

        return filePath;
    }


}
