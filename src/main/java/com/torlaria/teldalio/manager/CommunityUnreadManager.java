package com.torlaria.teldalio.manager;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.CommunityUnreadNum;
import com.torlaria.teldalio.model.message.GetCommunityUnReadMessage;
import com.torlaria.teldalio.model.result.GetCommunityUnreadResult;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区未读数: 从服务器同步各社区的未读内容数, 社区tab显示红点, 社区格子显示数字。
 * 服务器返回delay(秒)大于0时, 到时再次同步。
 */
public class CommunityUnreadManager {

    private static volatile CommunityUnreadManager sInstance;

    private final Map<String, Integer> mUnreadMap = new HashMap<>();
    private final List<OnUpdateListener> mListeners = new ArrayList<>();

    private final Runnable mSyncRunnable = new Runnable() {
        @Override
        public void run() {
            syncCommunityUnreadNum();
        }
    };

    public static CommunityUnreadManager getInstance() {
        if (sInstance == null) {
            synchronized (CommunityUnreadManager.class) {
                if (sInstance == null) {
                    sInstance = new CommunityUnreadManager();
                }
            }
        }
        return sInstance;
    }

    private CommunityUnreadManager() {
    }

    public void addUpdateListener(OnUpdateListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeUpdateListener(OnUpdateListener listener) {
        mListeners.remove(listener);
    }

    public void syncCommunityUnreadNum() {
        MyAppContext.HANDLER.removeCallbacks(mSyncRunnable);
        if (Util.noLogin()) {
            return;
        }
        Volley.add(RequestFactory.create(new GetCommunityUnReadMessage(), new MessageRequest.Listener<GetCommunityUnreadResult>() {
            @Override
            public void success(GetCommunityUnreadResult result) {
                mUnreadMap.clear();
                if (result.getCommunityNumList() != null) {
                    for (CommunityUnreadNum num : result.getCommunityNumList()) {
                        mUnreadMap.put(num.getCommunityId(), num.getUnReadNum());
                    }
                }
                notifyListeners();
                if (result.getDelay() > 0) {
                    MyAppContext.HANDLER.postDelayed(mSyncRunnable, result.getDelay() * 1000L);
                }
            }
        }));
    }

    public int getUnreadNumber(String communityId) {
        Integer num = mUnreadMap.get(communityId);
        return num == null ? 0 : num;
    }

    /** 进入社区, 其未读数清零 */
    public void readCommunity(String communityId) {
        if (mUnreadMap.remove(communityId) != null) {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        int total = 0;
        for (Integer num : mUnreadMap.values()) {
            total += num;
        }
        for (OnUpdateListener listener : new ArrayList<>(mListeners)) {
            listener.unreadNumber(mUnreadMap, total);
        }
    }

    public interface OnUpdateListener {
        void unreadNumber(Map<String, Integer> map, int number);
    }
}
