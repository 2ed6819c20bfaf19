/*
 * Fixed-width avatar cell built in code: a head image with a pendant image pinned to its
 * bottom-right corner. setHeaderSelect toggles the selection of the container and the head and
 * shows or hides the pendant. isHeaderSelect reads the head image's state. setHeaderDisable locks
 * the cell as selected and disabled, with a different head drawable.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlaria.teldalio.R;

public class ExcerptReleaseHeaderView extends RelativeLayout {

    private ImageView mHeadFollowView;
    private ImageView mDecorateView;

    public ExcerptReleaseHeaderView(Context context) {
        super(context);
        init(context);
    }

    public ExcerptReleaseHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExcerptReleaseHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int margin = context.getResources().getDimensionPixelSize(R.dimen.activity_community_tag_margin);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.activity_write_send_dialog_item_width), LayoutParams.WRAP_CONTENT);
        // The width comes from a dimension resource with wrap-content height, and the cell is
        // offset by a left margin.
        lp.setMargins(margin, 0, 0, 0);
        setLayoutParams(lp);
        mHeadFollowView = new ImageView(context);
        LayoutParams headViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The pendant's ALIGN_RIGHT and ALIGN_BOTTOM rules anchor to this id, and without it they
        // cannot find the head view.
        mHeadFollowView.setId(R.id.item_header_follow);
        mHeadFollowView.setBackgroundResource(R.drawable.item_head_follow_selector);
        addView(mHeadFollowView, headViewLp);
        mDecorateView = new ImageView(context);
        LayoutParams decorateLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        decorateLp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.item_header_follow);
        decorateLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_header_follow);
        int decorateMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_write_send_dialog_item_pendant);
        // The right margin pulls the pendant in from the head image's right edge.
        decorateLp.setMargins(0, 0, decorateMargin, 0);
        mDecorateView.setBackgroundResource(R.drawable.item_head_pendant_selector);
        // The pendant stays hidden until the header is selected.
        mDecorateView.setVisibility(INVISIBLE);
        addView(mDecorateView, decorateLp);
    }

    public void setHeaderSelect(boolean select) {
        if (select) {
            setSelected(select);
            mHeadFollowView.setSelected(true);
            mDecorateView.setVisibility(VISIBLE);
        } else {
            setSelected(select);
            mHeadFollowView.setSelected(false);
            // A disabled pendant, as setHeaderDisable leaves it, stays visible when the header is
            // deselected.
            if (mDecorateView.isEnabled()) {
                mDecorateView.setVisibility(INVISIBLE);
            }
        }
    }

    public boolean isHeaderSelect() {
        // Reads the head image rather than the container. setHeaderSelect and setHeaderDisable
        // always set both together.
        return mHeadFollowView.isSelected();
    }

    public void setHeaderDisable() {
        setSelected(true);
        // setEnabled on the container does not pass down to its children, so each child is
        // disabled as well.
        setEnabled(false);
        mHeadFollowView.setSelected(true);
        mHeadFollowView.setEnabled(false);
        mHeadFollowView.setBackgroundResource(R.drawable.fabu_follow_disable);
        mDecorateView.setVisibility(VISIBLE);
        mDecorateView.setEnabled(false);
    }
}
