/*
 * Offers the user clipboard text to turn into an excerpt or an original piece, and lets them
 * switch the clipboard assistant on or off from the same falling-animation dialog. initLayout
 * reads the text from the arguments and picks the enabled or disabled look from the stored
 * clipboard push switch. The selected state of mBtnAssistant is the marker for "currently off",
 * and onClick reads it to decide which way a toggle goes. Each toggle starts or stops the
 * assistant service, stores the switch, and reports the new status to the server.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.PushSwitch;
import com.torlaria.teldalio.model.message.SetPushMessage;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.ServiceUtil;
import com.torlaria.teldalio.util.Util;

/**
 * desc: 剪贴板通知弹窗
 */
public class CopyAssistantDialog extends FallAnimationDialog{
    /**
     * Arguments key for the copied text that becomes the content of the excerpt or original.
     */
    public static final String BUNDLE_COPY_ASSISTANT_TEXT = "BundleCopyAssistantText";
    @Bind(R.id.dialog_copy_assistant_container)
    protected ViewGroup mDialogContainer;
    
    @Bind(R.id.dialog_copy_assistant_enable_guide)
    protected ViewGroup mEnableGuide;
    
    @Bind(R.id.dialog_copy_assistant_btn_enable)
    protected ImageView mBtnAssistant;
    
    @Bind(R.id.dialog_copy_assistant_disable_guide)
    protected ViewGroup mDisableGuide;
    
    /**
     * Null when the arguments lack BUNDLE_COPY_ASSISTANT_TEXT; it is passed on unchecked to
     * setContent.
     */
    private String mContentText;
    
    @Override
    protected void initLayout(ViewGroup v, Bundle savedInstanceState) {
        super.initLayout(v, savedInstanceState);
        mContentText = getArguments().getString(BUNDLE_COPY_ASSISTANT_TEXT);
        // The stored switch, not the service state, chooses the initial look.
        if(Util.getPushStatusSwitch().getClipboardSwitch() == PushSwitch.ON){
            setAssistantEnableGui();
        }else{
            setAssistantDisableGui();
        }
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_copy_assistant;
    }

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    /**
     * A deselected button means the assistant is on; onClick depends on this pairing.
     */
    private void setAssistantEnableGui(){
        mBtnAssistant.setSelected(false);
        mEnableGuide.setVisibility(View.VISIBLE);
        mDisableGuide.setVisibility(View.GONE);
    }
    
    private void setAssistantDisableGui(){
        mBtnAssistant.setSelected(true);
        mEnableGuide.setVisibility(View.GONE);
        mDisableGuide.setVisibility(View.VISIBLE);
    }
    
    @OnClick({
        R.id.dialog_copy_assistant_btn_enable,
        R.id.dialog_copy_assistant_btn_close,
        R.id.dialog_copy_assistant_summary,
        R.id.dialog_copy_assistant_btn_excerpt,
        R.id.dialog_copy_assistant_btn_original,
    })
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.dialog_copy_assistant_btn_close:
                dismiss();
                break;
            case R.id.dialog_copy_assistant_btn_enable:
            // Tapping the summary text toggles exactly like the enable button.
            case R.id.dialog_copy_assistant_summary:
                PushSwitch pushSwitch = Util.getPushStatusSwitch();
                int status = PushSwitch.OFF;
                // Selected means the assistant was off. For example, with the disabled guide
                // showing, a tap switches to the enabled guide, starts the service and sends ON;
                // the next tap reverses each step and sends OFF.
                if(mBtnAssistant.isSelected()){
                    setAssistantEnableGui();
                    ServiceUtil.startCopyAssistant(getActivity());
                    status = PushSwitch.ON;
                    pushSwitch.setClipboardSwitch(status);
                }else{
                    setAssistantDisableGui();
                    ServiceUtil.stopCopyAssistant(getActivity());
                    status = PushSwitch.OFF;
                    pushSwitch.setClipboardSwitch(status);
                }
                // The switch is stored before the request is sent, so local state changes even if
                // the request fails.
                Util.setPushStatusSwitch(pushSwitch);
                // The push id comes from the cache under the key returned by Util.getPushId(), or
                // "" when nothing is cached.
                String pushId = CacheBean.getInstance().getString(getActivity(), Util.getPushId(), "");
                sendRequest(new SetPushMessage(pushId, Util.getDevicePlatform(),status, SetPushMessage.ASSISTANT));
                break;
            case R.id.dialog_copy_assistant_btn_excerpt:
                //摘抄
                Excerpt excerpt = Excerpt.makeEmptyExcerpt();
                excerpt.setContent(mContentText);
                ActivityUtil.showWriteExcerpt(getActivity(), excerpt);
                // Dismissal waits 1000 ms after the writing screen is opened, posted on the
                // container's handler.
                mDialogContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 1000);
                break;
            case R.id.dialog_copy_assistant_btn_original:
                //原创
                Excerpt created = Excerpt.makeEmptyOrigin();
                created.setContent(mContentText);
                ActivityUtil.showWriteOriginal(getActivity(), created);
                mDialogContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }
}
