/*
 * Connects JavaScript calls from a web page to the activity hosting it. Each JSAction method takes
 * a JSON argument object and a callback id, acts on the activity, its window or its title bar, and
 * replies through sendJsResult, sendJsSuccessMsg or sendJsErrorMsg where it replies at all.
 * check() turns calls away when there is no live activity. setTitleBar reads flags and colours on
 * the calling thread, then posts two runnables to the UI thread in order: the first styles the
 * bar, the second lays out the window for an immersive or a normal status bar. A shared flag
 * between them keeps the reply to a single message.
 */
package telterex.plugin;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galtaria.android.utils.util.AppUtils;
import com.bumptech.glide.Glide;
import com.ixsato.plugin.R;

import telterex.TelteRex;
import telterex.annotation.JSAction;
import telterex.bridge.Plugin;
import telterex.contract.WebContract;
import telterex.helper.JsonGenerator;
import telterex.ui.WebActivity;
import telterex.utils.DeviceInfoUtil;
import telterex.utils.DeviceUtils;
import telterex.utils.StringUtils;
import telterex.utils.SystemBarUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method reaches the host screen through the inherited context field, which is set by init.
 * The methods call getContext() on it as an Activity: finish, runOnUiThread, getWindow and
 * startActivity.
 */
public class APP extends Plugin {

    /**
     * Height in pixels given to the title layout and used as the web view's top margin when the
     * layout is restored. It stays 0 if init ran while check() failed.
     */
    private int titleHeight=0;


    /**
     * Pattern.matches must match the whole string, so only '#' followed by exactly 6 or exactly 8
     * hex digits passes. "#FF0000" and "#80FF0000" pass, while "#F00" and "FF0000" fail.
     * Color.parseColor reads the 8-digit form with alpha first.
     */
    String colorPattern = "^#[0-9a-fA-F]{6}|^#[0-9a-fA-F]{8}";

    /**
     * Calls the parent init first so that context is set before check() reads it.
     */
    @Override
    public void init(WebContract.IView context) {
        super.init(context);

        // With no live activity, titleHeight keeps its default of 0.
        if (!check()) {
            return;
        }

        // Adds the title view's top and bottom edges as laid out when init runs. A title at top 10
        // and bottom 110 gives 120.
        titleHeight=context.getTitleView().getBottom()+context.getTitleView().getTop();

    }

    /**
     * 获取APP信息,机器参数
     * @param jsonObject
     * @param callbackId
     */
    @JSAction("getAppInfo")
    public void getAppInfo(final JSONObject jsonObject, final String callbackId) {
        // Each JSAction entry point starts with the same guard and answers the callback with an
        // error when no live activity exists.
        if (!check()) {
            sendJsErrorMsg("context不能为空", callbackId);
            return;
        }

        // deviceId joins two values with '&'. IMEI "A" and IMSI "B" give "A&B". Each value comes
        // from DeviceInfoUtil or DeviceUtils, and gen() turns the builder into the result sent
        // back.
        JsonGenerator json = new JsonGenerator()
                .put("wifiMac", DeviceInfoUtil.getWifiMac(context.getContext()))
                .put("IP", DeviceInfoUtil.getLocalIpAddress())
                .put("systemVersion", DeviceUtils.getSystemVersion())
                .put("systemType", "android")
                .put("deviceId", String.format("%s&%s", DeviceUtils.getImei(context.getContext()), DeviceUtils.getImsi(context.getContext())))
                .put("appVersion", AppUtils.getAppVersionName(context.getContext()))
                .put("deviceName", DeviceUtils.getDeviceName())
                .put("deviceModel", DeviceUtils.getPhoneName())
                .put("appType", TelteRex.getInstance().getAppType())
                .put("androidId", DeviceUtils.getAndroidId(context.getContext()))
                .put("vaid", DeviceUtils.getVaid(context.getContext()));

        sendJsResult(json.gen(), callbackId);
    }

    /**
     * 退出子APP
     * @param jsonObject
     * @param callbackId
     */
    @JSAction("exitSubApp")
    public void exitSubApp(final JSONObject jsonObject, final String callbackId) {
        if (!check()) {
            sendJsErrorMsg("context不能为空", callbackId);
            return;
        }

        // Closes the hosting activity. No success message is sent to callbackId.
        context.getContext().finish();
    }

    /**
     * Applies a title-bar description sent from the page. Any JSONException raised while reading
     * args before the runnables are posted is reported by the outer catch, and nothing is then
     * posted. Errors raised inside the runnables are reported there, guarded by the failed flag.
     */
    @JSAction("setTitleBar")
    public void setTitleBar(final JSONObject args, final String callbackId) {
        try {
            if (!check()) {
                sendJsErrorMsg("context不能为空", callbackId);
                return;
            }

            // getJSONObject throws when one of these keys holds a value that is not an object.
            // That exception reaches the outer catch.
            final JSONObject titleJson = args.has("title") ? args.getJSONObject("title") : null;
            final JSONObject backButtonJson = args.has("backButton") ? args.getJSONObject("backButton") : null;
            final JSONObject rightButtonJson = args.has("rightButton") ? args.getJSONObject("rightButton") : null;

            // A missing key counts as false. So an empty args object shows the bar, keeps the
            // close button and hides the right button.
            final boolean isHide = getBooleanFromJson(args, "hide");
            final boolean disableCloseButton = getBooleanFromJson(args, "disableCloseButton");
            final boolean showTopRightButton = getBooleanFromJson(args, "showTopRightButton");

            // -1 is 0xFFFFFFFF, opaque white. It is kept when backgroundColor is absent, empty or
            // fails the pattern.
            int b1 = -1;
            final int backgroundColor;
            if (args.has("backgroundColor") && !TextUtils.isEmpty(args.getString("backgroundColor"))) {
                if (colorIsRight(args.getString("backgroundColor"))) {
                    b1 = Color.parseColor(args.getString("backgroundColor"));
                }
            }
            // The runnables can read only final locals, which is why each colour is worked out in
            // a temporary and then copied to a final.
            backgroundColor = b1;

            // Back and close buttons fall back to the bundled colour resource when no valid colour
            // is supplied.
            int b2 = context.getContext().getResources().getColor(R.color.bp_telterex_color_464646);
            if (args.has("backButtonColor")
                    && !TextUtils.isEmpty(args.getString("backButtonColor"))) {
                if (colorIsRight(args.getString("backButtonColor"))) {
                    b2 = Color.parseColor(args.getString("backButtonColor"));
                }
            }
            final int finalBackButtonColor = b2;

            int b3 = context.getContext().getResources().getColor(R.color.bp_telterex_color_464646);
            if (args.has("closeButtonColor")
                    && !TextUtils.isEmpty(args.getString("closeButtonColor"))) {
                if (colorIsRight(args.getString("closeButtonColor"))) {
                    b3 = Color.parseColor(args.getString("closeButtonColor"));
                }
            }
            final int finalCloseButtonColor = b3;
            // set on the UI thread when the first runnable has answered an error, read by the second
            final boolean[] failed = {false};
            // First UI-thread pass. It sets visibility, close button, colours and back tint, then
            // the left, middle and right parts of the bar. A JSONException from the right-button
            // parsing marks the call as failed.
            context.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes isHide through unchanged, so the meaning of true is set by
                    // setTitleLayoutVisibility.
                    context.setTitleLayoutVisibility(isHide);
                    context.showCloseButton(!disableCloseButton);
                    context.setCloseButtonColor(finalCloseButtonColor);
                    context.setTitleBarBackgroundColor(backgroundColor);
                    context.getIvGoBack().setColorFilter(finalBackButtonColor);
                    try {
                        // Left and middle parsing happen before the right button. Settings already
                        // applied stay in place if the right-button type is rejected.
                        parseLeftParams(backButtonJson);

                        parseMiddleParams(titleJson);

                        // When showTopRightButton is true but rightButton is absent,
                        // parseRightParams does nothing. The right button is then neither shown
                        // nor hidden.
                        if (showTopRightButton) {
                            parseRightParams(rightButtonJson, callbackId);
                        } else {
                            context.hideRightButton();
                        }
                    } catch (JSONException e) {
                        failed[0] = true;
                        sendJsErrorMsg(e.getMessage(), callbackId);
                    }
                }
            });


            // Stays 0 when the platform has no status_bar_height dimension. Later margins then add
            // nothing for the status bar.
            int result = 0;
            // getIdentifier returns 0 when the resource is not found, so only a positive id is
            // read.
            int resourceId = context.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getContext().getResources().getDimensionPixelSize(resourceId);
            }

            // Status bar height, used for the title margin, for the root and web view offsets, and
            // as the scroll distance over which the title background fades in.
            final int finalStatusBarHeight1 = result;
            // Second UI-thread pass. It is posted after the first from the same thread, so it runs
            // after the first and can see failed set by it.
            context.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //沉浸式处理
                        Window window = context.getContext().getWindow();
                        // Three cases follow. isGradient true switches to a transparent status bar
                        // drawn over the content. isGradient false restores the normal layout. A
                        // missing isGradient restores the layout in the same way, but without
                        // setting the background colour again. Below Lollipop with isGradient
                        // present, only the default text and button colours are reset.
                        if (args.has("isGradient")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                // getBoolean throws for a value that is not a boolean. The inner
                                // catch reports that unless the first pass already failed.
                                if (args.getBoolean("isGradient")) {
                                    // This exact pair of flags is what the restore branches later
                                    // compare against. Adding any other flag here would stop them
                                    // from recognising the immersive state.
                                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                    window.setStatusBarColor(Color.TRANSPARENT);
                                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                                    // Overrides the background colour set by the first pass. The
                                    // title background now comes only from the scroll handling
                                    // below.
                                    context.setTitleBarBackgroundColor(Color.TRANSPARENT);
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                    layoutParams.setMargins(0, 0, 0, 0);
                                    context.getWebView().setLayoutParams(layoutParams);

                                    // The title keeps titleHeight but is pushed down by the status
                                    // bar height, so it sits below the now transparent status bar.
                                    // The web view, with no margins, starts at the top of the
                                    // screen.
                                    RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
                                    rlLayoutParams.height = titleHeight;

                                    rlLayoutParams.setMargins(0, finalStatusBarHeight1, 0, 0);
                                    context.getContentTitleView().setLayoutParams(rlLayoutParams);


                                    // Only on API 21 and 22 is the root view's margin also
                                    // cleared. The restore branches put it back to the status bar
                                    // height for the same range.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                        layoutParams2.setMargins(0, 0, 0, 0);
                                        context.getRootView().setLayoutParams(layoutParams2);

                                    }

                                    // Colour the bar switches to once the page has scrolled. It
                                    // defaults to -1 (white) when absent or invalid.
                                    int b1 = -1;
                                    final int scrollAfterColor;
                                    if (args.has("scrollAfterColor") && !TextUtils.isEmpty(args.getString("scrollAfterColor"))) {
                                        if (colorIsRight(args.getString("scrollAfterColor"))) {
                                            b1 = Color.parseColor(args.getString("scrollAfterColor"));
                                        }
                                    }
                                    scrollAfterColor = b1;

                                    // The starting title colour follows the title fontColor, and
                                    // otherwise the darker bundled colour. Comparing it with
                                    // scrollAfterColor decides whether scroll-driven recolouring
                                    // is needed.
                                    int b2 = context.getContext().getResources().getColor(R.color.bp_telterex_color_242424);
                                    if (titleJson != null && titleJson.has("fontColor") && !TextUtils.isEmpty(titleJson.getString("fontColor"))) {
                                        if (colorIsRight(titleJson.getString("fontColor"))) {
                                            b2 = Color.parseColor(titleJson.getString("fontColor"));
                                        }
                                    }

                                    final int beginMiddleTextColor = b2;
                                    // The starting right-button colour is taken from the right
                                    // button only when that button is to be shown.
                                    int b3 = context.getContext().getResources().getColor(R.color.bp_telterex_color_464646);
                                    if (showTopRightButton && rightButtonJson != null && rightButtonJson.has("fontColor") && !TextUtils.isEmpty(rightButtonJson.getString("fontColor"))) {
                                        if (colorIsRight(rightButtonJson.getString("fontColor"))) {
                                            b3 = Color.parseColor(rightButtonJson.getString("fontColor"));
                                        }
                                    }
                                    final int beginRightTextColor = b3;

                                    // View.OnScrollChangeListener exists only from API 23. Older
                                    // versions get a fixed background instead.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Equal start and scrolled colours mean there is nothing
                                        // to fade, so the bar is simply made white.
                                        if (beginMiddleTextColor != scrollAfterColor) {
                                            context.setScrollListener(new View.OnScrollChangeListener() {
                                                float scale = 0;

                                                @Override
                                                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                                    // Fully scrolled, where scrollY equals the web
                                                    // view's measured height: the scrolled colour is
                                                    // applied and the background is made opaque white.
                                                    if (context.getWebView().getMeasuredHeight() == scrollY) {
                                                        context.getTitleView().setTextColor(scrollAfterColor);
                                                        context.getTvRight().setTextColor(scrollAfterColor);
                                                        context.getTvClose().setTextColor(scrollAfterColor);
                                                        context.getContentTitleView().setBackgroundColor(Color.WHITE);
                                                    } else if (scrollY == 0) {
                                                        // Back at the top, the starting colours and a
                                                        // transparent background are restored.
                                                        context.getTitleView().setTextColor(beginMiddleTextColor);
                                                        context.getTvRight().setTextColor(beginRightTextColor);
                                                        context.getTvClose().setTextColor(finalCloseButtonColor);
                                                        context.getIvGoBack().setColorFilter(finalBackButtonColor);
                                                        context.getContentTitleView().setBackgroundColor(Color.TRANSPARENT);

                                                    } else {
                                                        // The switch uses the previous offset, oldScrollY,
                                                        // against the status bar height. With a height of
                                                        // 72, an old offset of 100 gives the scrolled
                                                        // colours and 50 gives the starting ones.
                                                        if (oldScrollY > finalStatusBarHeight1) {
                                                            context.getTitleView().setTextColor(scrollAfterColor);
                                                            context.getTvRight().setTextColor(scrollAfterColor);
                                                            context.getTvClose().setTextColor(scrollAfterColor);
                                                            context.getIvGoBack().setColorFilter(scrollAfterColor);
                                                        } else {
                                                            context.getTitleView().setTextColor(beginMiddleTextColor);
                                                            context.getTvRight().setTextColor(beginRightTextColor);
                                                            context.getTvClose().setTextColor(finalCloseButtonColor);
                                                            context.getIvGoBack().setColorFilter(finalBackButtonColor);
                                                        }
                                                        // The fraction of the status bar height scrolled
                                                        // sets the background opacity. With a height of 72
                                                        // and oldScrollY 36, scale is 0.5, alpha is 127 and
                                                        // the background is half-white. With a height of 0,
                                                        // any positive offset gives an infinite scale, which
                                                        // means white.
                                                        scale = Math.abs((float) oldScrollY / finalStatusBarHeight1);
                                                        if (scale <= 0) {
                                                            context.getContentTitleView().setBackgroundColor(Color.TRANSPARENT);
                                                        } else if (scale >= 1) {
                                                            context.getContentTitleView().setBackgroundColor(Color.WHITE);
                                                        } else {
                                                            // Math.abs keeps scale non-negative, so this branch
                                                            // covers only values strictly between 0 and 1.
                                                            context.getContentTitleView().setBackgroundColor(Color.argb((int) (scale * 255), 255, 255, 255));
                                                        }
                                                    }
                                                }
                                            });

                                        } else {
                                            // Same colours at the top and after scrolling: the bar
                                            // stays white and an empty scroll listener is
                                            // installed.
                                            context.getContentTitleView().setBackgroundColor(Color.WHITE);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                context.setScrollListener(new View.OnScrollChangeListener() {
                                                    @Override
                                                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                                                    }
                                                });
                                            }

                                        }
                                    } else {
                                        // Before API 23 there is no scroll listener. The bar stays
                                        // transparent when the colours differ and white when they
                                        // match.
                                        if (beginMiddleTextColor != scrollAfterColor) {
                                            context.getContentTitleView().setBackgroundColor(Color.TRANSPARENT);
                                        } else {
                                            context.getContentTitleView().setBackgroundColor(Color.WHITE);
                                        }
                                    }
                                } else {
                                    // Re-applies the colour parsed from backgroundColor, or white
                                    // when none was valid.
                                    context.setTitleBarBackgroundColor(backgroundColor);
                                    // The restore runs only when the flags equal exactly the pair
                                    // set by the gradient path. Otherwise the layout is left as it
                                    // is.
                                    if (window.getDecorView().getSystemUiVisibility() ==
                                            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)) {
                                        // On API 21 and 22 the root view is moved below the status
                                        // bar, so the web view needs only the title height as its
                                        // offset. light status bar styling is then applied through
                                        // SystemBarUtils.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                            layoutParams.setMargins(0, finalStatusBarHeight1, 0, 0);
                                            context.getRootView().setLayoutParams(layoutParams);

                                            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                            layoutParams2.setMargins(0, titleHeight, 0, 0);
                                            context.getWebView().setLayoutParams(layoutParams2);


                                            RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                                                    RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
                                            rlLayoutParams.height = titleHeight;
                                            rlLayoutParams.setMargins(0, 0, 0, 0);
                                            context.getContentTitleView().setLayoutParams(rlLayoutParams);

                                            SystemBarUtils.lightStatusBar(context.getContext());
                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // From API 23 the root is not moved. The web view is
                                            // offset by title plus status bar, for example 120 +
                                            // 72 = 192, and the title sits just under the status
                                            // bar.
                                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                            layoutParams.setMargins(0, titleHeight + finalStatusBarHeight1, 0, 0);
                                            context.getWebView().setLayoutParams(layoutParams);


                                            RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                                                    RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
                                            rlLayoutParams.height = titleHeight;
                                            rlLayoutParams.setMargins(0, finalStatusBarHeight1, 0, 0);
                                            context.getContentTitleView().setLayoutParams(rlLayoutParams);

                                        }
                                    }
                                    // An empty listener is passed, so no recolouring on scroll is
                                    // set up by this call.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        context.setScrollListener(new View.OnScrollChangeListener() {
                                            @Override
                                            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                                            }
                                        });
                                    }

                                }
                            } else {
                                // Already running on the UI thread, so runOnUiThread runs this at
                                // once. It resets the title, close, back and right colours to the
                                // bundled defaults.
                                context.getContext().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        context.getTitleView().setTextColor(context.getContext().getResources().getColor(R.color.bp_telterex_color_242424));
                                        context.setCloseButtonColor(context.getContext().getResources().getColor(R.color.bp_telterex_color_464646));
                                        context.getIvGoBack().setColorFilter(context.getContext().getResources().getColor(R.color.bp_telterex_color_464646));
                                        context.getTvClose().setTextColor(context.getContext().getResources().getColor(R.color.bp_telterex_color_464646));
                                        context.getTvRight().setTextColor(context.getContext().getResources().getColor(R.color.bp_telterex_color_464646));

                                    }
                                });
                            }
                        } else {
                            // Same restore as the isGradient false case, keyed on the same exact
                            // flag pair.
                            if (window.getDecorView().getSystemUiVisibility() ==
                                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                    layoutParams.setMargins(0, finalStatusBarHeight1, 0, 0);
                                    context.getRootView().setLayoutParams(layoutParams);

                                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                    layoutParams2.setMargins(0, titleHeight, 0, 0);
                                    context.getWebView().setLayoutParams(layoutParams2);


                                    RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
                                    rlLayoutParams.height = titleHeight;
                                    rlLayoutParams.setMargins(0, 0, 0, 0);
                                    context.getContentTitleView().setLayoutParams(rlLayoutParams);
                                    SystemBarUtils.lightStatusBar(context.getContext());
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                    layoutParams.setMargins(0, titleHeight + finalStatusBarHeight1, 0, 0);
                                    context.getWebView().setLayoutParams(layoutParams);


                                    RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
                                    rlLayoutParams.height = titleHeight;
                                    rlLayoutParams.setMargins(0, finalStatusBarHeight1, 0, 0);
                                    context.getContentTitleView().setLayoutParams(rlLayoutParams);

                                }
                            }
                            // Also passes an empty scroll listener when isGradient is absent.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                context.setScrollListener(new View.OnScrollChangeListener() {
                                    @Override
                                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                                    }
                                });
                            }

                        }

                        // Success is sent only if the first pass reported no error, so at most one
                        // reply reaches callbackId from the two passes.
                        if (!failed[0]) {
                            sendJsSuccessMsg(callbackId);
                        }
                    } catch (JSONException e) {
                        // Stays silent if the first pass already answered, which avoids a second
                        // reply for the same callback.
                        if (!failed[0]) {
                            sendJsErrorMsg(e.getMessage(), callbackId);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // Reached only by JSON errors raised before either runnable was posted.
            sendJsErrorMsg(e.getMessage(), callbackId);
        }
    }


    /**
     * A usable activity needs a non-null context and activity. The activity must not be destroyed,
     * a check that applies only from API 17 where isDestroyed exists, and must not be finishing.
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

    /**
     * The override flag and the onclick handler are handed to the context as given. Neither key is
     * required.
     */
    private void parseLeftParams(JSONObject backButtonJson) throws JSONException {
        if (backButtonJson != null) {
            if (backButtonJson.has("override")) {
                context.setOverrideBackEvent(backButtonJson.getBoolean("override"));
            }
            if (backButtonJson.has("onclick")) {
                context.setOnClickLeftButton(backButtonJson.getString("onclick"));
            }
        }
    }

    /**
     * A title that is empty or that StringUtils.isSpecialChar rejects is replaced by the app name,
     * or by a fixed fallback string when the app name is empty. A fontColor that fails the pattern
     * is silently ignored.
     */
    private void parseMiddleParams(JSONObject titleJson) throws JSONException {
        if (titleJson != null) {
            if (titleJson.has("text")) {
                String titleText = titleJson.getString("text");
                if (TextUtils.isEmpty(titleText) || StringUtils.isSpecialChar(titleText)) {
                    if (!TextUtils.isEmpty(context.getAppName())) {
                        context.getTitleView().setText(context.getAppName());
                    } else {
                        context.getTitleView().setText("翼支付");
                    }
                } else {
                    context.getTitleView().setText(titleText);
                }
            }
            //字体颜色，请求格式为：支持透明度RGB(A)和普通色值
            if (titleJson.has("fontColor")) {
                if (colorIsRight(titleJson.getString("fontColor"))) {
                    context.getTitleView().setTextColor(Color.parseColor(titleJson.getString("fontColor")));
                }
            }
        }
    }

    /**
     * Returns true only for '#' with 6 or 8 hex digits, which keeps Color.parseColor from
     * receiving other formats.
     */
    private boolean colorIsRight(String color) {
        return Pattern.matches(colorPattern, color);
    }

    /**
     * The onclick handler is set before the type is checked, so it stays set even when the type is
     * rejected.
     */
    private void parseRightParams(JSONObject jobject, String callbackId) throws JSONException {
        if (jobject != null) {
            if (jobject.has("onclick")) {
                context.setOnClickRightButton(jobject.getString("onclick"));
            }
            // Only "text" and "pic" are accepted. Any other value, or a missing type, throws. The
            // first UI pass catches that and reports it as an error.
            if (jobject.has("type")) {
                if (jobject.getString("type").equals("text")) {
                    parseRightText(jobject);
                } else if (jobject.getString("type").equals("pic")) {
                    parseRightImage(jobject);
                } else {
                    throw new JSONException("type error");
                }
            } else {
                throw new JSONException("type error");
            }
        }
    }

    /**
     * The image view is shown even without imgUrl. The image is loaded only when imgUrl is given
     * and the activity is still usable, since Glide.with needs a live activity.
     */
    private void parseRightImage(JSONObject jobject) throws JSONException {
        context.showIvRight();
        if (jobject.has("imgUrl") && check()) {
            Glide.with(context.getContext()).load(jobject.getString("imgUrl")).into(context.getIvRight());
        }
    }

    /**
     * Shows the text view first. Then text and a valid fontColor are applied if present, and an
     * invalid colour is ignored.
     */
    private void parseRightText(JSONObject jobject) throws JSONException {
        context.showTvRight();
        if (jobject.has("text")) {
            context.getTvRight().setText(jobject.getString("text"));
        }
        if (jobject.has("fontColor")) {
            if (colorIsRight(jobject.getString("fontColor"))) {
                context.getTvRight().setTextColor(Color.parseColor(jobject.getString("fontColor")));
            }
        }
    }


    /**
     * Opens a URL in one of three ways, or closes the current screen. inBrowser and url are
     * required, and a missing one throws JSONException, which is reported to the callback. The
     * branches that run send nothing back.
     */
    @JSAction("openBrowser")
    public void openBrowser(final JSONObject jsonObject, final String callbackId) {

        try {
            boolean inBrowser = jsonObject.getBoolean("inBrowser");

            // limited and closeView default to false when absent.
            boolean limited = jsonObject.has("limited") ? jsonObject.getBoolean("limited") : false;

            String url = jsonObject.getString("url");
            boolean closeView = jsonObject.has("closeView") ? jsonObject.getBoolean("closeView") : false;
            // closeView takes priority over the other flags. url is still read before this point,
            // so it must be present even when only closing.
            if (closeView) {
                if (context != null) {
                    context.getContext().finish();
                }
            } else if (inBrowser) {
                openSystemBrowser(url);
            } else if (limited) {
                goToH5WithoutInteraction(url);
            } else {
                goToH5WithInteraction(url);
            }
        } catch (JSONException e) {
            sendJsErrorMsg(e.getMessage(), callbackId);
        }

    }

    /**
     * 带交互
     *
     * @param url
     */
    private void goToH5WithInteraction(String url) {
        // Opens the URL in this app's WebActivity, passed as the launch_url extra, without the
        // limited extra.
        if (context != null) {
            //带交互
            Intent intent = new Intent(context.getContext(), WebActivity.class);
            intent.putExtra("launch_url", url);
            context.getContext().startActivity(intent);
        }
    }

    /**
     * 不带交互
     *
     * @param url
     */
    private void goToH5WithoutInteraction(String url) {
        // Same as the other WebActivity launch, except that limited=true is added for WebActivity
        // to read.
        if (context != null) {
            Intent intent = new Intent(context.getContext(), WebActivity.class);
            intent.putExtra("launch_url", url);
            intent.putExtra("limited", true);
            context.getContext().startActivity(intent);
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it. Only JSONException is caught in
     * openBrowser, so other exceptions from starting the activity go back to the caller.
     */
    private void openSystemBrowser(String url) {
        if (context != null) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            context.getContext().startActivity(it);
        }
    }

    /**
     * A missing key gives false. A present value must be a boolean, or a string that org.json
     * reads as one, otherwise getBoolean throws JSONException.
     */
    private boolean getBooleanFromJson(JSONObject jsonObject, String key) throws JSONException {
        boolean isTrue = false;
        if (jsonObject.has(key)) {
            isTrue = jsonObject.getBoolean(key);
        }
        return isTrue;
    }


}
