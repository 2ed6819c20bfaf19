/*
 * A RelativeLayout card that shows a book's cover, bracketed title, author and description, opens
 * the stored link as a web page when the card area is tapped, and hides itself when the cancel
 * icon is tapped. Each constructor inflates view_book_link into the view and binds the children;
 * setBookInfo fills them and stores the link that a later click uses. After its own handling,
 * onClick forwards the clicked view to the optional OnListener set through setOnViewClick.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BookLinkView extends RelativeLayout implements View.OnClickListener{

    private OnListener listener;
    /**
     * Null until setBookInfo runs; it is the address passed to showWebPage on a card click.
     */
    private String    mBookLink;
    @Bind(R.id.book_link_cover)
    protected ImageView mCover;
    @Bind(R.id.book_link_name)
    protected TextView mName;
    @Bind(R.id.book_link_author)
    protected TextView mAuthor;
    @Bind(R.id.book_link_description)
    protected TextView mDescrption;
    @Bind(R.id.rlt_book_link)
    protected View container;
    @Bind(R.id.iv_cancle)
    protected ImageView mIvCancle;

    public BookLinkView(Context context) {
        super(context);
        init(context);
    }

    public BookLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BookLinkView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }



    private void init(Context context) {
        // Passing this as the root attaches the layout's children directly under this view, so
        // ButterKnife.bind(this, this) can find their ids.
        LayoutInflater.from(context).inflate(R.layout.view_book_link, this);
        ButterKnife.bind(this, this);
        // A tap on the root itself also reaches onClick; unless this view's own id equals one of
        // the two handled ids, the switch does nothing and only the OnListener hears it.
        setOnClickListener(this);
    }

    public void setBookInfo(String cover, String name, String author, String descrption, String link){
        ImageLoader.getInstance().displayImage(cover, mCover, Util.getImageLoaderOption());
        // A null name becomes the text "null" inside the 《 》 marks, because string concatenation
        // turns null into "null".
        mName.setText("《" + name + "》");
        mAuthor.setText(author);
        mDescrption.setText(descrption);
        mBookLink = link;
    }

    public void setIvCancleVisible(boolean status) {
        // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
        mIvCancle.setVisibility(status? VISIBLE : GONE);
        mIvCancle.setEnabled(true);
    }


    public void setOnViewClick(OnListener listener){
        this.listener = listener;
    }

    public interface OnListener{
        void onClick(View view);
    }

    /**
     * These ids match the ones the generated binder wires, so both children route their clicks
     * here.
     */
    @OnClick({R.id.rlt_book_link, R.id.iv_cancle})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlt_book_link:
                // getContext() is cast to Activity, so this view must be created with an Activity
                // context or the click throws ClassCastException.
                ActivityUtil.showWebPage((Activity) getContext(), mBookLink, "", true);
            break;
            case R.id.iv_cancle :
                // The whole card, not just the icon, is removed from layout and disabled.
                setVisibility(GONE);
                setEnabled(false);
            break;
        }
        // The listener runs after the built-in action for every click, including clicks on the
        // root.
        if(listener != null){
            listener.onClick(v);
        }
    }
}
