/*
 * Hosts a web page in a WebView beneath a native title bar and hands setup and lifecycle work to a
 * presenter. onCreate binds the views and builds an in-page loading view whose reload action calls
 * refresh. It then creates and attaches the presenter and runs its setup steps in a fixed order:
 * configure the WebView, read the launch intent, install the clients, load plugins, load the page.
 * Because the activity implements the view contract, the presenter and its clients drive the title
 * bar, the right-hand buttons, the error page and the JS callbacks through these methods. Back
 * navigation goes to a JS handler when one is set, then to WebView history, then to finishing.
 * Long-pressing an image offers to download it on a worker thread and save it as a file under the
 * storage path.
 */
package telterex.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.galtaria.android.utils.device.NetworkUtils;
import com.galtaria.android.utils.util.ToastUtils;
import com.ixsato.plugin.R;

import telterex.contract.WebContract;
import telterex.entity.PluginResult;
import telterex.plugin.Storage;
import telterex.utils.SystemBarUtils;
import telterex.widget.InpageLoadingView;
import telterex.widget.SmoothProgressBar;
import telterex.widget.TitleView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

/**
 * 混合框架webview角色
 */
public class WebActivity extends AppCompatActivity implements WebContract.IView, View.OnClickListener,
        View.OnLongClickListener {

    public static final String TAG = "WebActivity";
    //web上传图片
    public ValueCallback<Uri> mUploadMessage;//android 5.0 之前 web页面调用图片显示
    /**
     * Each file-chooser callback is completed once in onActivityResult and then set to null, so a
     * later result with the same request code is ignored.
     */
    public ValueCallback<Uri[]> uploadMessage;//android 5.0 之后 web页面调用图片显示
    /**
     * Request codes matched in onActivityResult: 1 is paired with the single-Uri callback and 100
     * with the Uri-array callback.
     */
    public final static int FILECHOOSER_RESULTCODE = 1; //5.0 之前
    public static final int REQUEST_SELECT_FILE = 100;//5.0 之后
    //RelativeLayout 根布局
    RelativeLayout mRootView;
    //load html 进度条
    SmoothProgressBar mProgressBar;
    //web 主体
    WebView mWebView;
    //返回事件是否交由js处理
    public boolean isExeJsBackEvent = false;
    /** 正在加载视图*/
    public InpageLoadingView loadingView;
    //页面流程
    public WebContract.IPresenter presenter;
    /** 左右按钮对应的js方法名*/
    public String mLeftFunction;
    /**
     * Names of global JS functions that exeJsFunction runs with no arguments. The left one
     * replaces the normal back action while isExeJsBackEvent is true. The right one is run by both
     * right-hand controls, and only when it is non-empty.
     */
    public String mRightFunction;

    /** title容器*/
    View layoutTitle;
    /** 左侧关闭*/
    TextView tvClose;
    /** 左侧返回*/
    ImageView mIvGoBack;
    /** 左侧返回*/
    ImageView mIvH5GoBack;
    /** 左侧返回上的文字*/
    TextView mTvH5GoBack;
    /** 右侧*/
    ImageView ivRight;
    /** 标题*/
    TextView tvMiddle;
    /** 右侧*/
    TextView tvRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window when the soft keyboard opens, so focused inputs in the page are not
        // covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        SystemBarUtils.lightStatusBar(this);
        setContentView(R.layout.bp_telterex_activity_web);
        //初始化view、_receiveIntent、webview config、webclient、plugin、loadpage
        tvClose = findViewById(R.id.bp_telterex_js_leftclose_tv);
        tvRight = findViewById(R.id.bp_telterex_js_right_tv);
        mIvH5GoBack = findViewById(R.id.bp_telterex_droid_h5_goback);
        mTvH5GoBack = findViewById(R.id.bp_telterex_droid_h5_goback_tv);
        tvMiddle = findViewById(R.id.bp_telterex_js_middle_tv);
        mProgressBar = findViewById(R.id.bp_telterex_js_progressbar);
        ivRight = findViewById(R.id.bp_telterex_js_right_iv);
        mWebView = findViewById(R.id.bp_telterex_fragment_webView);
        mIvGoBack = findViewById(R.id.bp_telterex_js_leftback_iv);
        layoutTitle = findViewById(R.id.bp_telterex_droid_h5_title);
        mRootView = findViewById(R.id.web_root_view);
        // Long presses on the page go to onLongClick, which only reacts to images.
        mWebView.setOnLongClickListener(this);
        // Every title-bar control shares onClick, which dispatches by view id; a view missing from
        // the layout would be null here and fail on setOnClickListener.
        setViewClickListener(mIvGoBack, ivRight, mIvH5GoBack, tvClose, tvRight);
        // The failure view's reload action calls refresh, which retries the URL the presenter
        // stored as failed.
        loadingView = InpageLoadingView.builder().loadingText("正在加载")
                .loadingTextColor(getResources().getColor(R.color.bp_telterex_color_a4a4a4))
                .reloadOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refresh();
                    }
                })
                .build(WebActivity.this);
        // The presenter must exist and be attached before the setup calls, because attachView
        // captures the WebView, creates the plugin manager and registers the JS bridge.
        // receiveIntent must run before loadPage, since it sets the launch URL that loadPage
        // loads.
        initPresenter();
        presenter.configWebView();
        presenter.receiveIntent();
        presenter.setWebClient();
        presenter.loadPlugins();
        presenter.loadPage();
    }

    /**
     * 内部设置相同的点击事件
     * @param views
     */
    public void setViewClickListener(View...views){
        for(View view:views){
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle callback runs the superclass first and then forwards to the presenter.
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Clears form data, history, find matches and SSL choices, then destroys the WebView. The
        // view is then detached from the root layout and the presenter is told the view is gone.
        if(mWebView != null){
            //清除缓存
            mWebView.clearFormData();
            mWebView.clearHistory();
            mWebView.clearMatches();
            mWebView.clearSslPreferences();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        mRootView.removeView(mWebView);
        presenter.detachView(this);
    }

    public void initPresenter() {
        // Creates the presenter with this activity and attaches this activity as its view;
        // onCreate calls this before any other presenter method.
        presenter = new WebPresenter(this);
        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        // Close finishes at once; the back arrow takes the same path as the hardware back key;
        // both right controls run the function set by setOnClickRightButton. The error-page back
        // arrow goes through imitateKeyCodeBackEvent.
        int i = v.getId();
        if(i == R.id.bp_telterex_js_leftclose_tv){
            finish();
        }else if(i == R.id.bp_telterex_js_leftback_iv){
            onBackPressed();
        }else if(i == R.id.bp_telterex_js_right_tv){
            if(!TextUtils.isEmpty(mRightFunction)) {
                this.exeJsFunction(mRightFunction);
            }
        }else if(i == R.id.bp_telterex_js_right_iv){
            if(!TextUtils.isEmpty(mRightFunction)) {
                this.exeJsFunction(mRightFunction);
            }
        }else if(i == R.id.bp_telterex_droid_h5_goback){
            if(!imitateKeyCodeBackEvent()){
                finish();
            }
        }
    }

    /** 获取iv返回*/
    @Override
    public ImageView getIvGoBack(){
        return mIvGoBack;
    }

    /** 获取tv关闭*/
    @Override
    public TextView getTvClose(){
        return tvClose;
    }

    /**
     * 是否可以返回
     * 当URL包含"/main.html"时不可返回
     * @return
     */
    public boolean htmlCanGoBack(){
        // Returns false when nothing is loaded yet (null URL) or when the URL contains /main.html,
        // so back on that page leaves the activity instead of walking history. Example: a URL
        // ending in /app/main.html#tab2 gives false even when history exists.
        String currentUrl = mWebView.getUrl();
        if (currentUrl == null) {
            return false;
        }
        if(!currentUrl.contains("/main.html")){
            return mWebView.canGoBack();
        }
        return false;
    }

    /**
     * 模拟keycode返回事件
     */
    public boolean imitateKeyCodeBackEvent(){
        // Sets the presenter's go-back flag before choosing a path. When the presenter reports
        // bound, the page handles back itself through App.onKeyEvent. Otherwise the third-party H5
        // type decides: type 1 finishes, and any other type, including null, uses WebView history
        // limited by htmlCanGoBack.
        presenter.setIsGoBack(true);
        //判断是否被绑定
        if(presenter.isBound()){
            mWebView.loadUrl("javascript:App.onKeyEvent('backpress');");
        }else{
            if ("2".equals(presenter.getThirdH5Type())) {
                //思路为移除最后一条记录，直接加载倒数第二条url即可
                int stackSize = presenter.getRecordUrls().size();
                // Type 2 keeps its own URL stack. With [a, b, c], c is removed and b (index
                // stackSize - 2 = 1) is loaded; with one entry or none the activity finishes.
                if (stackSize <= 1) {//如果栈内只有一个值或者零个值，finish掉
                    finish();
                } else {//移除最后一条记录，直接加载倒数第二条url即可
                    presenter.getRecordUrls().remove(stackSize - 1);
                    //重新加载上一个界面的web
                    mWebView.loadUrl(presenter.getRecordUrls().get(stackSize - 2));
                }
            }else if ("1".equals(presenter.getThirdH5Type())) {
                finish();
            }else{
                //当URL包含"/main.html"时，点返回键退出
                if (!htmlCanGoBack()) {
                    finish();
                } else {
                    mWebView.goBack();
                }
            }
        }

        // Returns true on every path, including those that finish the activity.
        return true;
    }

    /**
     * 刷新，取失败url加载并重新指定为null
     */
    public void refresh(){
        //三星机型无网络时不重新加载
        if("samsung".equals(android.os.Build.BRAND) && !NetworkUtils.isNetworkActive(this)){
            // On the listed brand with no active network, the progress bar is driven to 100 and no
            // request is made.
            mProgressBar.smooth2Progress(100);
        }else {
            // Loads the stored failed URL once and then clears it, so a second refresh does not
            // replay the same URL.
            mWebView.loadUrl(presenter.getFailUrl());
            presenter.setFailUrl(null);
        }
    }


    @Override
    public FragmentActivity getContext() {
        return this;
    }
    @Override
    public View getContentTitleView() {
        return layoutTitle;
    }
    @Override
    public SmoothProgressBar getProgressBarView() {
        return mProgressBar;
    }
    @Override
    public WebView getWebView() {
        return mWebView;
    }
    @Override
    public TitleView getSDKTitleView() {
        // Builds a new TitleView on every call; it is not the title bar from the layout.
        return new TitleView(this);
    }
    @Override
    public TextView getTitleView() {
        return tvMiddle;
    }
    @Override
    public View getRootView(){
        return mRootView;
    }
    @Override
    public ImageView getIvRight(){
        return ivRight;
    }
    @Override
    public TextView getTvRight(){
        return tvRight;
    }
    @Override
    public String getAppId() {
        // Both values come from the presenter, and WebPresenter returns null for each.
        return presenter.getCurrentAppId();
    }
    @Override
    public String getAppName() {
        return presenter.getSubAppName();
    }

    @Override
    public void webStartLoading() {

    }

    @Override
    public void webStopLoading(boolean success) {

    }

    @Override
    public void showErrorPage() {
        // Hides the page and shows the failure view. The floating back arrow appears only when the
        // title bar is gone, so the user still has a way out, and its label copies the arrow's
        // visibility.
        mWebView.setVisibility(View.GONE);
        loadingView.loadFail();
        if (View.GONE == layoutTitle.getVisibility()) {
            mIvH5GoBack.setVisibility(View.VISIBLE);
        } else {
            mIvH5GoBack.setVisibility(View.GONE);
        }
        mTvH5GoBack.setVisibility(mIvH5GoBack.getVisibility());
    }

    @Override
    public void showCommonPage() {
        // Undoes showErrorPage: hides the floating back controls, shows the page and removes the
        // loading view.
        mIvH5GoBack.setVisibility(View.GONE);
        mTvH5GoBack.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        loadingView.hide();
    }

    @Override
    public void showTvRight(){
        // Only one of the two right-hand controls is visible at a time; hideRightButton hides
        // both.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
    }
    @Override
    public void showIvRight(){
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
    }
    @Override
    public void setOverrideBackEvent(boolean override){
        // While true, onBackPressed runs mLeftFunction instead of history navigation.
        isExeJsBackEvent = override;
    }

    @Override
    public void setTitleLayoutVisibility(final boolean hide) {
        // Posted to the UI thread so callers on other threads can use it. Hiding the title gives
        // the WebView zero margins; showing it pushes the page down below the bar.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(hide){
                    FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);//获取当前控件的布局对象
                    param.setMargins(0, 0, 0, 0);//设置左边距为0,上边距为0,右边距为0,下边距为0.单位为像素
                    mWebView.setLayoutParams(param);//使设置好的布局参数应用到webview
                    layoutTitle.setVisibility(View.GONE);
                }else{
                    FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);//获取当前控件的布局对象
                    // Converts 45dp to pixels with rounding: at density 2.75, 45 × 2.75 = 123.75,
                    // plus 0.5 is 124.25, and the cast gives 124 px.
                    DisplayMetrics dm=mWebView.getContext().getResources().getDisplayMetrics();
                    param.setMargins(0, (int) (dm.density * 45.0F + 0.5F), 0, 0);//顶部留出45dp标题栏高度
                    mWebView.setLayoutParams(param);//使设置好的布局参数应用到webview
                    layoutTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setTitleBarBackgroundColor(int color) {
        layoutTitle.setBackgroundColor(color);
    }
    @Override
    public void showCloseButton(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isShow){
                    tvClose.setVisibility(View.VISIBLE);
                }else{
                    tvClose.setVisibility(View.GONE);
                    // Hiding the close button also clears the presenter's go-back flag.
                    presenter.setIsGoBack(false);
                }
            }
        });
    }

    @Override
    public void setCloseButtonColor(int color) {
        // The color is applied only while the button is visible; a color set while it is hidden is
        // dropped and not restored when it is shown later.
        if(tvClose.getVisibility() == View.VISIBLE){
            tvClose.setTextColor(color);
        }
    }

    @Override
    public void hideRightButton() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
    }

    @Override
    public void sendJsResult(PluginResult result, String callbackId) {

        // The JSON is built on the calling thread, then placed in single quotes in a javascript:
        // URL that runs on the UI thread. The callback id goes back with it so the page can match
        // the reply to its request.
        final String resultString = result.getJSONString();

        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    mWebView.loadUrl("javascript:BestpayHtml5.callBackJs('" + resultString + "','" + callbackId + "')");
                } catch (NullPointerException e) {
                }
            }
        });
    }

    @Override
    public void setOnClickLeftButton(String leftFunction) {
        // Stored for onBackPressed, which runs it while isExeJsBackEvent is true.
        this.mLeftFunction = leftFunction;
    }

    public void exeJsFunction(final String function) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For the name goHome this loads javascript:goHome(); — the name is inserted
                // exactly as given.
                mWebView.loadUrl(String.format("javascript:%s();", function));
            }
        });
    }

    @Override
    public void setOnClickRightButton(String rightFunction) {
        this.mRightFunction = rightFunction;
    }

    @Override
    public void setScrollListener(Object listener) {
        // WebView scroll listeners need API 23, so on older versions the listener is ignored. On
        // newer ones the object must be a View.OnScrollChangeListener, or the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWebView.setOnScrollChangeListener((View.OnScrollChangeListener)listener);
        }
    }


    @Override
    public void hideTitleLayout() {
        // Same layout change as setTitleLayoutVisibility(true), but it runs on the calling thread,
        // so callers must already be on the UI thread.
        FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);//获取当前控件的布局对象
        param.setMargins(0, 0, 0, 0);//设置左边距为0,上边距为0,右边距为0,下边距为0.单位为像素
        mWebView.setLayoutParams(param);//使设置好的布局参数应用到webview
        layoutTitle.setVisibility(View.GONE);
    }

    @Override
    public void showAlertDialog(String message, final JsResult result) {
    }

    @Override
    public void showErrorMsgDialog(String errorMsg) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // The presenter sees every result first (plugins, chrome client, lifecycle listener),
        // whatever the request code. Then this activity completes its own file-chooser callbacks.
        presenter.onActivityResult(requestCode, resultCode, intent);

        if(requestCode == FILECHOOSER_RESULTCODE){
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled result, or one with no intent, delivers null so the page's file input is
            // released.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }else if(requestCode == REQUEST_SELECT_FILE){
            if (uploadMessage == null){
                return;
            }
            // parseResult exists only from API 21; on older versions the array callback is cleared
            // without receiving a value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 解析上传后的结果
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            }
            uploadMessage = null;
        }

        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public void onBackPressed()
    {
        // Order of precedence: the JS override, then WebView history, then the default system
        // back.
        if(this.isExeJsBackEvent){
            //替换系统后退事件
            this.exeJsFunction(mLeftFunction);
        }else if(htmlCanGoBack()){
            //html回退
            mWebView.goBack();
        }else {
            //统一返回逻辑
            super.onBackPressed();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.onNewIntent(intent);
    }

    /////////////////////////////////////   添加长按保存图片功能   /////////////////////////////////////////
    @Override
    public boolean onLongClick(View v) {
        // Only a plain image or a linked image opens the dialog and consumes the press. Returning
        // false leaves other long presses to the default handling.
        WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
        //如果是图片类型或者是带有图片链接的类型
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 弹出保存图片的对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("保存图片到本地");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //获取图片的路径
                    final String url = hitTestResult.getExtra();

                    //下载图片到本地
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The download runs on a new thread because url2bitmap does network
                            // I/O, which Android forbids on the main thread. The URL comes from
                            // the hit result captured when the press happened.
                            url2bitmap(url);
                        }
                    }).start();
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
            return true;
        }
        return false;
    }

    /**
     * 通过图片url获得图片保存到手机
     * @param imgUrl
     */
    public void url2bitmap(String imgUrl){
        URL url;
        try {
            // Any failure here, including a malformed URL or a non-HTTP scheme that breaks the
            // HttpURLConnection cast, is caught below and shows the failure toast.
            url = new URL(imgUrl);
            URLConnection conn = url.openConnection();
            final HttpURLConnection httpConn = (HttpURLConnection) conn;
            // getContentLength already opens the connection, so the later connect call has no
            // further effect.
            int fileLength = httpConn.getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();

            //长度未知时使用默认缓冲区大小
            @SuppressWarnings("resource")
            BufferedInputStream bis = fileLength > 0 ? new BufferedInputStream(is, fileLength) : new BufferedInputStream(is);
            // The buffer size is the declared length when it is known, and the default otherwise.
            // If the bytes do not decode, bitmap is null and nothing is saved, with no toast.
            Bitmap bitmap = BitmapFactory.decodeStream(bis);

            bis.close();
            is.close();
            //保存到相册
            if (bitmap != null) {
                save2Album(bitmap);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    ToastUtils.showShortToast("保存失败");
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * 通过bitmap保存到本地
     * @param bitmap
     */
    public void save2Album(Bitmap bitmap){
        // The parts are joined with no separators, so Storage.path must end with one. Example: for
        // millis 12345 the name is images12345.png inside that directory.
        String savePath = String.format(Locale.getDefault(), "%s%s%s%s", Storage.path, "images", String.valueOf(System.currentTimeMillis()), ".png");
        File recordFile = new File(savePath);
        File pf = recordFile.getParentFile();
        pf.mkdirs();

        try {
            //保存图片
            FileOutputStream fos = new FileOutputStream(recordFile);
            // Quality 100 is the highest setting for the format passed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            //通知相册更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(recordFile));
            // Asks the media scanner to index the new file so gallery apps can list it; the
            // success toast is posted to the UI thread because this runs on the download thread.
            sendBroadcast(intent);
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    ToastUtils.showShortToast("保存成功");
                }
            });

        } catch (IOException e) {
            // Write failures only show a toast; a partly written file is left in place.
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    ToastUtils.showShortToast("保存失败");
                }
            });
            e.printStackTrace();
        }
    }
}
