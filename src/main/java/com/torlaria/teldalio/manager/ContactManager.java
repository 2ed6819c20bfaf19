package com.torlaria.teldalio.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.PhoneNumber;
import com.torlaria.android.common.util.ContactUtils;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.cache.CachePhoneNumList;
import com.torlaria.teldalio.model.message.GetRecommendFriendsMessage;
import com.torlaria.teldalio.model.result.GetRecommendUserResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录好友: 读取手机联系人, 把比上次新增和减少的号码交给服务器, 取回推荐的好友列表。
 */
public class ContactManager {

    private static volatile ContactManager sInstance;

    private List<User> mFriendsList = new ArrayList<>();
    private LoadDataListener mListener;

    public static ContactManager getInstance() {
        if (sInstance == null) {
            synchronized (ContactManager.class) {
                if (sInstance == null) {
                    sInstance = new ContactManager();
                }
            }
        }
        return sInstance;
    }

    private ContactManager() {
    }

    public void setShowDotListener(LoadDataListener listener) {
        mListener = listener;
    }

    public List<User> getFriendsList() {
        return mFriendsList;
    }

    /**
     * 通讯录在后台读取并与缓存比较, 然后请求好友列表。没有通讯录权限时联系人为空。
     */
    public void synchroNumber(final Context context) {
        final Context appContext = context.getApplicationContext();
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                List<PhoneNumber> contacts = new ArrayList<>(ContactUtils.getContactList(appContext));
                CachePhoneNumList cache = CacheHelper.getPhoneNumList();
                Set<String> oldNumbers = numbers(cache.getPhoneNumList());
                Set<String> newNumbers = numbers(contacts);
                final String added = join(newNumbers, oldNumbers);
                final String dropped = join(oldNumbers, newNumbers);
                cache.setPhoneNumList(contacts);
                CacheHelper.putPhoneNumList(cache);
                MyAppContext.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        requestFriends(added, dropped);
                    }
                });
            }
        });
    }

    private void requestFriends(String added, String dropped) {
        Volley.add(RequestFactory.create(new GetRecommendFriendsMessage(added, dropped, 0),
                new MessageRequest.Listener<GetRecommendUserResult>() {
                    @Override
                    public void success(GetRecommendUserResult result) {
                        mFriendsList = new ArrayList<>();
                        if (result.getUserList() != null) {
                            mFriendsList.addAll(result.getUserList());
                        }
                        if (mListener != null) {
                            mListener.success();
                        }
                    }
                }));
    }

    private static Set<String> numbers(List<PhoneNumber> list) {
        Set<String> set = new HashSet<>();
        if (list != null) {
            for (PhoneNumber number : list) {
                set.add(number.getNumber());
            }
        }
        return set;
    }

    /** from中不在except中的号码, 以逗号连接 */
    private static String join(Set<String> from, Set<String> except) {
        List<String> result = new ArrayList<>();
        for (String number : from) {
            if (!except.contains(number)) {
                result.add(number);
            }
        }
        return TextUtils.join(",", result);
    }

    public interface LoadDataListener {
        void success();
    }
}
