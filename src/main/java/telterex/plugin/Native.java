/*
 * Exposes two JS actions on the host screen: a toast and a date picker. Each parses its JSON
 * arguments and applies defaults for missing or empty fields. It then runs check() before posting
 * UI work with runOnUiThread, and reports failures and dialog cancellation through the callback
 * id. Dates cross the bridge as year/month/day text with a 1-based month, while the platform
 * picker uses a 0-based month, so the code shifts the month by one in each direction.
 */
package telterex.plugin;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.galtaria.android.utils.util.ToastUtils;

import telterex.TelteRex;
import telterex.annotation.JSAction;
import telterex.bridge.Plugin;
import telterex.contract.WebContract;
import telterex.helper.JsonGenerator;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Native extends Plugin {
    private static final String TAG = "Native";

    @Override
    public void init(WebContract.IView telteRexContext) {
        super.init(telteRexContext);
    }

    @JSAction("showToast")
    public void showToast(JSONObject args, final String callbackId) {
        try {
            // The toast helper is initialised with the application context on every call, before
            // any UI work is posted.
            ToastUtils.init(TelteRex.getAppContext());
            final String t_text = args.has("text") ? args.getString("text") : "";
            // A missing or empty time falls back to 3000; any other value is parsed as an integer.
            final int t_time = (args.has("time") && !TextUtils.isEmpty(args.getString("time")))
                    ? Integer.parseInt(args.getString("time")) : 3000;
            final String t_position = (args.has("position") && !TextUtils.isEmpty(args.getString("position")))
                    ? args.getString("position") : "center";
            if (check()) {
                context.getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the exact value "center", which is also the default, gives a
                        // centred toast; any other position, e.g. "bottom", uses the plain toast.
                        if ("center".equals(t_position)) {
                            ToastUtils.showCenterToast(t_text, t_time);
                        } else {
                            ToastUtils.showToast(t_text, t_time);
                        }
                    }
                });
                // Success is sent right after the runnable is posted, so the page may hear back
                // before the toast is on screen.
                sendJsSuccessMsg(callbackId);
            } else {
                sendJsErrorMsg("context不能为空", callbackId);
            }
        } catch (JSONException e) {
            sendJsErrorMsg(e.getMessage(), callbackId);
            return;
        }

    }

    @JSAction("showDatePicker")
    public void showDatePicker(JSONObject args, final String callbackId) {
        // The defaults are today's date, with the month raised by one so that it matches the
        // 1-based month parsed from defaultDate.
        Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        String t_dataStr = null;
        try {
            t_dataStr = args.has("defaultDate") ? args.getString("defaultDate") : null;
            if (!TextUtils.isEmpty(t_dataStr)) {
                // defaultDate must be three slash-separated numbers; fewer parts or a non-number
                // throws, and the catch below reports it and stops before any dialog is shown.
                String[] t_dataArr = t_dataStr.split("/");
                year = Integer.parseInt(t_dataArr[0]);
                month = Integer.parseInt(t_dataArr[1]);
                day = Integer.parseInt(t_dataArr[2]);
            }
        } catch (Exception e) {
            sendJsErrorMsg(e.getMessage(), callbackId);
            return;
        }
        showDatePickerDialog(year, month, day, callbackId);
    }

    /**
     * Uses the same liveness test as the other plugins: a non-null context, not destroyed from API
     * 17 on, and not finishing.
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

    private void showDatePickerDialog(final int year, final int month, final int day, final String callbackId) {
        if (check()) {
            context.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The constructor receives month - 1, converting the 1-based month back to the
                    // picker's 0-based month; the listener sends the chosen date back as the
                    // result.
                    DatePickerDialog mDatePickerDialog = new DatePickerDialog(context.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The picked values are read from the view; getMonth is 0-based, so
                            // one is added and month and day are zero-padded, e.g. month 2 and day
                            // 7 give "03" and "07".
                            int t_year = view.getYear();
                            int t_month = view.getMonth();
                            int t_day = view.getDayOfMonth();
                            String t_year_result = t_year + "";
                            String t_month_result = (t_month + 1) > 9 ? ((t_month + 1) + "") : ("0" + (t_month + 1));
                            String t_day_result = t_day > 9 ? (t_day + "") : ("0" + t_day);
                            JSONObject result = new JsonGenerator().put("date", t_year_result + "/" + t_month_result + "/" + t_day_result).gen();
                            sendJsResult(result, callbackId);
                        }
                    }, year, month - 1, day);
                    mDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the dialog reports a cancel to JS instead of a result.
                            sendJsCancelMsg(callbackId);
                            dialog.dismiss();
                        }
                    });
                    mDatePickerDialog.show();
                }
            });
        } else {
            sendJsErrorMsg("context不能为空", callbackId);
        }

    }
}
