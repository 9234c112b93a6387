/*
 * Keeps an encrypted uuid/vaid bundle in two stores: PriPath, which needs a context, and
 * InnerUnPriPath, which does not. getData prefers PriPath and falls back to InnerUnPriPath.
 * secGetEncryptIdsData and getIDs create and save new IDs when no data is found or a migration
 * recovery is reported. Otherwise getIDs decrypts the stored JSON, fills in missing IDs and
 * re-syncs the copies. save and innerPriPathRestoresIfFeasible run on background threads, so their
 * writes finish after they return.
 */
package com.of.dfp.uuid2.path;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.galtaria.tools.crypto.AdaptiveCryptoOper;
import com.of.dfp.collection.FieldDic;
import com.of.dfp.util.CommonUtil;
import com.of.dfp.util.VersionAdapter;
import com.of.dfp.uuid.MultiPathEnhance;
import com.of.dfp.uuid.UUID;
import com.of.dfp.uuid2.AppDataMigrationValidator;
import com.of.dfp.uuid2.Common;
import com.of.dfp.uuid2.MatchingInfo;
import com.of.dfp.uuid2.NativeID;
import com.of.dfp.uuid2.path.pri.PriPath;
import com.of.dfp.uuid2.path.unpri.InnerUnPriPath;

import org.json.JSONObject;

public class Path {
    static final String TAG = "Path";

    public static void save(final Context context, final String data) {
        new Thread() {
            @Override
            public void run() {
                PriPath.save(context, data);
                // Up to 30 one-second rounds. Each round stops the thread once InnerUnPriPath has
                // data; otherwise it writes there only if WRITE_EXTERNAL_STORAGE is granted. A
                // permission granted within about 30 seconds therefore still gets the copy.
                int cPeriodicDetection = 30;
                while (cPeriodicDetection > 0) {
                    try {
                        Thread.sleep(1 * 1000);

                        if (!TextUtils.isEmpty(InnerUnPriPath.get()))
                            return;

                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            InnerUnPriPath.saveToPath(data);
                    } catch (InterruptedException e) {
                        // An interrupt is logged, and the countdown carries on instead of ending
                        // the thread.
                        Common.p_E("", e);
                    }
                    --cPeriodicDetection;
                }
            }
        }.start();
    }

    public static String getData(Context context) {
        String result = PriPath.get(context);
        if (!TextUtils.isEmpty(result))
            return result;

        String free = InnerUnPriPath.get();
        if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(free))
            return free;

        //最后没读到内存和磁盘里的信息，这是完全末尾了
        if (!TextUtils.isEmpty(result))
            TextUtils.isEmpty(free);
        // Both stores empty gives an empty string, which callers treat as no stored IDs.
        return "";
    }

    public static void clear(Context context) {
        PriPath.clear(context);
        InnerUnPriPath.clear();
    }

    /**
     * Copies InnerUnPriPath data into PriPath only when PriPath is empty, so an existing private
     * copy is never overwritten.
     */
    public static void innerPriPathRestoresIfFeasible(final Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String innerPriInfo = PriPath.get(context);
                    if (TextUtils.isEmpty(innerPriInfo)) {
                        String freeInfo = InnerUnPriPath.get();

                        if (!TextUtils.isEmpty(freeInfo)) {
                            PriPath.save(context, freeInfo);
                        }
                    }

                } catch (Exception e) {
                    CommonUtil.printException(e);
                }
            }

        }.start();
    }

    /**
     * 获取加密的id信息，同时保存到本地或更新uuid
     *
     * @param context 上下文
     * @return uuid与vaid组合并加密的信息
     */
    public static String secGetEncryptIdsData(Context context) {
        //先使用加密id信息
        if (context == null || context.getApplicationContext() == null) return "";
        Context applicationContext = context.getApplicationContext();
        String idData = getData(context);
        // A migration recovery forces new IDs even when data was found. The new bundle goes to
        // both Path stores and MultiPathEnhance, and the changed flag is set to "0".
        if (AppDataMigrationValidator.isDataMigrationRecovery(applicationContext) || TextUtils.isEmpty(idData)) {
            String uuid = UUID.getUUID(applicationContext);
            FieldDic.put_sec_uuid(uuid);
            String vaid = NativeID.jGen(context);
            FieldDic.put_vaid(vaid);

            idData = AdaptiveCryptoOper.encryptData(applicationContext, uuid, vaid);
            Path.save(context, idData);
            MultiPathEnhance.WriteToLocal(applicationContext, idData, true);
            CommonUtil.update_sec_id_has_changed(applicationContext, "0");
        } else {
            // Found data is returned exactly as stored, without decrypting it.
            MatchingInfo.put_isCreated(false);
            CommonUtil.update_sec_id_has_changed(applicationContext, "0");
        }
        CommonUtil.i(TAG, "secGetEncryptIdsData idData = " + idData);
        return idData;
    }

    public static String[] getIDs(Context context) {
        // Index 0 holds the uuid and index 1 the vaid. Both stay empty if decryption or JSON
        // parsing fails.
        String[] result = new String[]{"", ""};
        //先使用加密id信息
        context = context.getApplicationContext();
        boolean isRecovery = AppDataMigrationValidator.isDataMigrationRecovery(context);
        String idData = getData(context);
        if (isRecovery || TextUtils.isEmpty(idData)) {
            String uuid = UUID.getUUID(context);
            FieldDic.put_sec_uuid(uuid);
            result[0] = uuid;
            String vaid = NativeID.jGen(context);
            FieldDic.put_vaid(vaid);
            result[1] = vaid;

            idData = AdaptiveCryptoOper.encryptData(context, uuid, vaid);
            Path.save(context, idData);
            MultiPathEnhance.WriteToLocal(context, idData, true);
            CommonUtil.update_sec_id_has_changed(context, "0");
        } else if(!TextUtils.isEmpty(idData)) {
            MatchingInfo.put_isCreated(false);

            String decryptStr = AdaptiveCryptoOper.decryptData(context, idData);
            try {
                JSONObject json = new JSONObject(decryptStr);
                String uuid = json.optString("uuid");
                String vaid = json.optString("vaid");

                if (TextUtils.isEmpty(uuid))
                    uuid = UUID.getUUID(context);
                // The bundle is re-encrypted even when nothing changed, so idData below is the
                // fresh form, not the stored string.
                idData = AdaptiveCryptoOper.encryptData(context, uuid, vaid);

                boolean vaidOutdated = VersionAdapter.vaidVerCacheUpdate(context, vaid);//变更拼接后需要重新覆盖旧的vaid
                // An outdated or missing vaid is regenerated and the bundle re-saved. A uuid
                // filled in above reaches Path only through this rewrite.
                if (vaidOutdated || TextUtils.isEmpty(vaid)) {
                    vaid = NativeID.jGen(context);
                    idData = AdaptiveCryptoOper.encryptData(context, uuid, vaid);
                    Path.save(context, idData);
                    MultiPathEnhance.WriteToLocal(context, idData, true);
                }
                result[0] = uuid;
                result[1] = vaid;

                FieldDic.put_sec_uuid(uuid);
                FieldDic.put_vaid(vaid);

                // 0 sets the changed flag to "0". Any other value sets "1" and rewrites the
                // MultiPathEnhance copy with idData.
                int hasChanged = MultiPathEnhance.is_sec_uuid_matching(context,idData,true);
                if(hasChanged == 0) {
                    CommonUtil.update_sec_id_has_changed(context, "0");
                }else{
                    CommonUtil.update_sec_id_has_changed(context,"1");
                    MultiPathEnhance.WriteToLocal(context,idData, true);
                }
            } catch (Exception e) {
                Common.p_E(TAG, e);
            }
        }

        return result;
    }

    /**
     * Never generates a vaid: the result is empty when nothing is stored or decryption fails.
     */
    public static String checkAndGetSecVaid(Context context, String sec_vaid) {
        if (!TextUtils.isEmpty(sec_vaid)) {
            return sec_vaid;
        }
        Context appContext = context.getApplicationContext();
        String vaid = "";
        String data = getData(appContext);
        if (!TextUtils.isEmpty(data)) {
            try {
                String s = AdaptiveCryptoOper.decryptData(appContext, data);
                JSONObject jsonObject = new JSONObject(s);
                vaid = jsonObject.optString("vaid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vaid;
    }
}
