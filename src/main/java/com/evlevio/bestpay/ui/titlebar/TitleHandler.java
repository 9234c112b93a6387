/*
 * Copies every setting held by a TitleBuilder onto the views of a TitleViewHolder in one pass, run
 * through TitleLayout.update. For each of the three sections it sets visibility and enabled state,
 * then icon, text, text color and listeners, and last the progress bar and the background of the
 * whole layout. The helpers hide an icon or text view whose value is empty, so the builder's
 * text-or-icon choice for a side decides which child shows.
 */
package com.evlevio.bestpay.ui.titlebar;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Custom controls to modify the data handling class
 */
final class TitleHandler {
    static void handle(TitleBuilder builder, TitleViewHolder holder) {

        setViewVisibility(holder.leftLayout, builder.isHideLeft());
        setViewVisibility(holder.middleLayout, builder.isHideMiddle());
        setViewVisibility(holder.rightLayout, builder.isHideRight());

        holder.leftLayout.setEnabled(!builder.isDisableLeft());
        holder.middleLayout.setEnabled(!builder.isDisableMiddle());
        holder.rightLayout.setEnabled(!builder.isDisableRight());

        // The back arrow takes the left icon slot, so showLeftBack overrides any left icon id, and
        // leftBackTV is visible only in that case.
        if (builder.isShowLeftBack()) {
            loadImageResID(holder.leftIV, TitleViewHolder.LEFT_BACK_ICON_RES);
        } else {
            loadImageResID(holder.leftIV, builder.getLeftIconResID());
        }
        holder.leftBackTV.setVisibility(builder.isShowLeftBack() ? View.VISIBLE : View.GONE);
        loadImageResID(holder.middleIV, builder.getMiddleIconResID());
        loadImageResID(holder.rightIV, builder.getRightIconResID());

        loadTextStr(holder.leftTV, builder.getLeftTextStr());
        loadTextStr(holder.middleTV, builder.getMiddleTextStr());
        loadTextStr(holder.rightTV, builder.getRightTextStr());

        loadColor(holder.leftTV, builder.getLeftTextColor());
        loadColor(holder.middleTV, builder.getMiddleTextColor());
        loadColor(holder.rightTV, builder.getRightTextColor());

        // Listeners are only ever added here: a null from the builder leaves the view's current
        // listener in place.
        loadClickListener(holder.leftLayout, builder.getLeftClick());
        loadClickListener(holder.middleLayout, builder.getMiddleClick());
        loadClickListener(holder.rightLayout, builder.getRightClick());

        loadTouchListener(holder.leftLayout, builder.getLeftTouch());
        loadTouchListener(holder.middleLayout, builder.getMiddleTouch());
        loadTouchListener(holder.rightLayout, builder.getRightTouch());

        holder.leftProgressBar.setVisibility(builder.isShowLeftProgressBar() ? View.VISIBLE
                : View.GONE);

        loadColor(holder.wholeLayout, builder.getBackgroundColor());
    }

    private static void loadClickListener(View view, View.OnClickListener l) {
        if (l != null) {
            view.setOnClickListener(l);
        }
    }

    private static void loadTouchListener(View view, View.OnTouchListener l) {
        if (l != null) {
            view.setOnTouchListener(l);
        }
    }

    /**
     * Text views get a text color and anything else a background color; the value is applied as
     * given, including the default 0, which as #aarrggbb has zero alpha.
     */
    private static void loadColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    private static void loadTextStr(TextView view, String str) {
        if (!TextUtils.isEmpty(str)) {
            view.setVisibility(View.VISIBLE);
            view.setText(str);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private static void loadImageResID(ImageView iv, int id) {
        if (id != TitleBuilder.INT_RESOURCE_NONE) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(id);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility changes only when moving between VISIBLE and hidden: hiding a view that is
     * already INVISIBLE or GONE keeps its state, for example INVISIBLE stays INVISIBLE rather than
     * becoming GONE, and showing a VISIBLE view does nothing.
     */
    private static void setViewVisibility(View view, boolean isHide) {
        int previousVisibility = view.getVisibility();
        if (isHide && previousVisibility != View.VISIBLE) {
            return;
        }
        if (!isHide && previousVisibility == View.VISIBLE) {
            return;
        }

        view.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }
}
