/*
 * Title bar built as a RelativeLayout that inflates its own layout and holds a left icon, a second
 * left text, a middle title and a right text. Each constructor inflates the same layout. The
 * setters forward text, resource ids or drawables to the matching child, and the drawable setters
 * change a view's background rather than its text.
 */
package telterex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsato.plugin.R;

public class TitleView extends RelativeLayout {

    private TextView mTvMiddle;
    private TextView mTvLeftSecond;
    private TextView mTvRight;
    private ImageView mIvLeft;

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot true makes the layout's views children of this RelativeLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.bp_telterex_web_title_view, this, true);
        mIvLeft = this.findViewById(R.id.bp_telterex_iv_left);
        mTvLeftSecond = this.findViewById(R.id.bp_telterex_tv_left_second1);
        mTvMiddle = this.findViewById(R.id.bp_telterex_tv_middle);
        mTvRight = this.findViewById(R.id.bp_telterex_tv_right);
    }

    public void setLeftSecondText(String text) {
        mTvLeftSecond.setText(text);
    }

    public void setLeftSecondText(CharSequence text) {
        mTvLeftSecond.setText(text);
    }

    public void setLeftSecondText(int resid) {
        mTvLeftSecond.setText(resid);
    }

    /**
     * Sets the drawable as the second left view's background; any text it has stays.
     */
    public void setLeftSecondText(Drawable drawable) {
        mTvLeftSecond.setBackground(drawable);
    }

    public void setMiddleText(String text) {
        mTvMiddle.setText(text);
    }

    public void setMiddleText(CharSequence text) {
        mTvMiddle.setText(text);
    }

    public void setMiddleText(int resid) {
        mTvMiddle.setText(resid);
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
    }

    public void setRightText(CharSequence text) {
        mTvRight.setText(text);
    }

    public void setRightText(int resid) {
        mTvRight.setText(resid);
    }

    /**
     * The right element is a TextView, so its image is set as the background.
     */
    public void setRightImage(Drawable drawable) {
        mTvRight.setBackground(drawable);
    }

    public void setRightImage(int resid) {
        mTvRight.setBackgroundResource(resid);
    }

    /**
     * true hides the whole bar with GONE, so it takes no space; false shows it.
     */
    public void setTitleLayoutVisibility(boolean hide) {
        if (hide) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * The getters give direct access to the child views for changes the setters do not cover, such
     * as click listeners.
     */
    public TextView getTvMiddle() {
        return mTvMiddle;
    }

    public TextView getTvRight() {
        return mTvRight;
    }

    public TextView getTvLeftSecond() {
        return mTvLeftSecond;
    }

    /**
     * Toggles only the second left text, using GONE rather than INVISIBLE so that it takes no
     * space when hidden.
     */
    public void showCloseButton(boolean visible) {
        if (visible) {
            mTvLeftSecond.setVisibility(View.VISIBLE);
        } else {
            mTvLeftSecond.setVisibility(View.GONE);
        }
    }
}
