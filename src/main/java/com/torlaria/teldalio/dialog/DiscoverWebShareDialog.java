/*
 * Reuses the long-article share dialog for web pages and overrides only the step that sends
 * content to a chosen platform. The title, content, link, bitmap and listener fields are inherited
 * and used as they are. Each branch passes the page link to ShareSDKUtil, except copy link, which
 * puts text on the clipboard and closes the dialog itself.
 */
package com.torlaria.teldalio.dialog;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.Util;

/**
 * desc: 网页分享弹窗
 */
public class DiscoverWebShareDialog extends LongArticleShareDialog{
    @Override
    protected void showLongAriticleShare(int v) {
        switch (v){
            case R.id.dialog_share_qq:// qq 好友
                ShareSDKUtil.shareToQQ(getActivity(),mTitle,mContent,
                        mLongArticleShareLink, mBitmap, mShareListener);
                break;
            case R.id.dialog_share_qzone:// QQ 空间
                // 内容长度超过28时截取前25个字符
                String content = mContent;
                // Worked example: 30 characters become the first 25 plus "...", which is 28 in
                // total, while a 28-character text stays as it is.
                if(content.length() > 28) {
                    content = content.substring(0, 25) + "...";
                }
                ShareSDKUtil.shareToQzone(getActivity(),mTitle,content,
                        mLongArticleShareLink, mBitmap, mShareListener);
                break;
            case R.id.dialog_share_wechat:// 微信好友
                // The moments case makes this same call with 1 instead of 0 as the sixth argument.
                ShareSDKUtil.shareLinkToWeChatSDK(getActivity(),
                        mTitle, mContent,
                        mLongArticleShareLink, mBitmap,
                        0, mShareListener);
                break;
            case R.id.dialog_share_moments:// 朋友圈
                ShareSDKUtil.shareLinkToWeChatSDK(getActivity(),
                        mTitle, mContent,
                        mLongArticleShareLink, mBitmap,
                        1, mShareListener);
                break;
            case R.id.dialog_share_weibo:// 微博
                ShareSDKUtil.shareToSinaWeibo(getActivity(),mTitle,mContent,
                        mLongArticleShareLink, mBitmap, mShareListener);
                break;
            case R.id.dialog_share_link: // 复制链接
                // The copied text is the content, a space, then the link.
                Util.copyToClipboard(getActivity(), mContent + ' ' + mLongArticleShareLink);
                hideProgressBar();
                // Uses the state-loss-tolerant dismiss.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
