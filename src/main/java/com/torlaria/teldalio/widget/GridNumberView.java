/*
 * Enters a fixed-length number one digit per cell, as in a code box. A row of equal-width TextView
 * cells with dividers lies under a transparent EditText of the same size that takes the keyboard
 * input. Each typed character is pushed onto a deque and shown in the next free cell, and the
 * delete key pops the last one. The EditText's own text is kept empty, so only the cells show
 * digits. After each typed digit or delete, the listener receives the whole string.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * n个方格输入数字
 * 
 */
public class GridNumberView extends FrameLayout{
	
	public final static int DEFAULT_LENGTH = 4;
	
	private List<TextView> mNumberViewList;
	
	/**
	 * Entered digits in the order typed; its size is always the index of the next empty cell.
	 */
	private Deque<String> mNumberList;
	private EditText mInputView;
	private LinearLayout mNumberContainer;
	
	private int mNumberLength = DEFAULT_LENGTH;
	private int mNumberColor;
	private Drawable mDividerBackground;
	private int mDividerWidth, mDividerMargin;
	
	private OnInputNumberListener mListener;

	public GridNumberView(Context context) {
		super(context);
		init(context, null);
	}
	
	public GridNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public GridNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public GridNumberView(Context context, AttributeSet attrs,
						  int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context, AttributeSet attrs) {
		// Without XML attributes, dividers are 1 px wide, the margin is 0, the text colour is 0
		// and no divider drawable is set.
		mDividerWidth = 1;
		if( attrs != null ) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.grad_number_view);
			mNumberColor = typedArray.getColor(R.styleable.grad_number_view_number_color, Color.BLACK);
			mNumberLength = typedArray.getInteger(R.styleable.grad_number_view_number_length, DEFAULT_LENGTH);
			mDividerBackground = typedArray.getDrawable(R.styleable.grad_number_view_divider_background);
			mDividerWidth = typedArray.getDimensionPixelSize(R.styleable.grad_number_view_divider_width, 1);
			mDividerMargin = typedArray.getDimensionPixelSize(R.styleable.grad_number_view_divider_margin, 0);
			typedArray.recycle();
		}

		mNumberList= new LinkedList<>();
		mNumberViewList = new ArrayList<>();
		
		// 数字区域
		mNumberContainer = new LinearLayout(context);
		// For a length of 4, this builds cell, divider, cell, divider, cell, divider, cell: four
		// cells with weight 1 and three dividers between them.
		for(int i=0; i<mNumberLength; i++){
			if(i!=0){
				mNumberContainer.addView(createDividerView());
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			TextView view = createChildTextView();
			mNumberContainer.addView(view, params);
			mNumberViewList.add( view );
		}
		addView(mNumberContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		// 输入区域
		mInputView = createInputView();
		// Added after the cell row, so the EditText sits on top, covers the whole area and
		// receives touches and focus.
		addView(mInputView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 输入Text
	 */
	private EditText createInputView(){
		EditText editText = new EditText(getContext());
		editText.addTextChangedListener(mTextWatcher);
		editText.setOnKeyListener(mKeyListener);
		setChildAttr(editText);
		return editText;
	}
	
	private TextView createChildTextView(){
		TextView textView = new TextView(getContext());
		setChildAttr(textView);
		return textView;
	}
	
	/**
	 * 设置子控件属性
	 */
	private void setChildAttr( TextView textView ){
		// The same settings are shared by the cells and the input, so the input's own text and
		// cursor stay invisible over the cells.
		textView.setBackgroundResource(R.color.app_transparent);
		textView.setTextColor(mNumberColor);
		textView.setSingleLine(true);
		textView.setCursorVisible(false);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		textView.setGravity(Gravity.CENTER);
		textView.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	
	private View createDividerView(){
		View view = new View(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, mDividerMargin, 0, mDividerMargin);
		view.setBackground(mDividerBackground);
		view.setLayoutParams(params);
		return view;
	}
	
    /**
     * The digit is always stored, but shown only if a cell exists for it. setNumbers("12345") on
     * four cells keeps five digits and displays the first four.
     */
    private void addNumber( String numString  ){
		mNumberList.add(numString);
		// 方格添加数字
		int index = mNumberList.size() - 1;
		if( index < mNumberViewList.size() ) {
			mNumberViewList.get(index).setText(numString);
		}
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
			// Empty text is ignored, so this returns before the removal below when text becomes
			// empty.
			if(TextUtils.isEmpty(sequence))
				return;
			
			// The watcher is detached around the clearing setText(""), so clearing does not call
			// back into it.
			mInputView.removeTextChangedListener(this);
			// 方格未满
			if( mNumberList.size() < mNumberLength ) {
				String canWriteStr = sequence.toString();
				// Only exactly one new character is accepted. A paste of "12" or any text typed
				// once all cells are full is thrown away by the clear below.
				if( canWriteStr.length() == 1 ) {
					addNumber(canWriteStr);
					// 通知事件
					notifyNumberChange();
				}
			}
			mInputView.setText("");
			mInputView.addTextChangedListener(this);
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};
	
	// 删除键指向
	private View.OnKeyListener mKeyListener = new OnKeyListener() {
		
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				// Only the key-down of delete is handled, and only when a digit exists. Anything
				// else returns false, so the EditText processes the key normally.
				if(event.getKeyCode()== KeyEvent.KEYCODE_DEL && mNumberList.size() > 0){
					mNumberList.removeLast();
					// After removal, the size equals the cell of the removed digit. With three
					// digits, removing one leaves size 2, so cell 2 is cleared.
					int index = mNumberList.size();
					// 方格删除数字
					if( index < mNumberViewList.size() ) {
						mNumberViewList.get(index).setText("");
					}
					// 通知事件
					notifyNumberChange();
					return true;
				}
			}
			return false;
		}
	};
	
	/**
	 * 设置格式控件的焦点
	 */
	public void setInputViewFocus(){
	    // 将输入框聚焦
        mInputView.setFocusable(true);
        mInputView.setFocusableInTouchMode(true);
        mInputView.requestFocus();
	}
	
	/**
	 * The listener is not notified here or from setNumbers().
	 */
	public void clearNumber() {
		mNumberList.clear();
		mInputView.setText("");
		for(TextView view : mNumberViewList) {
			view.setText("");
		}
	}
	
	public void setNumbers( String numstr) {
		// Null or empty input leaves the current digits unchanged rather than clearing them.
		if( TextUtils.isEmpty(numstr) )
			return;
		
		clearNumber();
		// 方格添加数字
		char chars[] = numstr.toCharArray();
		for( char ch : chars ) {
			  addNumber(String.valueOf(ch));
		}
	}
	
	public String getNumbers(){
        StringBuilder numberBuilder = new StringBuilder();
		// The digits are joined in entry order, which is also the order the cells are filled.
		for(String num : mNumberList){
			numberBuilder.append(num);
		}
		return numberBuilder.toString();
	}
	
	/**
	 * 获取长度
	 */
	public int getNumberLength(){
		return mNumberLength;
	}
	
	public void setOnInputNumberListener( OnInputNumberListener listener ) {
		mListener = listener;
	}
	
	private void notifyNumberChange(){
		if(mListener != null) {
			mListener.onInput(getNumbers());
		}
	}
	
	public interface OnInputNumberListener {
		public void onInput(String num);
	}
}
