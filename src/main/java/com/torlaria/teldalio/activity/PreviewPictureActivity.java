/*
 * Shows a swipeable preview of a list of pictures and, in multiple mode, lets the user pick them
 * and numbers them. onCreate reads the list, start position, max count, mode and any existing
 * selection from the bundle under "IntentBundle". It then sets up a ViewPager whose page listener
 * tracks the shown position and refreshes the number badge. Tapping the badge adds or removes the
 * current picture, keeping the numbers 1 to n in pick order. finish packs the position and
 * selection into the result, with a code that sets the finish button apart from every other way of
 * leaving.
 */
package com.torlaria.teldalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.PreviewPictureAdapter;
import com.torlaria.teldalio.model.Picture;
import com.torlaria.teldalio.model.PictureNumber;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 图片预览
 *
 */

public class PreviewPictureActivity extends BaseSwipeBackActivity {

    public static final String      BUNDLE_PICTURE_LIST           = "BundleImageList";
    public static final String      BUNDLE_PICTURE_POSITION       = "BundlePicturePosition";
    public static final String      BUNDLE_PICTURE_LIST_MAX_SIZE  = "BundlePictureListMaxSize";
    public static final String      BUNDLE_MODE                   = "IntentMode";
    public static final String      BUNDLE_PICTURE_CHOOSE_LIST    = "BundlePictureChooseList";

    public static final String      RESULT_PICTURE_POSITION       = "ResultPicturePosition";
    public static final String      RESULT_PICTURE_CHOOSE_LIST    = "ResultPictureChooseList";

    public static final String      INTENT_BUNDLE                 = "IntentBundle";
    public static final String      RESULT_BUNDLE                 = "ResultBundle";


    public static final int         REQUEST_CODE                  = 3300;
    public static final int         RESULT_STATUS_FINISH          = 10;   // 点击完成
    public static final int         RESULT_STATUS_BACK            = 11;   // 点击左上角返回按钮
    public static final int         MODE_SINGLED                  = 0;    // 单选模式
    public static final int         MODE_MULTIPLE                 = 2;    // 多选模式

    private static final int        NOT_FOUND                         = -1;

    @Bind(R.id.preview_picture_btn_finish)
    protected TextView                                      mBtnFinish;         // 模式finish或send，点击完成
    @Bind(R.id.preview_picture_number)
    protected ImageView                                     mNumberImage;       // 选择编号
    @Bind(R.id.preview_picture_viewpager)
    protected ViewPager                                     mViewPager;         // 内容图片
    @Bind(R.id.preview_picture_bottom_shadow)
    protected View                                          mBottomShadow;      // 下方阴影
    @Bind(R.id.preview_picture_bottom)
    protected ViewGroup                                     mBottomContainer;   // 选择图片区域

    private List<Picture>                                   mPictureList;       // 所有的图片
    /**
     * Maps image path to pick number. It stays null in single mode, which is why the page
     * listener, selectCurrentPicture and finish check it.
     */
    private HashMap<String, PictureNumber>                  mChooseArray;       // 选中图片的路径及编号
    private int                                             mMaxSize;           // 最多选中数量
    private int                                             mPosition;          // 当前显示的图片位置

    private boolean                                         mIsClickFinish;     // 是否按了完成键，用于判断Activity的结果码

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        // Keeps mPosition in step with the pager, so finish reports the last picture shown. It
        // also redraws the badge from the map: a path with no entry gets the NOT_FOUND image.
        @Override public void onPageSelected(int position) {
            mPosition = position;
            if(mChooseArray != null){
                PictureNumber number = mChooseArray.get(mPictureList.get(position).getImagePath());
                mNumberImage.setImageResource(Util.getNumberImageResId(number == null ? NOT_FOUND : number.getNumber()));
            }
        }

        @Override public void onPageScrollStateChanged(int state) {}
    };

    /**
     * 此页面显示需要指定参数：
     *      BUNDLE_MODE               模式
     *      BUNDLE_PICTURE_CHOOSE_LIST
     *                                已经选择的文件，判断BUNDLE_PICTURE_CHOOSE_LIST是否为Null可以判断是单选是多选
     *      BUNDLE_PICTURE_LIST       传递的图片文件
     *      BUNDLE_PICTURE_LIST_MAX_SIZE
     *                                一次最大选择文件数
     *      BUNDLE_PICTURE_POSITION   图片在集合内的位置
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_picture);
        setSlideable(false);

        Bundle bundle = getIntent().getBundleExtra("IntentBundle");
        mPictureList = bundle.getParcelableArrayList(BUNDLE_PICTURE_LIST);
        // With no position given, mPosition stays NOT_FOUND (-1). A missing max size becomes 0,
        // and with it every new pick in multiple mode is refused.
        mPosition = bundle.getInt(BUNDLE_PICTURE_POSITION, NOT_FOUND);
        mMaxSize = bundle.getInt(BUNDLE_PICTURE_LIST_MAX_SIZE, 0);

        int mode = bundle.getInt(BUNDLE_MODE, MODE_SINGLED);

        // Single mode leaves mChooseArray null and hides the bottom picking area.
        if(mode == MODE_SINGLED){
            mBtnFinish.setText(R.string.activity_choose_picture_send);
            mBtnFinish.setTextColor(Util.getColor(this, R.color.app_red_light));
            mBottomContainer.setVisibility(View.GONE);
            mBottomShadow.setVisibility(View.GONE);
        }else{
            // The selection map arrives serialized. The badge starts at the starting picture's
            // number, or at the NOT_FOUND image if that picture is not picked.
            mChooseArray = (HashMap<String, PictureNumber>) bundle.getSerializable(BUNDLE_PICTURE_CHOOSE_LIST);
            PictureNumber pictureNumber = mChooseArray.get(mPictureList.get(mPosition).getImagePath());
            mNumberImage.setImageResource(Util.getNumberImageResId(pictureNumber != null ? pictureNumber.getNumber() : NOT_FOUND));
            mBtnFinish.setText(R.string.activity_choose_picture_finish);
            mBtnFinish.setTextColor(Util.getColor(this, R.color.navigation_text));
            mBottomContainer.setVisibility(View.VISIBLE);
            mBottomShadow.setVisibility(View.VISIBLE);
        }

        mViewPager.setAdapter(new PreviewPictureAdapter(this, mPictureList));
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(mPosition);
    }

    @Override @OnClick({R.id.preview_picture_btn_back, R.id.preview_picture_btn_finish, R.id.preview_picture_number})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.preview_picture_btn_back: // 左上角返回按钮
                finish();
                break;
            case R.id.preview_picture_btn_finish: // 完成按钮
                selectCurrentPicture(); // 如果没有选上，就勾上
                mIsClickFinish = true;
                finish();
                break;
            case R.id.preview_picture_number: // 点击编号栏
                // Uses the pager's current item rather than mPosition. A new pick is numbered size
                // + 1: with two pictures already picked it becomes 3. Once mMaxSize picks exist,
                // the tap only shows the limit toast.
                int position = mViewPager.getCurrentItem();
                String path = mPictureList.get(position).getImagePath();
                if(mChooseArray.get(path) == null){
                    if(mChooseArray.size() >= mMaxSize) {
                        ToastUtil.show(R.string.choose_picture_max_tips);
                    }else{
                        int childChooseNumber = mChooseArray.size() + 1;
                        addChoose(path, childChooseNumber);
                        mNumberImage.setImageResource(Util.getNumberImageResId(childChooseNumber));
                    }
                }else{
                    // Unpicking renumbers the remaining picks and resets the badge to the
                    // NOT_FOUND image.
                    removeChoose(path);
                    mNumberImage.setImageResource(Util.getNumberImageResId(NOT_FOUND));
                }
                break;
            default:break;
        }
    }

    /**
     * Picks the shown picture on finish, with the same limit and numbering as a badge tap, so the
     * result includes it unless the limit is reached. An already picked picture keeps its number,
     * and single mode skips all of this.
     */
    private void selectCurrentPicture(){
        if(mChooseArray != null){
            int position = mViewPager.getCurrentItem();
            String path = mPictureList.get(position).getImagePath();
            if(mChooseArray.get(path) == null){
                if(mChooseArray.size() >= mMaxSize) {
                    ToastUtil.show(R.string.choose_picture_max_tips);
                }else{
                    int childChooseNumber = mChooseArray.size() + 1;
                    addChoose(path, childChooseNumber);
                }
            }
        }
    }

    /**
     * The caller supplies the number. HashMap.put replaces any entry already stored under the
     * path.
     */
    private void addChoose(String path, int position){
        mChooseArray.put(path, new PictureNumber(position));
    }

    /**
     * Closes the gap a removed pick leaves: {A=1, B=2, C=3} minus B becomes {A=1, C=2}. A path
     * that was never picked changes nothing.
     */
    private void removeChoose(String path){
        PictureNumber mPictureNumber = mChooseArray.get(path);
        if(mPictureNumber != null){
            mChooseArray.remove(path);
            // 后面的编号依次减一
            Set<Map.Entry<String, PictureNumber>> entrySet = mChooseArray.entrySet();
            for(Map.Entry<String, PictureNumber> entry : entrySet){
                PictureNumber pictureNumber = entry.getValue();
                // Only numbers above the removed one drop by one, so numbers that ran from 1
                // without gaps still do.
                if(pictureNumber.getNumber() > mPictureNumber.getNumber()){
                    pictureNumber.setNumber(pictureNumber.getNumber() - 1);
                }
            }
        }

    }

    /**
     * Runs for the back button, the finish button and any other route that calls finish. Only the
     * finish button sets mIsClickFinish beforehand and gets RESULT_STATUS_FINISH; every other
     * route gets RESULT_STATUS_BACK. Both results carry mPosition inside the RESULT_BUNDLE bundle.
     */
    @Override
    public void finish() {
        if(mIsClickFinish){
            // 点击完成还是要设置选择的图片
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(RESULT_PICTURE_POSITION, mPosition);
            intent.putExtra(RESULT_BUNDLE, bundle);
            // In this branch the selection is added only when it exists, so a single-mode result
            // has no RESULT_PICTURE_CHOOSE_LIST entry. The back branch always puts the entry, with
            // a null value in single mode.
            if(mChooseArray != null){
                bundle.putSerializable(RESULT_PICTURE_CHOOSE_LIST, mChooseArray);
            }
            setResult(RESULT_STATUS_FINISH, intent);
        }else{
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(RESULT_PICTURE_POSITION, mPosition);
            bundle.putSerializable(RESULT_PICTURE_CHOOSE_LIST, mChooseArray);
            intent.putExtra(RESULT_BUNDLE, bundle);
            setResult(RESULT_STATUS_BACK, intent);
        }
        super.finish();
        // Set after super.finish so this activity leaves with the right slide-out, with no enter
        // animation for the screen below.
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @Override
    protected String statisticPageName() {
        return "PublishGraphicPicture";
    }
}
