/*
 * Static helpers for card views: Chinese-numeral date text, author name, minimum excerpt height,
 * footer colors and typefaces, and book-name wrapping. scaleView walks a view tree parent-first
 * and scales layout sizes, margins, padding, minimum sizes, text and tiled backgrounds by one
 * factor. scaleSpanText is a separate pass that rescales absolute-size spans. The two book-name
 * transforms count full-width characters as two units, insert line breaks and cut with an ellipsis
 * at the total limit. setExcerptBookName uses that count to rewrap an edit box only when added
 * text creates a new line.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.manager.TypefaceManager;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.ExcerptLayout;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.VerticalTextView;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardTool {

	/** 最小值 **/
	private static final int MINIMUM_SIZE = 1;
	/** 行最大字数限制 **/
	public static final int MAX_LINE_LENGTH = 20;
	/** 总字数限制 **/
	public static final int MAX_TEXT_LENGTH = 60;

	/**
	 * One shared Calendar instance; getChineseStyleDate mutates it, which is why that method is
	 * synchronized on the class.
	 */
	public static final Calendar CALENDAR = Calendar.getInstance();

	/**
	 * 返回书摘页数,用于卡片左下角
	 * @param index
	 * @return
	 */
	public static String getBookPage(int index){
		StringBuilder builder = new StringBuilder("书摘");
		// A negative index omits the page suffix: 12 gives "书摘 P12", -1 gives just "书摘".
		if(index > -1){
			builder.append(" P");
			builder.append(index);
		}
		return builder.toString();
	}
	/**
	 * 获得中文日期格式化，用于SignView
	 * @param time 毫秒时间值
	 * @return
	 */
	public static synchronized String getChineseStyleDate(long time) {
		CALENDAR.setTimeInMillis(time);
		int year = CALENDAR.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1.
		int month = CALENDAR.get(Calendar.MONTH) + 1;
		int day = CALENDAR.get(Calendar.DATE);
		return getChineseStyleYear(year) + "年" + getChineseStyleMonthOrDay(month) + "月"+ getChineseStyleMonthOrDay(day) + "日";
	}

	/**
	 * 获得中文年份格式化
	 * @param year
	 * @return
	 */
	private static String getChineseStyleYear(int year) {
		StringBuilder builder = new StringBuilder();
		// Each decimal digit is mapped on its own, with no place words, so zeros become 零 and a
		// four-digit year yields four numerals.
		char[] chars = String.valueOf(year).toCharArray();
		for (char aChar : chars) {
			builder.append(transformNumber(String.valueOf(aChar)));
		}
		return builder.toString();
	}

	/**
	 * 获得中文日期格式化
	 * @param month
	 * @return
	 */
	private static String getChineseStyleMonthOrDay(int month){
		StringBuilder builder = new StringBuilder();
		// Tens digit chooses the form: 7 gives 七, 10 gives 十 with the zero units dropped, 14 gives
		// 十四, and 21 gives 二十一.
		int first = month / 10;
		int second;
		if(first == 0){
			builder.append(transformNumber(String.valueOf(month)));
		}else if (first == 1){
			builder.append("十");
			second = month % 10;
			if(second != 0){
				builder.append(transformNumber(String.valueOf(second)));
			}
		}else{
			builder.append(transformNumber(String.valueOf(first)));
			builder.append("十");
			second = month % 10;
			if(second != 0){
				builder.append(transformNumber(String.valueOf(second)));
			}
		}
		return builder.toString();
	}

	/**
	 * 转化数字 Ex:1 --> 一
	 * @param str
	 * @return
	 */
	public static String transformNumber(String str){
		switch (str) {
			case "0":
				return "零";
			case "1":
				return "一";
			case "2":
				return "二";
			case "3":
				return "三";
			case "4":
				return "四";
			case "5":
				return "五";
			case "6":
				return "六";
			case "7":
				return "七";
			case "8":
				return "八";
			case "9":
				return "九";
		}
		// Any string other than a single digit 0 to 9 maps to an empty string.
		return "";
	}

	/**
	 * 获得作者名称
	 * @param context
	 * @return
	 */
	public static String getAuthorName(Context context){
		// Signed-out users get the localized anonymity string instead of an account name.
		if(Util.noLogin()){
			return getDefaultAuthorName(context);
		}
		return Util.getAccount().getUserName();
	}

	public static String getDefaultAuthorName(Context context) {
		return context.getString(R.string.anonymity);
	}

	/**
	 * 获得书摘默认最小高度
	 * @param context
	 * @return
	 */
	public static int getMinHeight(Context context) {
		// Screen height minus the status bar, navigation bar and title bar heights, all in pixels.
		return MyAppContext.getDeviceInfo().getScreenHeight()
				- Util.getStatusBarHeight(context)
				- Util.getNavigationBarHeight(context)
				- context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
	}

	/**
	 * 设置Footer样式
	 * */
	public static void setFooterViewStyle(BaseCardView mExcerptContainer, CardFooterView mLayoutFooter, Context context) {
		if (mExcerptContainer instanceof DynamicCardView) {
			CardInfo dynamicCardInfo = ((DynamicCardView) mExcerptContainer).getCardInfo();
			// Color.parseColor throws IllegalArgumentException if the layout's color string is not
			// a recognised color.
			int color = Color.parseColor(dynamicCardInfo.getLayout().getShareFooterLayout().getColor());
			mLayoutFooter.setDivideColor(color);
			mLayoutFooter.setFontDectumColor(color);
			mLayoutFooter.setmFontDectumTypeface(ExcerptLayout.getTypeface(dynamicCardInfo.getLayout().getShareFooterLayout().getFont()));
		} else {
			// Other cards choose their style by the container's getId() value.
			setLocalCardFooterViewStyle(mExcerptContainer.getId(), mLayoutFooter, context);
		}
	}

	private static void setLocalCardFooterViewStyle(int cardTypeId, CardFooterView mLayoutFooter, Context context) {
		// Several ids share one style through fall-through cases; the nested switch in default
		// picks 22 and 23, and every other id gets the last style.
		switch (cardTypeId) {
			case 1:
			case 5:
				mLayoutFooter.setDivideColor(Util.getColor(context, R.color.paper_card_footer_divide));
				mLayoutFooter.setFontDectumColor(Util.getColor(context, R.color.tasteful_card_footer_hint));
				mLayoutFooter.setmFontDectumTypeface(TypefaceManager.getInstance().getFounderYs());
				break;

			case 2:
				mLayoutFooter.setDivideColor(Util.getColor(context, R.color.tasteful_card_footer_divide));
				mLayoutFooter.setFontDectumColor(Util.getColor(context, R.color.tasteful_card_footer_hint));
				mLayoutFooter.setmFontDectumTypeface(TypefaceManager.getInstance().getFounderQk());
				break;

			case 3:
			case 7:
				mLayoutFooter.setDivideColor(Util.getColor(context, R.color.scrim_card_footer_divide));
				mLayoutFooter.setFontDectumColor(Util.getColor(context, R.color.scrim_card_footer_hint));
				mLayoutFooter.setmFontDectumTypeface(TypefaceManager.getInstance().getFounderYs());
				break;

			case 4:
			case 10:
			case 11:
				mLayoutFooter.setDivideColor(Util.getColor(context, R.color.orange_footer_sign));
				mLayoutFooter.setFontDectumColor(Util.getColor(context, R.color.orange_footer_hint));
				mLayoutFooter.setmFontDectumTypeface(TypefaceManager.getInstance().getFounderQk());
				break;

			case 6:
				mLayoutFooter.setDivideColor(Util.getColor(context, R.color.red_card_divide));
				mLayoutFooter.setFontDectumColor(Util.getColor(context, R.color.red_card_footer_font));
				mLayoutFooter.setmFontDectumTypeface(TypefaceManager.getInstance().getFounderYs());
				break;

			case 8:
				mLayoutFooter.setDivideColor(Util.getColor(context, R.color.willow_footer_sign));
				mLayoutFooter.setFontDectumColor(Util.getColor(context, R.color.willow_footer_sign));
				mLayoutFooter.setmFontDectumTypeface(TypefaceManager.getInstance().getFounderQk());
				break;

			case 9:
				mLayoutFooter.setDivideColor(Util.getColor(context, R.color.hawthorn_footer_sign));
				mLayoutFooter.setFontDectumColor(Util.getColor(context, R.color.hawthorn_footer_sign));  // 脚注颜色
				mLayoutFooter.setmFontDectumTypeface(TypefaceManager.getInstance().getFounderQk());
				break;

			case 20:
				mLayoutFooter.setDivideColor(Util.getColor(context, R.color.red_blue_footer_divide));
				mLayoutFooter.setFontDectumColor(Util.getColor(context, R.color.red_blue_footer_divide));
				mLayoutFooter.setmFontDectumTypeface(TypefaceManager.getInstance().getFounderQk());
				break;

			default:
				switch (cardTypeId) {
					case 22:
						mLayoutFooter.setDivideColor(Util.getColor(context, R.color.green_footer_divide));
						mLayoutFooter.setFontDectumColor(Util.getColor(context, R.color.green_footer_divide));
						mLayoutFooter.setmFontDectumTypeface(TypefaceManager.getInstance().getFounderQk());
						break;
					case 23:
						mLayoutFooter.setDivideColor(Util.getColor(context, R.color.line_footer_divide));
						mLayoutFooter.setFontDectumColor(Util.getColor(context, R.color.line_footer_divide));
						mLayoutFooter.setmFontDectumTypeface(TypefaceManager.getInstance().getFounderQk());
						break;
					default:
						mLayoutFooter.setDivideColor(Util.getColor(context, R.color.camera_card_footer_divide));
						mLayoutFooter.setFontDectumColor(Util.getColor(context, R.color.camera_card_footer_divide));
						mLayoutFooter.setmFontDectumTypeface(TypefaceManager.getInstance().getFounderYs());
						break;
				}
		}

	}

	/**
	 * 缩放View
	 * */
	public static void scaleView(View rootView, float scale) {
		// Order matters: the ImageView branch in scaleViewContent checks for WRAP_CONTENT, which
		// scaleViewParams leaves unchanged, so the image box is sized from the drawable's
		// intrinsic size times scale.
		scaleViewParams(rootView, scale);
		scaleViewPadding(rootView, scale);
		scaleViewMinimum(rootView, scale);
		scaleViewContent(rootView, scale);

		if(rootView instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) rootView;
			Drawable bg = viewGroup.getBackground();
			if(bg instanceof BitmapDrawable){
				BitmapDrawable bmpDrawable = (BitmapDrawable)bg;
				// Only a background tiled on both axes is replaced, with a bitmap scaled so each
				// tile shrinks with the view; other backgrounds are left as they are.
				if(bmpDrawable.getTileModeX() == Shader.TileMode.REPEAT && bmpDrawable.getTileModeY() == Shader.TileMode.REPEAT){
					Bitmap originBmp = bmpDrawable.getBitmap();
					BitmapDrawable newDrawable = new BitmapDrawable(rootView.getResources(), Util.scale(originBmp, scale));
					newDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					ViewUtil.setBackgroundDrawable(viewGroup, newDrawable);
				}

			}
			// Recurses into every child, so the whole subtree is scaled once per call; calling it
			// twice applies the factor twice.
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				scaleView(viewGroup.getChildAt(i), scale);
			}
		}

	}

	private static void scaleViewParams(View rootView, float scale){
		ViewGroup.LayoutParams lp = rootView.getLayoutParams();
		if (lp == null) {
			return;
		}
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
			marginLp.setMargins((int) (marginLp.leftMargin * scale), (int) (marginLp.topMargin * scale),
					(int) (marginLp.rightMargin * scale), (int) (marginLp.bottomMargin * scale));
		}
		// Only explicit sizes above 1 px are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2), 0
		// and 1 pass through. A result truncated to 0 is raised to 1: width 3 at scale 0.2 gives
		// 0, then 1.
		if (lp.width > 1) {
			int size = (int) (lp.width * scale);
			lp.width = size <= 0 ? MINIMUM_SIZE : size;
		}
		if (lp.height > 1) {
			int size = (int) (lp.height * scale);
			lp.height = size <= 0 ? MINIMUM_SIZE : size;
		}
	}

	private static void scaleViewPadding(View rootView, float scale){
		rootView.setPadding((int)(rootView.getPaddingLeft() * scale), (int)(rootView.getPaddingTop() * scale),
				(int)(rootView.getPaddingRight() * scale), (int) (rootView.getPaddingBottom() * scale));
	}

	private static void scaleViewMinimum(View rootView, float scale){
		int minWidth = Util.getViewMinimumWidth(rootView);
		rootView.setMinimumWidth((int)(minWidth * scale));
		int minHeight = Util.getViewMinimumHeight(rootView);
		rootView.setMinimumHeight((int)(minHeight * scale));
	}

	private static void scaleViewContent(View rootView, float scale){
		if (rootView instanceof TextView) {
			TextView tv = (TextView) rootView;
			// Sizes in pixels to avoid a second sp conversion: 20 px at scale 0.5 becomes 20 × 0.5
			// × 1.04 = 10.4 px.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale * 1.04f);// 字号在缩放基础上再略微放大
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tv.setLineSpacing(tv.getLineSpacingExtra() * scale, tv.getLineSpacingMultiplier());
            }
			int maxWidth = Util.getMaxWidth(tv);
			// Skips the zero and Integer.MAX_VALUE values that getMaxWidth may return, so scaling
			// leaves them as they are.
			if(maxWidth > 0 && maxWidth < Integer.MAX_VALUE){
				tv.setMaxWidth((int)(maxWidth * scale));
			}
		} else if(rootView instanceof ImageView){
			ImageView imageView = (ImageView) rootView;
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			Drawable drawable = imageView.getDrawable();
			if(lp != null){
				if(lp.width == ViewGroup.LayoutParams.WRAP_CONTENT && drawable != null) {
					imageView.getLayoutParams().width = (int) (drawable.getIntrinsicWidth() * scale);
				}
				if(lp.height == ViewGroup.LayoutParams.WRAP_CONTENT && drawable != null) {
					imageView.getLayoutParams().height = (int) (drawable.getIntrinsicHeight() * scale);
				}
			}
		} else if(rootView instanceof VerticalTextView){
			VerticalTextView tv = (VerticalTextView) rootView;
			// Reached only for views that are not TextView or ImageView, since those branches are
			// checked first.
			tv.setTextSize(tv.getTextSize() * scale);
			tv.setRowSpace((int)(tv.getRowSpace() * scale), false);
		}
	}

	public static void scaleSpanText(View rootView, float scale){
		// ViewGroups are checked first and only recursed into; spans are rescaled only in leaf
		// TextViews.
		if(rootView instanceof ViewGroup){
			ViewGroup viewGroup = (ViewGroup) rootView;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				scaleSpanText(viewGroup.getChildAt(i), scale);
			}
		} else if(rootView instanceof TextView){
			TextView tv = (TextView) rootView;
			CharSequence text = tv.getText();
			if(!TextUtils.isEmpty(text)){
				// Only SpannedString text is rewritten; plain strings and other span types are
				// left as they are.
				if(text instanceof SpannedString){
					tv.setText(scaleTextViewSpan(text, scale));
				}
			}
		}
	}

	private static CharSequence scaleTextViewSpan(CharSequence contentSpan, float scale){
		SpannedString spannedString = (SpannedString) contentSpan;
		AbsoluteSizeSpan[] fontSpans = spannedString.getSpans(0, contentSpan.length(), AbsoluteSizeSpan.class);
		SpannableStringBuilder content = new SpannableStringBuilder(contentSpan);
		for (AbsoluteSizeSpan span : fontSpans) {
			// Adds a span at the same range and flags with the size times scale, truncated: 30 px
			// at 0.5 becomes 15 px.
			content.setSpan(new AbsoluteSizeSpan((int)(span.getSize() * scale)),
					spannedString.getSpanStart(span), spannedString.getSpanEnd(span), spannedString.getSpanFlags(span));
		}
		return content;
	}

	private static boolean canScaleViewParams(View rootView){
		ViewGroup.LayoutParams lp = rootView.getLayoutParams();
		if((lp.width == ViewGroup.LayoutParams.WRAP_CONTENT || lp.width == ViewGroup.LayoutParams.MATCH_PARENT)
			&& (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT || lp.height == ViewGroup.LayoutParams.MATCH_PARENT)){
			return false;
		}
		return true;
	}

	/**
	 * 计算CardView中所有孩子的縱向的margin
	 * @param mCardContentView
	 * @return
	 */
	public static int calculateCardChildViewVerticalMargin(BaseCardView mCardContentView){
		int margin = 0;
		View view;
		for (int i = 0; i < mCardContentView.getChildCount(); i++) {
			view = mCardContentView.getChildAt(i);
			// Gone and invisible children add nothing. Each child's params are cast to
			// LinearLayout.LayoutParams, so children need those. Margins 8/8 and 4/0 give 20.
			if(view.getVisibility() == View.VISIBLE){
				LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
				margin += params.topMargin;
				margin += params.bottomMargin;
			}
		}
		return margin;
	}

	/**
	 * 转化书籍名:换行，添加省略符
	 */
	public static String transformBookNameStr(String originBookName) {
		StringBuilder builder = new StringBuilder();
		char[] charArray = originBookName.toCharArray();
		int currentTextCount = 0; // 统计字符个数  超过60字符 省略
		int currentLineCount = 0; // 每行统计字符个数  20字符 换行
		for (char c : charArray) {
			// A full-width character counts 2 and others 1. At 60 units the last appended
			// character is replaced by an ellipsis and the rest dropped. For 31 full-width
			// characters, the 30th becomes "…". Exactly 30 end the loop uncut.
			if (currentTextCount >= MAX_TEXT_LENGTH) {
				builder.replace(builder.length() - 1, builder.length(), "…");
				break;
			}
            // The break goes before the character that would start past 20 units. A full-width
            // character starting at 19 ends the line at 21, so a line can run one unit over.
            if(currentLineCount >= MAX_LINE_LENGTH){
            	builder.append("\n");
				currentLineCount = 0;
            }
			Matcher matcher = Util.FULL_WIDTH_CHAR_PATTERN.matcher(String.valueOf(c));
			boolean result = matcher.find();
			if (result) { // 全角
				currentLineCount += 2;
				currentTextCount += 2;
			} else {
				currentLineCount++;
				currentTextCount++;
			}
			builder.append(c);
		}
		return builder.toString();
	}

	/**
	 * 设置书摘卡片底部书籍信息，新增文字导致换行时重新设置文本
	 * @param oldStr 当前文本
	 * @param appendLenth 新增文字的长度
	 * @param editText 书名输入框
	 */
	public static void setExcerptBookName(String oldStr, int appendLenth,  EditText editText) {
		// Despite its name, appendStr is the text before the addition: oldStr without its last
		// appendLenth characters.
		String appendStr = oldStr.substring(0, oldStr.length() - appendLenth);
		String str1 = CardTool.filterFormBookTitle(oldStr);
		String str2 = CardTool.filterFormBookTitle(appendStr);

		BookName bookName1 = CardTool.transformBookName(str1);
		BookName bookName2 = CardTool.transformBookName(str2);
		// Newlines are stripped first so both strings wrap from scratch. The box is rewritten,
		// with the cursor at the end, only when the new text wraps onto more lines.
		if (bookName1.lineCount > bookName2.lineCount) {
    		editText.setText(bookName1.text);
			editText.setSelection(bookName1.text.length());
    	}
	}

	/** 去除\n符号 */
	public static String filterFormBookTitle(String str) {
		String str2 = str;
		// Null or empty input is returned unchanged.
		if (!TextUtils.isEmpty(str)) {
			str2 = Pattern.compile("\n").matcher(str).replaceAll("");
		}
		return str2;
	}

	/**  转化书籍名:换行，添加省略符*/
	public static BookName transformBookName(String str) {
		// Null is treated as an empty name with zero counts.
		if(str == null){
			return new BookName("",0, 0);
		}
		StringBuilder builder = new StringBuilder();
		char[] charArray = str.toCharArray();
		int currentTextCount = 0; 
		int currentLineCount = 0;
		float currentLineLength = 0; // 每行长度
		for (char c : charArray) {
			if (currentTextCount >= MAX_TEXT_LENGTH) {
				builder.replace(builder.length() - 1, builder.length(), "…");
				break;
			}
			// Line width and total count use different weights: half-width adds 1.5 to the line
			// but 1 to the total. 14 half-width characters reach 21, so a break precedes the 15th.
			if (currentLineLength >= MAX_LINE_LENGTH) {
				currentLineCount++;
				builder.append("\n");
				currentLineLength = 0;
			}
			Matcher matcher = Util.FULL_WIDTH_CHAR_PATTERN.matcher(String.valueOf(c));
			boolean result = matcher.find();
			if (result) { // 全角
				currentLineLength += 2; // 每行字符个数
				currentTextCount += 2;
			} else {
				currentLineLength += 1.5; // 半角
				currentTextCount++;
			}
			builder.append(c);
		}
		// lineCount is the number of breaks inserted, so a single-line result reports 0. charCount
		// is in the weighted units used for the 60 limit.
		return new BookName(builder.toString(), currentTextCount, currentLineCount);
	}

	/**
	 * Result of transformBookName: wrapped text, weighted character count and number of inserted
	 * breaks.
	 */
	public static class BookName {
		public final String text;
		public final int charCount;
		public final int lineCount;

		public BookName(String text, int charCount, int lineCount) {
			this.text = text;
			this.charCount = charCount;
			this.lineCount = lineCount;
		}
	}
}
