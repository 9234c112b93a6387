/*
 * Overlay placed over an activity's content area that shows either a loading state or a
 * load-failed state. The constructor inflates the overlay without attaching it. loading() and
 * loadFail() choose which inner layout is visible and add the overlay to the content view when it
 * has no parent, while hide() only sets it GONE and leaves it attached. A Builder carries optional
 * texts, colors and a reload click listener and applies them to a new or existing instance,
 * leaving layout defaults wherever a value is unset.
 */
package telterex.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsato.plugin.R;

public class InpageLoadingView {

    private Activity activity;
    private View loadingView;
    /**
     * Static, so a change here affects every instance constructed afterwards.
     */
    protected static int layoutId = R.layout.bp_telterex_loading_layout_inpage;

    public InpageLoadingView(Activity a){
        this.activity = a;
        // A new instance has no view yet, so the layout is inflated on each construction.
        if(loadingView == null){
            LayoutInflater layout = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The content view is passed only so the root's layout params suit it; attachToRoot
            // false keeps the overlay detached until loading or loadFail adds it.
            loadingView = layout.inflate(layoutId, activity.findViewById(android.R.id.content), false);
        }
    }

    /**
     * Applies builder values to the overlay. Each helper skips its value when unset (empty text,
     * color 0, null listener), so earlier values or layout defaults remain.
     */
    private void update(Builder builder){
        TextView tv_status = loadingView.findViewById(R.id.bp_telterex_loaing_status_tv);
        setTextViewStr(tv_status, builder.loadingText);
        setTextColor(tv_status, builder.textColor);

        View loadFailLayout = loadingView.findViewById(R.id.bp_telterex_load_fail_layout);
        // The listener goes on the whole failure layout, so a tap anywhere on it triggers the
        // reload.
        setOnClicklistenr(loadFailLayout, builder.reloadClickListener);

        TextView loadFailTv = loadingView.findViewById(R.id.bp_telterex_load_fail_tv);
        setTextViewStr(loadFailTv, builder.loadFailText);
        setTextColor(loadFailTv, builder.loadFailTvColor);
    }

    public void loading(){
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.findViewById(R.id.bp_telterex_loading_layout).setVisibility(View.VISIBLE);
        this.loadingView.findViewById(R.id.bp_telterex_load_fail_layout).setVisibility(View.GONE);

        // Adding a view that already has a parent throws, so it is added only while it has none
        // (another instance's view may carry the same id).
        if(this.loadingView.getParent() == null){
            ((ViewGroup)this.activity.findViewById(android.R.id.content)).addView(this.loadingView);
        }
    }

    /**
     * Reports the overlay's own visibility, not whether it is attached; after hide() this is GONE
     * while the view is still in the hierarchy.
     */
    public int getViewVisible() {
        if (loadingView != null){
            return loadingView.getVisibility();
        }
        return View.GONE;
    }

    public void loadFail(){
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.findViewById(R.id.bp_telterex_loading_layout).setVisibility(View.GONE);
        this.loadingView.findViewById(R.id.bp_telterex_load_fail_layout).setVisibility(View.VISIBLE);

        if(this.loadingView.getParent() == null){
            ((ViewGroup)this.activity.findViewById(android.R.id.content)).addView(this.loadingView);
        }
    }

    /**
     * Same switch as loadFail(), but the overlay is added to the content view only when hasView is
     * true. With false it appears only if it is already attached.
     */
    public void loadFail(boolean hasView) {
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.findViewById(R.id.bp_telterex_loading_layout).setVisibility(View.GONE);
        this.loadingView.findViewById(R.id.bp_telterex_load_fail_layout).setVisibility(View.VISIBLE);

        if(hasView && this.loadingView.getParent() == null){
            ((ViewGroup)this.activity.findViewById(android.R.id.content)).addView(this.loadingView);
        }
    }

    public void hide(){
        this.loadingView.setVisibility(View.GONE);
    }

    private void setTextViewStr(TextView textView, String str){
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
    }

    private void setTextColor(TextView textView, int textColor) {
        // Zero means unset, so a fully transparent color value cannot be applied through this
        // helper.
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
    }

    private void setOnClicklistenr(View view, View.OnClickListener listener) {
        if (listener != null) {
            view.setOnClickListener(listener);
        }
    }

    public static Builder builder(){
        return new Builder();
    }

    public static class Builder{
        /**
         * Empty strings and zero colors are the unset markers that the helper setters skip.
         */
        private String loadingText = "";
        private String loadFailText = "";
        private int textColor = 0;
        private int loadFailTvColor = 0;
        private View.OnClickListener reloadClickListener;

        public Builder(){

        }

        public Builder loadingText(String str){
            this.loadingText = str;
            return this;
        }
        public Builder loadingTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder loadFailText(String str){
            this.loadFailText = str;
            return this;
        }
        public Builder loadFailTextColor(int textColor){
            this.loadFailTvColor = textColor;
            return this;
        }
        public Builder reloadOnClick(View.OnClickListener listener){
            this.reloadClickListener = listener;
            return this;
        }

        public InpageLoadingView build(Activity a){
            InpageLoadingView inpageLoadingView = new InpageLoadingView(a);
            inpageLoadingView.update(this);
            return inpageLoadingView;
        }

        /**
         * Reapplies these values to an existing overlay, for example to change the failure text
         * later. A null target is ignored.
         */
        public void update(InpageLoadingView inpageLoadingView){
            if (inpageLoadingView != null) {
                inpageLoadingView.update(this);
            }
        }
    }

}
