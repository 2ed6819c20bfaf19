/*
 * Dialog that collects a page number and a page type from five labels, and reports both to a
 * listener on confirm. initLayout reads the starting page and type from the arguments, fills the
 * input and label, focuses the input after the first layout, and builds a picker inside
 * mPickerContainer; onResume then raises the keyboard. Tapping the label hides the keyboard and
 * shows the picker half a second later, while focusing or tapping the input closes the picker.
 * mOptions holds the chosen type as a 1-based index into options and is shared by the picker
 * callback and confirm.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.NumberFilter;
import com.torlaria.teldalio.util.Util;

import java.util.Arrays;

/**
 * 摘录输入页码dialog
 */
public class ExcerptPageNumberDialog extends FallAnimationDialog {

    /**
     * Argument key for the starting page; a missing key reads as 0, and a negative value leaves
     * the input empty.
     */
    public static final String INTENT_BOOK_PAGE = "IntentBookPage";

    /**
     * Argument key for the starting page type, 1-based into options; zero, negative or missing
     * means 3.
     */
    public static final String INTENT_BOOK_PAGE_TYPE = "IntentBookPageType";

    /**
     * Length limit handed to NumberFilter for the page input.
     */
    public static final int MAX_INPUT_LENGTH = 4;

    @Bind(R.id.excerpt_page_number_input)
    protected EditText mInput;

    @Bind(R.id.excerpt_page_number_confirm)
    protected View mConfirm;

    @Bind(R.id.excerpt_page_number_cancel)
    protected View mCancel;

    @Bind(R.id.dialog_container)
    protected SoftKeyboardLayout mDialogContainer;

    @Bind(R.id.page_num_input_container)
    protected ViewGroup mInputContainer;

    @Bind(R.id.page_num_container)
    protected ViewGroup mPickerContainer;

    @Bind(R.id.page_num_options)
    protected TextView mPageText;

    /**
     * Receives the result on confirm; while null, confirm only closes the dialog.
     */
    private OnNumberInputCompleteListener mListener;

    /**
     * Built at the end of initLayout; the input's focus and click listeners read it, and they only
     * fire after initLayout has returned.
     */
    private OptionsPickerView mPickerView;


    /**
     * Page-type labels in picker order; position i stands for type i + 1, so the default type 3 is
     * index 2.
     */
    public String[] options = {"译者注", "序言", "正文", "后记", "附录"};

    /**
     * Current page type, 1-based; set from the arguments, overwritten by each picker selection,
     * and read on confirm.
     */
    private int mOptions;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_excerpt_page_number;
    }

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    @Override
    protected void initLayout(ViewGroup containerView, Bundle savedInstanceState) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new NumberFilter(MAX_INPUT_LENGTH);
        mInput.setFilters(filters);

        int pageNum = getArguments().getInt(INTENT_BOOK_PAGE, 0);
        mOptions = getArguments().getInt(INTENT_BOOK_PAGE_TYPE);
        // For example, a missing type key reads as 0 and becomes 3, giving the label options[2].
        // Callers pass at most 5, because the label lookup below indexes options with mOptions -
        // 1.
        if (mOptions <= 0) {
            mOptions = 3;
        }
        // The caret goes to the end, so page 123 puts the selection at 3.
        if (pageNum >= 0) {
            mInput.setText(String.valueOf(pageNum));
            mInput.setSelection(String.valueOf(pageNum).length());
        }

        mPageText.setText(options[mOptions - 1]);

        mDialogContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);
        // Focus is requested only after the first layout pass, and the listener removes itself
        // first so this runs once.
        mInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mInput, this);
                mInput.setFocusable(true);
                mInput.setFocusableInTouchMode(true);
                mInput.requestFocus();
            }
        });

        // When the input gains focus the picker closes, so the picker and the keyboard are not
        // both up.
        mInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(mPickerView.isShowing()) {
                        mPickerView.dismiss();
                    }
                }
            }
        });

        // Tapping an input that already has focus fires no focus change, so clicks close the
        // picker too.
        mInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPickerView.isShowing()) {
                    mPickerView.dismiss();
                }
            }
        });

        initCustomOptionPicker();
    }

    /**
     * Builds the page-type picker inside mPickerContainer, preselected at the current type;
     * tapping outside it does not close it, so its finish button is the way a choice is made.
     */
    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局
        mPickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                ((TextView)v).setText(options[options1]);
                // v is the view passed to show in onClick, the page-type label, so the label shows
                // the chosen text; the position becomes the 1-based type, e.g. position 0 gives 1.
                mOptions = options1 + 1;
            }
        })
                .setLayoutRes(R.layout.view_picker_custom, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout's finish button commits the current wheel position.
                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onOptionsSelect with the current position
                                // before the picker closes.
                                mPickerView.returnData();
                                mPickerView.dismiss();
                            }
                        });
                    }
                })
                .setSelectOptions(mOptions - 1)// 设置选择位置
                .setDecorView(mPickerContainer)
                .setBackgroundId(0)
                .setOutSideCancelable(false)
                .build();

        // The list order matches options, so selected positions index straight into it.
        mPickerView.setPicker(Arrays.asList(options));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to the input's queue delays the keyboard request until the input's pending view
        // work has run.
        mInput.post(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(getActivity());
            }
        });
    }

    @OnClick({R.id.page_num_options, R.id.excerpt_page_number_cancel, R.id.excerpt_page_number_confirm})
    @Override
    public void onClick(final View v){
        switch (v.getId()){
            case R.id.page_num_options:
                Util.hideSoftInput(getActivity(), mInput);
                // The picker appears 500 ms after the keyboard is asked to hide, which gives the
                // keyboard time to go down first.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPickerView.show(v, false);
                    }
                }, 500);
                break;
            case R.id.excerpt_page_number_cancel:
                // Cancel closes the dialog without calling the listener.
                dismissAllowingStateLoss();
                break;
            case R.id.excerpt_page_number_confirm:
                String pageStr = mInput.getText().toString().trim();
                if(null != mListener){
                    // Empty input reports page -1 and type 3 whatever the picker holds; "  42 "
                    // with type 2 reports (42, 2).
                    boolean empty = TextUtils.isEmpty(pageStr);
                    int page = empty ? -1 : Integer.parseInt(pageStr);
                    mListener.onNumberInputComplete(page, empty ? 3 : mOptions);
                }
                // The keyboard is hidden before closing so it does not stay up after the dialog
                // goes.
                Util.hideSoftInput(getActivity(), mInput);
                dismissAllowingStateLoss();
            default:
                break;
        }
    }

    /**
     * Holds one listener; each call replaces the previous one.
     */
    public void setOnNumberInputCompleteListener(OnNumberInputCompleteListener l){
        mListener = l;
    }

    /**
     * Result callback: page is -1 when the input was left empty, and type is the 1-based page
     * type.
     */
    public interface OnNumberInputCompleteListener{
        void onNumberInputComplete(int page, int type);
    }


    // 键盘弹出监听
    private SoftKeyboardLayout.OnSoftKeyboardListener mSoftKeyboardListener = new SoftKeyboardLayout.OnSoftKeyboardListener() {

        @Override
        public void onShown(int height) {
        }

        @Override
        public void onShownEnd() {

        }

        @Override
        public void onHidden(int height) {
        }

        @Override
        public void onHiddenEnd() {

        }
    };
}
