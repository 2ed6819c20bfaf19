/*
 * Shows a book header: cover, name with an optional tag image, author, collapsible "about" text
 * and four prefix/value summary rows. It inflates either a normal or a small layout, chosen by a
 * mode. Callers fill it through the individual setters or the grouped setReadInfoBook,
 * setReadInfoSummary and setLetUsReadFinishSummary. The open button expands or collapses the about
 * text by animating this view's layout height, and mBtnOpen's selected state records whether the
 * text is open. mExcerptAnimationStarting turns open and close calls into no-ops while an
 * animation is running.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 阅读书籍信息页面, 头部信息View(包括封面和简介)
 */
public class ReadInfoHeaderView extends RelativeLayout{

    @Bind(R.id.view_read_info_header_book_cover)
    protected ImageView mBookCover;
    @Bind(R.id.view_read_info_header_book_name_prefix)
    protected ImageView mBookNamePrefix;
    @Bind(R.id.view_read_info_header_book_name)
    protected TextView mBookName;
    @Bind(R.id.view_read_info_header_author_name)
    protected TextView mBookAuthorName;
    @Bind(R.id.view_read_info_header_book_about)
    protected ReadBookAboutView mBookAbout;

    @Bind(R.id.view_read_info_header_first_summary_prefix)
    protected TextView mFirstSummaryPrefix;
    @Bind(R.id.view_read_info_header_first_summary)
    protected TextView mFirstSummary;
    @Bind(R.id.view_read_info_header_second_summary_prefix)
    protected TextView mSecondSummaryPrefix;
    @Bind(R.id.view_read_info_header_second_summary)
    protected TextView mSecondSummary;
    @Bind(R.id.view_read_info_header_third_summary_prefix)
    protected TextView mThirdSummaryPrefix;
    @Bind(R.id.view_read_info_header_third_summary)
    protected TextView mThirdSummary;
    @Bind(R.id.view_read_info_header_fourth_summary_prefix)
    protected TextView mFourthSummaryPrefix;
    @Bind(R.id.view_read_info_have_header_fourth_summary)
    protected TextView mFourthSummary;
    /**
     * Besides being shown or hidden with the fourth row, this divider's visibility decides whether
     * setReadInfoSummary reveals that row.
     */
    @Bind(R.id.view_read_info_header_fourth_summary_divide)
    protected View mFourthDivide;

    /**
     * Selected means the about text is currently expanded, and onClickMoreButton reads this to
     * choose the direction.
     */
    @Bind(R.id.view_read_info_header_btn_open)
    protected ImageView mBtnOpen;
    /**
     * Picks the inflated layout and whether the big or small tag drawables are used.
     */
    private int mMode;

    /**
     * Any mode other than MODE_NORMAL, not only MODE_SMALL, gets the small layout and small tags.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_SMALL = 2;


    /**
     * This is the only constructor that takes a mode; the XML constructors always use MODE_NORMAL.
     */
    public ReadInfoHeaderView(Context context, int mode) {
        super(context);
        init(context, mode);
    }

    public ReadInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, MODE_NORMAL);
    }

    public ReadInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, MODE_NORMAL);
    }

    @RequiresApi(api=Build.VERSION_CODES.LOLLIPOP)
    public ReadInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, MODE_NORMAL);
    }

    private void init(Context context, int mode){
        mMode = mode;

        // The layout is inflated into this view, and ButterKnife binds afterwards, because the ids
        // resolve only once these children exist.
        inflate(context, mode == MODE_NORMAL ? R.layout.view_read_info_header_normal : R.layout.view_read_info_header_small, this);
        ButterKnife.bind(this, this) ;

        // Width fills the parent and height wraps content. Running an animation later replaces
        // this with a fixed pixel height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
        setLayoutParams(params);

        // The about text shows four lines when collapsed.
        mBookAbout.setCloseStatusMaxLines(4);
    }
    /**
     * 正文内容是否要开启更多的显示
     * @param openMore 是否需要更多
     */
    public void setOpenMoreAboutText(boolean openMore){
        // When true, the about view reports whether its text can be expanded, and the button is
        // shown or made INVISIBLE, so it keeps its layout space either way. When false, only the
        // ellipsis and the four-line limit are set again.
        if (openMore) {
            mBookAbout.setEllipsize(TextUtils.TruncateAt.END);
            mBookAbout.setOnCanOpenListener(new ReadBookAboutView.OnCanOpenMoreListener() {
                @Override
                public void canOpenMore(boolean open) {
                    mBtnOpen.setVisibility(open ? VISIBLE : INVISIBLE);
                }
            });
        } else {
            mBookAbout.setEllipsize(TextUtils.TruncateAt.END);
            mBookAbout.setCloseStatusMaxLines(4);
        }
    }

    /**
     * Limits the name and the author to one line each.
     */
    public void setBookNameAndAuthorSingleLine(){
        mBookName.setMaxLines(1);
        mBookAuthorName.setMaxLines(1);
    }

    @OnClick(R.id.view_read_info_header_btn_open)
    public void onClickMoreButton() {
        // A selected button means the text is open, so a click closes it; otherwise it opens.
        if(mBtnOpen.isSelected()){
            animatorClose();
        }else{
            animatorOpen();
        }
    }

    /**
     * Set when an animation starts and cleared in its end callback, so a second click during the
     * animation is ignored.
     */
    private boolean mExcerptAnimationStarting;
    /**
     * Texts up to this many lines animate for ANIM_DURATION milliseconds; longer texts scale with
     * their line count in getAnimDuration.
     */
    private static final int ANIM_DURATION_LINE_LIMIT = 30;
    private static final int ANIM_DURATION = 200;

    /**
     * mBookAbout.open() runs before the animator is built. The height then runs from the current
     * measured height to that height plus getDifferHeight(). For example, with a measured height
     * of 300 and a difference of 120, the height goes from 300 to 420. The button becomes selected
     * only when the animation ends.
     */
    public void animatorOpen(){
        if(mExcerptAnimationStarting) {
            return;
        }
        mExcerptAnimationStarting = true;
        mBookAbout.open();
        ValueAnimator animator = ValueAnimator.ofInt(getMeasuredHeight() , getMeasuredHeight() + mBookAbout.getDifferHeight());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the layout params. setLayoutParams
                // requests a new layout, so the view grows step by step.
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = getLayoutParams() ;
                params.height = value ;
                setLayoutParams(params);
            }
        });
        animator.addListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                mExcerptAnimationStarting = false;
                mBtnOpen.setSelected(true) ;
            }
        });
        animator.setDuration(getAnimDuration());
        animator.start() ;
    }

    /**
     * Shrinks from the measured height by getDifferHeight(). mBookAbout.close() runs only in the
     * end callback, so the text stays expanded while the height shrinks, and then the button is
     * deselected.
     */
    public void animatorClose() {
        if(mExcerptAnimationStarting) {
            return;
        }
        mExcerptAnimationStarting = true ;
        ValueAnimator animator = ValueAnimator.ofInt(getMeasuredHeight(), getMeasuredHeight() - mBookAbout.getDifferHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = getLayoutParams() ;
                params.height = value ;
                setLayoutParams(params);
            }
        });
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mExcerptAnimationStarting = false;
                mBtnOpen.setSelected(false) ;
                mBookAbout.close();
            }
        });
        animator.setDuration(getAnimDuration());
        animator.start() ;
    }

    /**
     * The multiplication happens before the integer division. 45 lines gives 200 * 45 / 30 = 300
     * ms, 60 lines gives 400 ms, and 30 or fewer lines gives 200 ms.
     */
    private int getAnimDuration() {
        return mBookAbout.getLineCount() > ANIM_DURATION_LINE_LIMIT ? ANIM_DURATION * mBookAbout.getLineCount() / ANIM_DURATION_LINE_LIMIT : ANIM_DURATION;
    }


    public void setBookCover(String cover){
        // ImageLoader loads the cover URI into mBookCover with the display options from
        // Util.getImageLoaderNoAnimOption().
        ImageLoader.getInstance().displayImage(cover, mBookCover, Util.getImageLoaderNoAnimOption());
    }
    public void setBookName(String bookName) {
        mBookName.setText(bookName);
    }
    public void setBookAuthorName(String authorName) {
        this.mBookAuthorName.setText(authorName );
    }
    public void setBookAbout(String bookAbount) {
        // Null, empty or whitespace-only text is replaced by the "empty" string resource. Any
        // other text is shown as given, without trimming.
        this.mBookAbout.setText(bookAbount == null || TextUtils.isEmpty(bookAbount.trim()) ?
                getResources().getString(R.string.view_read_info_header_book_about_empty) : bookAbount);
    }
    public void setFourthSummary(String fourSummary) {
        this.mFourthSummary.setText(fourSummary);
    }
    public void setFourthSummaryPrefix(String fourSummaryPrefix) {
        mFourthSummaryPrefix.setText(fourSummaryPrefix);
    }
    public void setSecondSummary(String secondSummary) {
        this.mSecondSummary.setText(secondSummary);
    }
    public void setSecondSummaryPrefix(String secondSummaryPrefix) {
        mSecondSummaryPrefix.setText(secondSummaryPrefix);
    }
    public void setThirdSummary(String thirdSummary) {
        this.mThirdSummary.setText(thirdSummary);
    }
    public void setThirdSummaryPrefix(String thirdSummaryPrefix) {
        mThirdSummaryPrefix.setText(thirdSummaryPrefix);
    }
    public void setFirstSummaryPrefix(String firstSummaryPrefix) {
        mFirstSummaryPrefix.setText(firstSummaryPrefix);
    }
    public void setFirstSummary(String firstSummary) {
        this.mFirstSummary.setText(firstSummary);
    }

    /**
     * A leadType of 0 selects the lead tag, and every other value selects the read tag, in big or
     * small size by mode. This makes the tag visible, and nothing in this class hides it again.
     */
    public void showBookNamePrefix(int leadType) {
        mBookNamePrefix.setVisibility(VISIBLE);
        mBookNamePrefix.setImageResource(leadType == 0 ? getLeadBookTag() : getReadBookTag());
    }

    private int getLeadBookTag() {
        return mMode == MODE_NORMAL ? R.drawable.leadbook_tag_big : R.drawable.leadbook_tag;
    }

    private int getReadBookTag(){
        return mMode == MODE_NORMAL ? R.drawable.readbook_tag_big : R.drawable.readbook_tag;
    }

    /**
     * Sets cover, name, author and about text in one call, using the same rules as the individual
     * setters.
     */
    public void setReadInfoBook(String bookCover, String bookName, String bookAuthorName, String bookAbout){
        setBookCover(bookCover);
        setBookName(bookName);
        setBookAuthorName(bookAuthorName);
        setBookAbout(bookAbout);
    }

    /**
     * The four prefixes are assigned to rows one to four, in argument order.
     */
    private void setReadInfoSummaryPrefix(String one, String two, String three, String four){
        setFirstSummaryPrefix(one);
        setSecondSummaryPrefix(two);
        setThirdSummaryPrefix(three);
        setFourthSummaryPrefix(four);
    }

    /**
     * With leadType 1, rows three and four get the app_currency string appended (for example "50"
     * becomes "50" followed by the currency) and earnest-money prefixes. Any other leadType keeps
     * the values as given, uses the excerpt prefixes, and shows the fourth row if ViewUtil.noShow
     * reports its divider as not shown. Rows one and two always use the time and number prefixes.
     */
    public void setReadInfoSummary(int leadType, String one, String two, String three, String four){
        String amount = getResources().getString(R.string.app_currency);

        setFirstSummary(one);
        setSecondSummary(two);

        if (leadType == 1) {
            setThirdSummary(three + amount);
            setFourthSummary(four + amount);

            setReadInfoSummaryPrefix(getResources().getString(R.string.view_read_info_header_time_prefix),
                    getResources().getString(R.string.view_read_info_header_number_prefix),
                    getResources().getString(R.string.view_read_info_header_participate_earnest_money_prefix),
                    getResources().getString(R.string.view_read_info_header_have_earnest_money_prefix));

        } else {
            setThirdSummary(three);
            setFourthSummary(four);

            setReadInfoSummaryPrefix(getResources().getString(R.string.view_read_info_header_time_prefix),
                    getResources().getString(R.string.view_read_info_header_number_prefix),
                    getResources().getString(R.string.view_read_info_header_excerpts_prefix),
                    getResources().getString(R.string.view_read_info_header_lead_publish_excerpts_prefix));
            if (ViewUtil.noShow(mFourthDivide)) {
                showFourthLine();
            }
        }
    }

    /**
     * Only the fourth value gets the currency suffix. Row visibility is left as it is.
     */
    public void setLetUsReadFinishSummary(String time, String number, String excerpts, String participate){
        setFirstSummary(time);
        setSecondSummary(number);
        setThirdSummary(excerpts);
        setFourthSummary(participate + getResources().getString(R.string.app_currency));

        setReadInfoSummaryPrefix(getResources().getString(R.string.view_read_info_header_time_prefix),
                getResources().getString(R.string.view_read_info_header_number_prefix),
                getResources().getString(R.string.view_read_info_header_excerpts_prefix),
                getResources().getString(R.string.view_read_info_header_have_earnest_money));
    }


    /**
     * The divider, value and prefix of the fourth row change visibility together.
     */
    private void showFourthLine(){
        mFourthDivide.setVisibility(VISIBLE);
        mFourthSummary.setVisibility(VISIBLE);
        mFourthSummaryPrefix.setVisibility(VISIBLE);
    }

    /**
     * GONE removes the row from layout entirely, unlike INVISIBLE.
     */
    private void hideFourthLine(){
        mFourthDivide.setVisibility(GONE);
        mFourthSummary.setVisibility(GONE);
        mFourthSummaryPrefix.setVisibility(GONE);
    }
}
