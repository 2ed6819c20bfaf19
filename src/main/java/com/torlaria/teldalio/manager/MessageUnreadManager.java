package com.torlaria.teldalio.manager;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.message.GetUnreadMsgSectionNumMessage;
import com.torlaria.teldalio.model.result.GetUnreadMsgSectionNumResult;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息未读数: 评论、通知(服务器同步)与各个单聊、群聊(本地计数, 缓存在CacheHelper)。
 * 主页消息tab显示总数, 社区页显示其群聊的未读数。
 */
public class MessageUnreadManager {

    private static volatile MessageUnreadManager sInstance;

    private int mCommentNum;
    private int mNotifyNum;
    private Map<String, Integer> mChatUnreadMap;

    private OnUpdateListener mMainListener;
    private final List<OnUpdateListener> mChatGroupListeners = new ArrayList<>();

    public static MessageUnreadManager getInstance() {
        if (sInstance == null) {
            synchronized (MessageUnreadManager.class) {
                if (sInstance == null) {
                    sInstance = new MessageUnreadManager();
                }
            }
        }
        return sInstance;
    }

    private MessageUnreadManager() {
        mChatUnreadMap = new HashMap<>(CacheHelper.getChatUnreadMap());
    }

    public void setMainListener(OnUpdateListener listener) {
        mMainListener = listener;
    }

    public void addChatGroupListener(OnUpdateListener listener) {
        if (!mChatGroupListeners.contains(listener)) {
            mChatGroupListeners.add(listener);
        }
    }

    public void removeChatGroupListener(OnUpdateListener listener) {
        mChatGroupListeners.remove(listener);
    }

    /** 从服务器同步评论和通知的未读数 */
    public void syncMainMsgUnreadNum() {
        if (Util.noLogin()) {
            return;
        }
        Volley.add(RequestFactory.create(new GetUnreadMsgSectionNumMessage(), new MessageRequest.Listener<GetUnreadMsgSectionNumResult>() {
            @Override
            public void success(GetUnreadMsgSectionNumResult result) {
                mCommentNum = result.getCommentNum();
                mNotifyNum = result.getNotifyNum();
                notifyMain();
            }
        }));
    }

    public void commentIncrement() {
        mCommentNum++;
        notifyMain();
    }

    public void commentDecrement() {
        if (mCommentNum > 0) mCommentNum--;
        notifyMain();
    }

    public void notifyIncrement() {
        mNotifyNum++;
        notifyMain();
    }

    public void notifyDecrement() {
        if (mNotifyNum > 0) mNotifyNum--;
        notifyMain();
    }

    /** 收到一条聊天消息, id为对方用户id或群组id */
    public void chatIncrement(String id) {
        Integer num = mChatUnreadMap.get(id);
        mChatUnreadMap.put(id, num == null ? 1 : num + 1);
        onChatChanged();
    }

    /** 会话已读, 清除其未读数 */
    public void chatDecrement(String id) {
        if (mChatUnreadMap.remove(id) != null) {
            onChatChanged();
        }
    }

    public int getGroupUnreadNum(String groupId) {
        Integer num = mChatUnreadMap.get(groupId);
        return num == null ? 0 : num;
    }

    /** 退出登录时清空 */
    public void clear() {
        mCommentNum = 0;
        mNotifyNum = 0;
        mChatUnreadMap.clear();
        onChatChanged();
    }

    private void onChatChanged() {
        CacheHelper.putChatUnreadMap(new HashMap<>(mChatUnreadMap));
        notifyMain();
        for (OnUpdateListener listener : new ArrayList<>(mChatGroupListeners)) {
            listener.onUpdateNum(getChatUnreadNum());
            listener.onUpdateData(JSON.toJSONString(mChatUnreadMap));
        }
    }

    private int getChatUnreadNum() {
        int total = 0;
        for (Integer num : mChatUnreadMap.values()) {
            total += num;
        }
        return total;
    }

    private void notifyMain() {
        if (mMainListener != null) {
            mMainListener.onUpdateNum(mCommentNum + mNotifyNum + getChatUnreadNum());
        }
    }

    /**
     * onUpdateNum: 未读总数; onUpdateData: 各会话未读数的JSON, 键为用户id或群组id
     */
    public interface OnUpdateListener {
        void onUpdateNum(int num);

        void onUpdateData(String data);
    }
}
