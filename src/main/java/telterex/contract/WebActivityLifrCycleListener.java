/*
 * Callback interface mirroring activity lifecycle events, plus result and new-intent delivery and
 * notification of the current page address.
 */
package telterex.contract;

import android.content.Intent;

/**
 * Html页面生命周期回调
 */
public interface WebActivityLifrCycleListener {
    void onCreate();

    void onResume();

    void onStart();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    //当前的地址
    void currentUrl(String url);

}
