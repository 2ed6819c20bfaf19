/*
 * Builds a settings row from an inflated label and bottom divider line. It configures them from
 * XML attributes: the label text, whether the line shows (shown by default), and the line's left
 * and right margins in pixels (0 by default). Created from code, with no attributes, the row keeps
 * the layout's defaults. setText, setTextSize and setBottomLineVisible can change it afterwards.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;

public class SettingView extends RelativeLayout {

    private TextView mTextView;

    private View mBottomLine;

    public SettingView(Context context) {
        super(context);
        init(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Both child ids must exist in the inflated layout, or later calls on the fields fail on null.
     */
    private void init(final Context context, AttributeSet attrs){
        inflate(context, R.layout.view_setting_view, this);
        mTextView = (TextView) findViewById(R.id.settingText);
        mBottomLine = findViewById(R.id.settingLine);

        // 获取自定义属性
        if(attrs != null){
            // Only the XML path reads attributes; the code-only constructor passes null and skips
            // this block.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.setting_view);
            String text = a.getString(R.styleable.setting_view_setting_text);
            boolean showBottomLine = a.getBoolean(R.styleable.setting_view_show_bottom_line, true);
            int leftMargin = a.getDimensionPixelSize(R.styleable.setting_view_line_margin_left, 0);
            int rightMargin = a.getDimensionPixelSize(R.styleable.setting_view_line_margin_right, 0);

            mTextView.setText(text);
            mBottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
            ViewGroup.LayoutParams layoutParams = mBottomLine.getLayoutParams();
            // The margins apply only when the line's parent gives it margin-capable params;
            // otherwise they are silently ignored.
            if(layoutParams instanceof MarginLayoutParams){
                ((MarginLayoutParams)layoutParams).setMargins(leftMargin, 0, rightMargin, 0);
            }

            // Recycled after every value is read, as the TypedArray contract requires.
            a.recycle();
        }
    }

    public void setText(CharSequence text){
        mTextView.setText(text);
    }

    public void setTextSize(float size){   //sp
        mTextView.setTextSize(size);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden line takes no space in the row.
     */
    public void setBottomLineVisible(boolean visible){
        mBottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

}
