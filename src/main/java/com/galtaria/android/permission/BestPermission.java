package com.galtaria.android.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请:
 * BestPermission.get(activity).permission(..).prompt(..).deniedTitle(..).deniedPrompt(..).listener(..).request();
 * 已有全部权限时直接 onGranted; 否则先显示说明 (prompt), 再向系统申请,
 * 被拒绝时回调 onDenied 并提示去设置页开启 (deniedTitle / deniedPrompt)。
 * 申请结果由一个不带界面的 Fragment 接收, 调用方 Activity 无需转发。
 */
public class BestPermission {

    private static final String FRAGMENT_TAG = "BestPermissionFragment";
    private static final int REQUEST_CODE = 0x4250;

    private final Context context;
    private String[] permissions = new String[0];
    private String prompt;
    private String deniedTitle;
    private String deniedPrompt;
    private boolean showRequestDialog = true;
    private PermissionRequestListener listener;

    public interface PermissionRequestListener {
        void onGranted();

        void onDenied(List<String> deniedPermissions);
    }

    private BestPermission(Context context) {
        this.context = context;
    }

    public static BestPermission get(Context context) {
        return new BestPermission(context);
    }

    public BestPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** 申请前的说明 */
    public BestPermission prompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    /** 被拒绝后提示框的标题 */
    public BestPermission deniedTitle(String deniedTitle) {
        this.deniedTitle = deniedTitle;
        return this;
    }

    /** 被拒绝后提示框的内容 */
    public BestPermission deniedPrompt(String deniedPrompt) {
        this.deniedPrompt = deniedPrompt;
        return this;
    }

    /** 申请前是否先显示说明 (默认显示) */
    public BestPermission showRequestDialog(boolean show) {
        this.showRequestDialog = show;
        return this;
    }

    public BestPermission listener(PermissionRequestListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 在 UI 线程调用
     */
    public void request() {
        final List<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            denied(missing);
            return;
        }
        if (showRequestDialog && !TextUtils.isEmpty(prompt)) {
            new AlertDialog.Builder(context)
                    .setMessage(prompt)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            askSystem(missing);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            denied(missing);
                        }
                    })
                    .show();
        } else {
            askSystem(missing);
        }
    }

    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void askSystem(List<String> missing) {
        FragmentManager fm = ((Activity) context).getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    void onResult(String[] asked, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked[i]);
            }
        }
        // 申请被中断时结果为空, 以当前实际状态为准
        if (asked.length == 0) {
            denied.addAll(missingPermissions());
        }
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
        } else {
            denied(denied);
        }
    }

    private void denied(List<String> denied) {
        if (listener != null) {
            listener.onDenied(denied);
        }
        if (context instanceof Activity && !((Activity) context).isFinishing() && !TextUtils.isEmpty(deniedPrompt)) {
            new AlertDialog.Builder(context)
                    .setTitle(deniedTitle)
                    .setMessage(deniedPrompt)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.getPackageName(), null));
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * 接收系统申请结果的无界面 Fragment
     */
    public static class RequestFragment extends Fragment {

        BestPermission owner;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null) {
                owner.onResult(permissions, grantResults);
                owner = null;
            }
        }
    }
}
