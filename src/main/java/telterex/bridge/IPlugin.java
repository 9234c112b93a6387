package telterex.bridge;

import android.content.Intent;
import android.os.Bundle;

import telterex.contract.WebContract;

/**
 * js 插件接口, PluginManager 创建后调用 init 并转发 activity 生命周期
 */
public interface IPlugin {

    void init(WebContract.IView context);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onNewIntent(Intent intent);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onPause();

    void onRestart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();
}
