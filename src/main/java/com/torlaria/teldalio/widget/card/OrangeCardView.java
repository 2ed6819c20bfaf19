/*
 * Builds the orange-themed excerpt card on top of AbstractFounderTypefaceCardView. It inflates
 * view_card_orange, binds the orange_* views into the inherited card fields plus a title down
 * icon, paints a solid background color, and uses the Qk Founder typeface with dark and white
 * button drawables. When the head is set or the book name is edited, setHeadLayout caps the author
 * width and then moves the down icon according to how many lines the author takes. Body and
 * thought fields get no layout or line listeners here, and their typesetting is only left-aligned
 * gravity.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ExcerptEditText;
import com.torlaria.teldalio.widget.SimpleTextWatcher;

public class OrangeCardView extends AbstractFounderTypefaceCardView{

	/**
	 * Icon next to the title whose left margin setHeadLayout adjusts to the author's line count.
	 */
	private View mTitleIconDown;

	//想法写的时间，作者
	private ViewGroup mWriteInfoContainer;

    public OrangeCardView(Context context) {
        super(context);
    }

    public OrangeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrangeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrangeCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_card_orange;
    }

    @Override
    protected void initCardView(Context context) {
        // Background and minimum height are set before the orange_* views are looked up; the title
        // icon is fetched as a plain View because only its layout params are used.
        initContainer(context);
        mViewCardContainer = (LinearLayout)findViewById(R.id.view_card_orange);
        mThoughtTitleContainer = (ViewGroup)findViewById(R.id.orange_thought_title_container);
	    mWriteInfoContainer = (ViewGroup)findViewById(R.id.orange_write_info_container);
	    mTitleContainer = (ViewGroup)findViewById(R.id.orange_title_container);
        mEditContent = (ExcerptEditText)findViewById(R.id.orange_book_content_edit);
        mEditThought = (ExcerptEditText)findViewById(R.id.orange_thought_content_edit);
	    mWriteDate = (TextView)findViewById(R.id.orange_write_date);
	    mWriteAuthor = (EditText)findViewById(R.id.orange_write_author);
	    mTitleIconDown = findViewById(R.id.orange_title_down);
        mThoughtTitle = (TextView)findViewById(R.id.orange_thought_title);
        mEditBookName = (EditText)findViewById(R.id.orange_title_edit);
        mEditBookAuthor = (EditText)findViewById(R.id.orange_author_edit);
        mOriginalDate = (TextView)findViewById(R.id.orange_original_date);
        mTopQuotes = (TextView)findViewById(R.id.orange_top_mark);
        mBottomQuotes = (TextView)findViewById(R.id.orange_bottom_mark);
    }

    private void initContainer(Context context){
        // A fixed color parsed from a hex string is used instead of a background drawable.
        setBackgroundColor(Color.parseColor("#f9f6f4"));
        setCardMinHeight(CardTool.getMinHeight(context));
    }

    @Override
    protected void setHeadNameAndAuthor(String bookName, String court) {
        // Name, then the second argument as author, then setHeadLayout, which needs the author
        // text already in place to count its lines.
        setHeadNameText(bookName);
        setHeadAuthorText(court);
        setHeadLayout();
    }

    @Override
    protected void addEditHeadViewListener() {
        mEditBookName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher detaches itself so text that CardTool writes back does not re-enter
                // this callback, runs the icon layout again, then re-attaches for later edits.
                mEditBookName.removeTextChangedListener(this);
                CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
                setHeadLayout();
                mEditBookName.addTextChangedListener(this);
            }
        });
    }

    @Override
    protected void addEditBodyViewListener() {

    }

    @Override
    protected void addTextBodyViewListener() {

    }

    // 作者名换行时，调整下拉图标的左边距
    private void setHeadLayout(){
        // The max width is set first, then the author view and the icon go through Util.measure,
        // and only then is getLineCount read to choose the margin.
        getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
        Util.measure(getBookAuthorView());
        Util.measure(mTitleIconDown);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mTitleIconDown.getLayoutParams();
        // Example: an author that takes two lines gets a left margin of dipToPx(-23), one line
        // gets dipToPx(-11); top, right and bottom margins keep their current values, and the
        // params object is changed in place.
        if(getBookAuthorView().getLineCount() > 1){
            params.setMargins(dipToPx(-23), params.topMargin, params.rightMargin, params.bottomMargin);
        }else{
            params.setMargins(dipToPx(-11), params.topMargin, params.rightMargin, params.bottomMargin);
        }
    }

    private void setHeadNameText(String text){
        String markText = CardTool.filterFormBookTitle(text);
        CardTool.BookName bookName = CardTool.transformBookName(markText);
        // The transformed name goes through setTextSpan before it is set, so the view receives
        // that method's result rather than the bare text.
        getBookNameView().setText(setTextSpan(bookName.text));
    }

    @Override
    protected void defaultTypesetting() {
        // This style skips setTextStyle and only forces left gravity on both fields.
        mEditContent.setGravity(Gravity.LEFT);
        mEditThought.setGravity(Gravity.LEFT);
    }

    @Override
    protected void setTextTypefaceCustom() {
        setFounderQkTypeface();
    }

    @Override
    public void addFooterView(View currentView) {
        super.addFooterView(currentView);
    }

    @Override
    protected void showThoughtView(){
        super.showThoughtView();
        // The write-info row follows the thought section, shown right after the base class shows
        // it.
        mWriteInfoContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void hideThoughtView(){
        super.hideThoughtView();
        // GONE rather than INVISIBLE, so the hidden row takes no space.
        mWriteInfoContainer.setVisibility(GONE);
    }

	@Override
	public int thumbnailImage() {
		return R.drawable.review_orange;
	}

    @Override
    protected int itemMoreButtonStyle(){
        return R.drawable.btn_card_more_dark_selector;
    }

    @Override
    protected int itemOpenButtonStyle() {
        return R.drawable.btn_open_white_selector;
    }
}
