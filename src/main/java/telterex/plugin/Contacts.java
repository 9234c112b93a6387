/*
 * Exposes two JS actions that read the device's contacts, and both first ask for READ_CONTACTS
 * through BestPermission on the UI thread. getSingle opens the system contact picker and finishes
 * later in onActivityResult. There the picked contact's phone numbers are looked up and filtered
 * through PhoneVerifyUtils, and either the single number is returned or a dialog lets the user
 * choose among several. getAll reads every phone row at once and returns a flat list of
 * name/number pairs. getSingle's callback id is kept in a field until the picker result arrives,
 * so a second getSingle before then replaces it.
 */
package telterex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;

import com.galtaria.android.permission.BestPermission;
import com.ixsato.plugin.R;

import telterex.annotation.JSAction;
import telterex.bridge.Plugin;
import telterex.contract.WebContract;
import telterex.helper.JsonGenerator;
import telterex.utils.PhoneVerifyUtils;
import telterex.widget.ContactsSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序直接通过获取系统联系人
 */

public class Contacts extends Plugin {
    private static final String TAG = "Contacts";

    /**
     * onActivityResult only acts on results carrying this code; every other result is just passed
     * on to super.
     */
    private static final int REQUEST_PICK_CONTACT = 1102;

    /**
     * Id of the latest getSingle call, answered later from onActivityResult and the number-choice
     * dialog.
     */
    private String singleCallbackId;

    @Override
    public void init(WebContract.IView view) {
        super.init(view);


    }

    /**
     * Returns false when the plugin view or its activity is missing, destroyed or finishing.
     * isDestroyed only exists from API 17, hence the version guard in front of it.
     */
    private boolean check() {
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

    @JSAction("getSingle")
    public void getSingle(JSONObject jsonObject, final String callbackId){
        // Stored before the context check so that the later picker result, which carries no
        // callback id, can still be routed to this caller.
        singleCallbackId = callbackId;

        if(check()) {
            context.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On grant the picker is opened; on denial the caller gets an error at once
                    // and no picker appears.
                    BestPermission.get(context.getContext())
                            .permission(Manifest.permission.READ_CONTACTS)
                            .prompt(context.getContext().getResources().getString(R.string.bp_telterex_contacts_permission_prompt))
                            .deniedTitle(context.getContext().getResources().getString(R.string.bp_telterex_contacts_permission_deniedtitle))
                            .deniedPrompt(context.getContext().getResources().getString(R.string.bp_telterex_contacts_permission_deniedprompt))
                            .listener(new BestPermission.PermissionRequestListener() {
                                @Override
                                public void onGranted() {
                                    gotoContactPage();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    sendJsErrorMsg("权限被拒绝", callbackId);
                                }
                            }).request();

                }
            });
        }else {
            sendJsErrorMsg("context不能为空", callbackId);
        }

    }

    @JSAction("getAll")
    public void getAll(JSONObject jsonObject, final String callbackId){
        if(check()) {
            context.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BestPermission.get(context.getContext())
                            .permission(Manifest.permission.READ_CONTACTS)
                            .prompt(context.getContext().getResources().getString(R.string.bp_telterex_contacts_permission_prompt))
                            .deniedTitle(context.getContext().getResources().getString(R.string.bp_telterex_contacts_permission_deniedtitle))
                            .deniedPrompt(context.getContext().getResources().getString(R.string.bp_telterex_contacts_permission_deniedprompt))
                            .listener(new BestPermission.PermissionRequestListener() {
                                @Override
                                public void onGranted() {
                                    //权限打开后，向js传回数据
                                    JSONArray jsonArray = getAllContacts();
                                    // The whole contact query runs inside the grant callback
                                    // before answering; the rows are wrapped under the key "list".
                                    JSONObject jsonObject = new JsonGenerator().put("list", jsonArray).gen();
                                    sendJsResult(jsonObject,callbackId);
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    sendJsErrorMsg("权限被拒绝", callbackId);
                                }
                            }).request();

                }
            });
        }else {
            // Reached when the view or activity is gone, so no permission prompt can be shown.
            sendJsErrorMsg("context不能为空", callbackId);
        }

    }

    /**
     * 获取联系人
     */
    private void gotoContactPage() {
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in data.getData(),
        // which onActivityResult then queries.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        context.getContext().startActivityForResult(i, REQUEST_PICK_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == REQUEST_PICK_CONTACT) {
            if (Activity.RESULT_OK == resultCode) {

                // The picked contact URI yields rows with DISPLAY_NAME and _ID, which handleCursor
                // needs to look up the phone numbers.
                Cursor cursor = context.getContext().getContentResolver().query(data.getData(), null, null, null, null);
                // When no number passes verification, handleCursor returns either an empty object
                // or one holding only "error". Then get("tel") below throws JSONException, which
                // is reported as a phone format error.
                final JSONObject contact = handleCursor(cursor);
                if (cursor != null) {
                    cursor.close();
                }
                List tel = null;
                String name = null;
                try {
                    // The cast relies on the "tel" value being the List that handleCursor put
                    // there.
                    tel = (List) contact.get("tel");
                    name = contact.getString("name");
                    Log.d(TAG, "tel==" + tel.toString());

                    // With exactly one number the contact is returned as is. With two or more, the
                    // user picks one first.
                    if(tel != null && tel.size() >= 1){
                        if(tel.size() >= 2){
                            // After the user chooses, "tel" is replaced by a one-element array.
                            // For example, two stored numbers A and B with B chosen becomes ["B"],
                            // and that is sent to the caller.
                            final ContactsSelectDialog selectDialog = new ContactsSelectDialog(context.getContext(),name, tel);
                            selectDialog.show();
                            selectDialog.setOnSelectedListener(new ContactsSelectDialog.OnSelectedListener() {
                                @Override
                                public void onSelected(String phone) {
                                    List<String> list= new ArrayList<String>();
                                    list.add(phone);
                                    try {
                                        contact.put("tel", new JSONArray(list));
                                        sendJsResult(contact, singleCallbackId);
                                        Log.d(TAG, "contact==" + contact);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    selectDialog.dismiss();
                                }
                            });
                        }else {
                            // The list is converted to a JSONArray so the JS side gets the same
                            // array shape as in the dialog branch.
                            contact.put("tel", new JSONArray(tel));
                            sendJsResult(contact, singleCallbackId);
                        }

                    }else {
                        // Reached when "tel" exists but holds no numbers.
                        sendJsErrorMsg("手机格式错误", singleCallbackId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendJsErrorMsg("手机格式错误", singleCallbackId);
                }
            }else {
                // Any result other than RESULT_OK, such as backing out of the picker, is reported
                // as a cancel.
                sendJsCancelMsg(singleCallbackId);
            }
        }
        // Runs for every request code, including this plugin's own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Walks every row of the cursor, and each row replaces the result built so far, so only the
     * last row's data survives. A row counts only when its phone query returns a cursor. Each
     * number must pass verifyPhoneNumber and is stored after filterUnNumber.
     */
    private JSONObject handleCursor(Cursor cursor) {

        JSONObject contact = new JSONObject();

        if (cursor != null && cursor.moveToFirst()) {

            do {
                // 获取联系人姓名
                String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // 获取当前联系人ID
                int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // 根据联系人的ID获取此人的电话号码的cursor;
                final String[] projection = { ContactsContract.CommonDataKinds.Phone.NUMBER };
                // The selection matches the phone rows belonging to this contact's numeric id, and
                // the projection reads only the number column.
                Cursor phones = context.getContext().getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                        "contact_id=" + contactId, null, null);

                // 取得电话号码;
                if (phones != null) {
                    List<String> array = new ArrayList<>();
                    while (phones.moveToNext()) {
                        String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        Log.i("CONTACTS", "number=" + phoneNumber);
                        // Numbers that fail verification are dropped, so a contact with only
                        // invalid numbers ends with an empty list.
                        if (PhoneVerifyUtils.verifyPhoneNumber(phoneNumber)){
                            array.add(PhoneVerifyUtils.filterUnNumber(phoneNumber));
                        }
                    }
                    // Closed only after every phone row has been read, because the loop above
                    // reads through it.
                    phones.close();

                    if (!array.isEmpty()){
                        contact = new JsonGenerator()
                                .put("name", displayName)
                                .put("tel", array)
                                .gen();
                    }else {
                        // Marks a contact with no usable number: there is no "tel" key, so the
                        // lookup of "tel" in onActivityResult fails.
                        contact = new JsonGenerator().put("error","").gen();
                    }
                }
            } while (cursor.moveToNext());
        }
        return contact;
    }

    /**
     * Queries the phone-number table directly, so each row is one number. A contact with three
     * valid numbers therefore appears three times, each entry holding a single "tel" string rather
     * than an array. Returns null when the resolver gives no cursor.
     */
    private JSONArray getAllContacts(){
        Cursor cursor = context.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);

        if (null == cursor) return null;

        JSONArray array = new JSONArray();
        while (cursor.moveToNext()) {
            // Indexes 0 and 1 follow the projection order above: display name first, then number.
            String name = cursor.getString(0);
            String phoneNumber = cursor.getString(1);
            if (PhoneVerifyUtils.verifyPhoneNumber(phoneNumber)){
                JSONObject jsonObject = new JsonGenerator().put("name",name).put("tel", PhoneVerifyUtils.filterUnNumber(phoneNumber)).gen();
                array.put(jsonObject);
            }

        }
        cursor.close();
        return array;
    }

}
