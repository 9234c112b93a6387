package telterex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import telterex.TelteRex;

/**
 * 剪贴板 (使用 TelteRex.init 保存的 application context)
 */
public class ClipboardUtils {

    public static void putStringToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) TelteRex.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getStringFromClipboard() {
        Context context = TelteRex.getAppContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
