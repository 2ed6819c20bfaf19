/*
 * Builds the light-themed excerpt card on top of AbstractFounderTypefaceCardView. It names the
 * layout to inflate, binds that layout's light_* views into the inherited card fields in
 * initCardView, and supplies the theme's repeating background, the Qk Founder typeface, the
 * thumbnail and the button drawables. Every other override reads views bound in initCardView, so
 * they work only after it has run. Book-name edits are passed through CardTool and then re-cap the
 * author width. Body and thought fields are styled with setTextStyle after layout, and in edit
 * mode each also gets a ContentLineListener.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ExcerptEditText;
import com.torlaria.teldalio.widget.SimpleTextWatcher;

public class LightCardView extends AbstractFounderTypefaceCardView{

    //想法写的时间，作者
    private ViewGroup mWriteInfoContainer;

    public LightCardView(Context context) {
        super(context);
	}

    public LightCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LightCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        // The inflated layout must contain every light_* id looked up in initCardView;
        // findViewById returns null for a missing id, and that field would stay null.
        return R.layout.view_card_light;
    }

    @Override
    protected void initCardView(Context context) {
        // Background and minimum height are applied before any child view is looked up; the height
        // comes from CardTool.getMinHeight for this context.
        initContainer(context);
        mViewCardContainer = (LinearLayout)findViewById(R.id.view_card_light);
        mThoughtTitleContainer = (ViewGroup)findViewById(R.id.light_thought_title_container);
        mTitleContainer = (ViewGroup)findViewById(R.id.light_title_container);
        mWriteInfoContainer = (ViewGroup)findViewById(R.id.light_write_info_container);
        mEditContent = (ExcerptEditText)findViewById(R.id.light_book_content_edit);
        mEditThought = (ExcerptEditText)findViewById(R.id.light_thought_content_edit);
        mWriteDate = (TextView)findViewById(R.id.light_write_date);
        mWriteAuthor = (EditText)findViewById(R.id.light_write_author);
        mThoughtTitle = (TextView)findViewById(R.id.light_thought_title);
        mEditBookName = (EditText)findViewById(R.id.light_title_edit);
        mEditBookAuthor = (EditText)findViewById(R.id.light_author_edit);
        mOriginalDate = (TextView)findViewById(R.id.light_original_date);
        mTopQuotes = (TextView)findViewById(R.id.light_top_mark);
        mBottomQuotes = (TextView)findViewById(R.id.light_bottom_mark);

    }

    /**
     * Protected rather than private, so a subclass may override it; it is the first step of
     * initCardView.
     */
    protected void initContainer(Context context){
        setBackgroundResource(R.drawable.background_light_repeat);
        setCardMinHeight(CardTool.getMinHeight(context));
    }

    @Override
    protected void setHeadNameAndAuthor(String bookName, String court) {
        // The name is filtered and transformed before display, the second argument is shown as the
        // author, and only then is the author's maximum width set.
        setHeadNameText(bookName);
        setHeadAuthorText(court);
        setHeadLayout();
    }

    @Override
    protected void addEditHeadViewListener() {
        // Every change to the book-name field is handed, with the count of inserted characters, to
        // CardTool.setExcerptBookName along with the EditText itself.
        mEditBookName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher detaches itself first so any text CardTool writes back into the
                // field does not re-enter this callback; it re-attaches at the end so later typing
                // is still seen.
                mEditBookName.removeTextChangedListener(this);
                CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
                setHeadLayout();
                mEditBookName.addTextChangedListener(this);
            }
        });
    }

    /**
     * Caps the author view at the width returned by getMaxAuthorWidth, so it cannot grow wider
     * than that.
     */
    private void setHeadLayout(){
        getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
    }

    private void setHeadNameText(String text){
        // Only the text field of the transformed BookName is displayed.
        String markText = CardTool.filterFormBookTitle(text);
        CardTool.BookName bookName = CardTool.transformBookName(markText);
        getBookNameView().setText(bookName.text);
    }

    @Override
    protected void addEditBodyViewListener() {
        // The global layout listener removes itself on its first call, so the style pass and the
        // ContentLineListener registration happen once; without the removal every later layout
        // would stack another ContentLineListener on the field.
        mEditContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mEditContent,this);
                setTextStyle(mEditContent);
                mEditContent.addTextChangedListener(new ContentLineListener(mEditContent));
            }
        });
        // Same one-shot pattern for the thought field, with its own listener and its own
        // ContentLineListener.
        mEditThought.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mEditThought,this);
                setTextStyle(mEditThought);
                mEditThought.addTextChangedListener(new ContentLineListener(mEditThought));
            }
        });
    }

    @Override
    protected void addTextBodyViewListener() {
        // Unlike addEditBodyViewListener, this only restyles each field on its next layout change
        // and attaches no text watcher; each listener removes itself so later layouts do not
        // restyle again.
        mEditContent.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mEditContent.removeOnLayoutChangeListener(this);
                setTextStyle(mEditContent);
            }
        });
        mEditThought.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mEditThought.removeOnLayoutChangeListener(this);
                setTextStyle(mEditThought);
            }
        });
    }

    @Override
    protected void defaultTypesetting() {
        // Styles both fields at once, without waiting for a layout pass.
        setTextStyle(mEditContent);
        setTextStyle(mEditThought);
    }

    @Override
    protected void setTextTypefaceCustom() {
        setFounderQkTypeface();
    }

    @Override
    protected void showThoughtView(){
        // The base class toggles the thought section first; this card then toggles its write-info
        // row so the row is visible exactly when the thought section is.
        super.showThoughtView();
        mWriteInfoContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void hideThoughtView(){
        super.hideThoughtView();
        // GONE rather than INVISIBLE, so the hidden row takes no space in the card.
        mWriteInfoContainer.setVisibility(GONE);
    }

    @Override
    public int thumbnailImage() {
        return R.drawable.normal_twentyfour;
    }

    @Override
    protected int itemMoreButtonStyle(){
        return R.drawable.btn_card_more_light_selector;
    }

    @Override
    protected int itemOpenButtonStyle() {
        return R.drawable.btn_open_red_selector;
    }
}
