/*
 * Keeps app data under fixed string keys in two layers: a process-wide in-memory map, and an
 * ACache folder on disk that holds each value as a JSON string. Every typed getter goes through
 * get, which answers from memory first and otherwise parses the disk string. When nothing usable
 * is found, the getter substitutes a fresh default object. Puts update memory at once and write
 * JSON to disk on MyAppContext.EXECUTOR_SERVICE, serializing either on the caller's thread
 * (syncCovertAsyncPut) or on the executor (asyncConvertAndPut). The async getters run the same
 * read on the executor and hand the result back through MyAppContext.HANDLER to a Callback, and
 * some keys append the logged-in user id or an argument so each user or variant gets its own
 * entry.
 */
package com.torlaria.teldalio.app;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.common.ACache;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.LockCardList;
import com.torlaria.teldalio.model.PushSwitch;
import com.torlaria.teldalio.model.SplashAD;
import com.torlaria.teldalio.model.UserInfo;
import com.torlaria.teldalio.model.Wallet;
import com.torlaria.teldalio.model.cache.CacheBestExcerptList;
import com.torlaria.teldalio.model.cache.CacheBestTagList;
import com.torlaria.teldalio.model.cache.CacheCardTypeList;
import com.torlaria.teldalio.model.cache.CacheCharacterRecognitionInfo;
import com.torlaria.teldalio.model.cache.CacheCommentList;
import com.torlaria.teldalio.model.cache.CacheCommunityGrid;
import com.torlaria.teldalio.model.cache.CacheCommunityReadEventList;
import com.torlaria.teldalio.model.cache.CacheCustomBookAndExcerpt;
import com.torlaria.teldalio.model.cache.CacheDiscoverList;
import com.torlaria.teldalio.model.cache.CacheFocusExcerptList;
import com.torlaria.teldalio.model.cache.CacheGroupPushStatusList;
import com.torlaria.teldalio.model.cache.CacheNotifyList;
import com.torlaria.teldalio.model.cache.CachePhoneNumList;
import com.torlaria.teldalio.model.cache.CacheReadBooks;
import com.torlaria.teldalio.model.cache.CacheSearchRecordsList;
import com.torlaria.teldalio.model.cache.CacheShieldIdList;
import com.torlaria.teldalio.model.cache.CacheShieldList;
import com.torlaria.teldalio.model.cache.CacheUserInfo;
import com.torlaria.teldalio.model.cache.CacheUserInfoBookList;
import com.torlaria.teldalio.model.cache.CacheUserLastSelectCardInfo;
import com.torlaria.teldalio.model.cache.CacheWalletInfo;
import com.torlaria.teldalio.model.result.CacheLikeCardInfos;
import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.card.CardInfoStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述:缓存帮助类
 */
@SuppressWarnings("unchecked")
public class CacheHelper {

    /**
     * Shared by every method and every thread, and keyed by the same strings used on disk. It
     * holds the live objects passed to the put methods, so a getter hit returns that very
     * instance. Changes made to that instance are seen by later gets but reach disk only when a
     * put runs again. ConcurrentHashMap refuses null keys and values, which is why both put
     * helpers return early on null.
     */
    private final static Map<String, Object> sMemoryCache = new ConcurrentHashMap<>();

    /* --------------------------------- 最美摘录列表 -------------------------------------- */

    public static CacheBestExcerptList getBestExcerptList() {
        // Falls back to an empty object rather than null, so callers never receive null from this
        // getter; the default is not stored, so it lives only for this call.
        CacheBestExcerptList cacheBestExcerpt = get("CacheBestExcerptList", CacheBestExcerptList.class);
        if(cacheBestExcerpt == null){
            cacheBestExcerpt = new CacheBestExcerptList();
        }
        return cacheBestExcerpt;
    }

    /**
     * Runs the blocking read on the executor so disk access and JSON parsing stay off the caller's
     * thread, then delivers the result through MyAppContext.HANDLER; callback must be non-null,
     * since it is invoked without a check.
     */
    public static void asyncGetBestExcerptList(final Callback<CacheBestExcerptList> callback) {
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                final CacheBestExcerptList bestExcerptList = getBestExcerptList();
                // Posting instead of calling directly makes the callback run on the handler's
                // thread rather than on the executor thread that did the read.
                MyAppContext.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(bestExcerptList);
                    }
                });
            }
        });
    }

    /**
     * Serializes now, so the disk copy is a snapshot of bestExcerptList as of this call; edits
     * made to the object afterward exist in memory only until the next put.
     */
    public static void putBestExcerptList(CacheBestExcerptList bestExcerptList){
        syncCovertAsyncPut("CacheBestExcerptList", bestExcerptList);
    }

    /**
     * Serializes later on the executor, sparing the caller the JSON cost; any changes made to the
     * object before that task runs also end up in the written JSON.
     */
    public static void asyncPutBestExcerptList(CacheBestExcerptList bestExcerptList){
        asyncConvertAndPut("CacheBestExcerptList", bestExcerptList);
    }

    /**
     * Clears both layers; the returned boolean is what ACache.remove reports for the disk entry,
     * since removing from memory yields no result.
     */
    public static boolean removeBestExcerptList(){
        return remove("CacheBestExcerptList");
    }

    /* --------------------------------- 最美tag列表 ---------------------------------------- */

    public static CacheBestTagList getBestTagList(){
        CacheBestTagList cacheBestTagList = get("CacheBestTagList", CacheBestTagList.class);
        if(cacheBestTagList == null){
            cacheBestTagList = new CacheBestTagList();
        }
        return cacheBestTagList;
    }

    public static void putBestTagList(CacheBestTagList bestTagList){
        syncCovertAsyncPut("CacheBestTagList", bestTagList);
    }

    public static boolean removeBestTagList(){
        return remove("CacheBestTagList");
    }

    /* ------------------------------------- 卡片样式列表信息 ---------------------------------------- */

    public static CacheCardTypeList getCardTypeList() {
        // The key carries a trailing 1 and differs from the class name; the getter and putter must
        // keep using this exact string or they will address different entries.
        CacheCardTypeList cacheCardTypeList = get("CacheCardTypeInfoList1",
                CacheCardTypeList.class);
        // The default gets an empty list and map so callers can add to or iterate them without
        // null checks.
        if (cacheCardTypeList == null) {
            cacheCardTypeList = new CacheCardTypeList();
            cacheCardTypeList.setCardTypeList(new ArrayList<>());
            cacheCardTypeList.setTypeInfoMap(new HashMap<>());
        }
        return cacheCardTypeList;
    }

    public static void putCardTypeList(CacheCardTypeList cacheCardTypeList) {
        syncCovertAsyncPut("CacheCardTypeInfoList1", cacheCardTypeList);
    }

    /* ------------------------------------ 评论列表 ---------------------------------------- */

    public static CacheCommentList getCommentList() {
        CacheCommentList cache = get("CacheCommentList", CacheCommentList.class);
        if (cache == null) {
            cache = new CacheCommentList();
            cache.setCommentList(new ArrayList<>());
        }
        return cache;
    }

    public static void putCommentList(CacheCommentList commentlist) {
        syncCovertAsyncPut("CacheCommentList", commentlist);
    }

    /* ------------------------------------ 社区读事件列表 ---------------------------------------- */

    public static CacheCommunityReadEventList getCommunityReadEventList(String type) {
        // Each type value gets its own entry by string concatenation. For type "1" the key is
        // "CacheCommunityReadEventList1", and a null type yields
        // "CacheCommunityReadEventListnull".
        CacheCommunityReadEventList cache = get("CacheCommunityReadEventList" + type,
                CacheCommunityReadEventList.class);
        if (cache == null) {
            // Both the leader and together lists start empty, so a missing cache reads as two
            // empty lists rather than nulls.
            cache = new CacheCommunityReadEventList();
            cache.setLeaderList(new ArrayList<>());
            cache.setTogetherList(new ArrayList<>());
        }
        return cache;
    }

    public static void putCommunityReadEventList(String type, CacheCommunityReadEventList list) {
        // Must be given the same type string as the getter so both address one entry.
        syncCovertAsyncPut("CacheCommunityReadEventList" + type, list);
    }

    /*------------------------------------ 社区布局数据,本地缓存 ---------------------------------------*/

    public static CacheCommunityGrid getCommunityGrid() {
        CacheCommunityGrid cacheCommunityGrid = get("CacheCommunityGrid", CacheCommunityGrid.class);
        if (cacheCommunityGrid == null) {
            cacheCommunityGrid = new CacheCommunityGrid();
        }
        return cacheCommunityGrid;
    }

    public static void putCommunityGrid(CacheCommunityGrid cacheCommunityGrid) {
        syncCovertAsyncPut("CacheCommunityGrid", cacheCommunityGrid);
    }

    public static boolean removeCommunityGrid(){
        return remove("CacheCommunityGrid");
    }

    /*-------------------------------------- 缓存自定义书籍,摘录信息 -----------------------------------*/

    public static CacheCustomBookAndExcerpt getCustomBookAndExcerpt() {
        // Stored under "CacheCustomBookExcerpt", not the class name; all five methods in this
        // group share that key.
        CacheCustomBookAndExcerpt cache = get("CacheCustomBookExcerpt", CacheCustomBookAndExcerpt.class);
        if (cache == null) {
            cache = new CacheCustomBookAndExcerpt();
        }
        return cache;
    }

    /**
     * Same pattern as asyncGetBestExcerptList: the read runs on the executor and the result is
     * delivered through MyAppContext.HANDLER.
     */
    public static void asyncGetCustomBookANdExcerpt(final Callback<CacheCustomBookAndExcerpt> callback) {
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                final CacheCustomBookAndExcerpt cacheCustomBookAndExcerpt = getCustomBookAndExcerpt();
                MyAppContext.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(cacheCustomBookAndExcerpt);
                    }
                });
            }
        });
    }

    public static void putCustomBookAndExcerpt(CacheCustomBookAndExcerpt cacheCustomBookAndExcerpt){
        syncCovertAsyncPut("CacheCustomBookExcerpt", cacheCustomBookAndExcerpt);
    }

    public static void asyncPutCustomBookAndExcerpt(CacheCustomBookAndExcerpt cacheCustomBookAndExcerpt){
        asyncConvertAndPut("CacheCustomBookExcerpt", cacheCustomBookAndExcerpt);
    }

    public static boolean removeCustomBookAndExcerpt(){
        return remove("CacheCustomBookExcerpt");
    }

    /*--------------------------------------- 关注 列表 --------------------------------------------*/

    public static CacheFocusExcerptList getFocusExcerptList(){
        CacheFocusExcerptList cache = get("CacheFocusExcerptList", CacheFocusExcerptList.class);
        if (cache == null) {
            cache = new CacheFocusExcerptList();
        }
        return cache;
    }

    public static void asyncGetFocusExcerptList(final Callback<CacheFocusExcerptList> callback){
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                final CacheFocusExcerptList books = getFocusExcerptList();
                MyAppContext.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(books);
                    }
                });
            }
        });
    }

    public static void putFocusExcerptList(CacheFocusExcerptList cacheFocusExcerptList){
        syncCovertAsyncPut("CacheFocusExcerptList", cacheFocusExcerptList);
    }

    public static void asyncPutFocusExcerptList(CacheFocusExcerptList cacheFocusExcerptList){
        asyncConvertAndPut("CacheFocusExcerptList", cacheFocusExcerptList);
    }

    public static boolean removeFocusExcerptList(){
        return remove("CacheFocusExcerptList");
    }

    /*------------------------------------发现列表---------------------------------------------*/

    public static void putDiscoverList(CacheDiscoverList list) {
        // Uses the synchronous-serialize path, so the disk JSON reflects list as it stands at this
        // call.
        syncCovertAsyncPut("CacheDiscoverList", list);
    }

    public static void asyncPutDiscoverList(CacheDiscoverList list){
        asyncConvertAndPut("CacheDiscoverList", list);
    }

    public static CacheDiscoverList getDiscoverList() {
        CacheDiscoverList cache = get("CacheDiscoverList", CacheDiscoverList.class);
        if (cache == null) {
            cache = new CacheDiscoverList();
        }
        return cache;
    }

    /**
     * Reads on the executor and posts the non-null result, a default when nothing is cached, to
     * the handler.
     */
    public static void asyncGetDiscoverList(final Callback<CacheDiscoverList> callback){
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                final CacheDiscoverList discoverList = getDiscoverList();
                MyAppContext.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(discoverList);
                    }
                });
            }
        });
    }

    /* -------------------------------------- 群组推送状态列表 ------------------------------------ */
    public static CacheGroupPushStatusList getGroupPushStatusList() {
        CacheGroupPushStatusList list = get("CacheGroupPushStatusList", CacheGroupPushStatusList.class);
        if(list == null){
            list = new CacheGroupPushStatusList();
            // The default holds an empty map from group id to op code, which
            // changeGroupPushStatusList relies on to put into without a null check.
            list.setPushList(new HashMap<>());
        }
        return list;
    }

    public static void putGroupPushStatusList(CacheGroupPushStatusList list) {
        syncCovertAsyncPut("CacheGroupPushStatusList", list);
    }

    /**
     * Read, modify and write back. It fetches the current list (the memory instance if present,
     * else a parsed or new one), then records opCode for groupId, replacing any earlier code for
     * that id. Finally it stores the whole list again through the synchronous-serialize put.
     */
    public static void changeGroupPushStatusList(String groupId, int opCode) {
        CacheGroupPushStatusList list = getGroupPushStatusList();
        list.getPushList().put(groupId, opCode);
        putGroupPushStatusList(list);
    }

    /* --------------------------------- 通知列表 ---------------------------------------------*/

    public static CacheNotifyList getNotifyList() {
        CacheNotifyList cacheNotifyList = get("CacheNotifyList", CacheNotifyList.class);
        if (cacheNotifyList == null) {
            cacheNotifyList = new CacheNotifyList();
            // An empty notify list stands in for a missing entry so callers can iterate
            // immediately.
            cacheNotifyList.setNotifyList(new ArrayList<>());
        }
        return cacheNotifyList;
    }

    public static void putNotifyList(CacheNotifyList cacheNotifyList) {
        syncCovertAsyncPut("CacheNotifyList", cacheNotifyList);
    }

    /* --------------------------------- 联系人列表 -------------------------------------------*/

    public static CachePhoneNumList getPhoneNumList(){
        CachePhoneNumList list = get("CachePhoneNumList", CachePhoneNumList.class);
        if(list == null){
            list = new CachePhoneNumList();
            list.setPhoneNumList(new ArrayList<>());
        }
        return list;
    }

    public static void putPhoneNumList(CachePhoneNumList list){
        syncCovertAsyncPut("CachePhoneNumList", list);
    }

    public static boolean removePhoneNumList(){
        return remove("CachePhoneNumList");
    }

    /* ---------------------------------- 缓存用户已读书籍列表 ------------------------------------ */

    public static boolean removeReadBooks() {
        // Read books live under the key "CacheBooks", which remove, get and put in this group all
        // share.
        return remove("CacheBooks");
    }

    public static CacheReadBooks getReadBooks() {
        CacheReadBooks cacheBooks = get("CacheBooks", CacheReadBooks.class);
        if (cacheBooks == null) {
            cacheBooks = new CacheReadBooks();
        }
        return cacheBooks;
    }

    public static void putReadBooks(CacheReadBooks cacheReadBooks) {
        syncCovertAsyncPut("CacheBooks", cacheReadBooks);
    }

    /*-------------------------------------------- 屏蔽列表 ------------------------------------------*/

    public static CacheShieldList getShieldList(){
        CacheShieldList list = get("CacheShieldList", CacheShieldList.class);
        if(list == null){
            list = new CacheShieldList();
            // Capacity 1 only sizes the initial backing array; the list still grows as items are
            // added.
            list.setShieldList(new ArrayList<>(1));
        }
        return list;
    }

    public static void putShieldList(CacheShieldList list){
        syncCovertAsyncPut("CacheShieldList", list);
    }

    /*------------------------------------------用户最后一次选择的卡片样式信息-----------------------------*/

    public static void putUserLastSelectCardInfo(CacheUserLastSelectCardInfo cacheUserLastSelectCardInfo) {
        // The key is per logged-in user: "UserLastSelectCard" followed by Util.getLoginUserId().
        // The id is read at each call, so after a user switch this writes a different entry.
        syncCovertAsyncPut("UserLastSelectCard" + Util.getLoginUserId(), cacheUserLastSelectCardInfo);
    }

    /*------------------------------------------屏蔽Id列表-----------------------------*/
    public static void putShieldIdList(CacheShieldIdList list){
        syncCovertAsyncPut("CacheShieldIdList", list);
    }

    /*------------------------------------------屏蔽Id列表-----------------------------*/
    public static CacheShieldIdList getShieldIdList(){
        CacheShieldIdList list = get("CacheShieldIdList", CacheShieldIdList.class);
        if(list == null){
            list = new CacheShieldIdList();
            list.setShieldIdList(new ArrayList<>(1));
        }
        return list;
    }

    /*-------------------------------------获取用户最后一次选择的卡片信息----------------------------*/
    public static CacheUserLastSelectCardInfo getUserLastSelectCardInfo() {
        CacheUserLastSelectCardInfo cacheUserLastSelectCardInfo = get("UserLastSelectCard" + Util.getLoginUserId(),
                CacheUserLastSelectCardInfo.class);
        // When this user has no saved choice, the default card id comes from the sync parameters.
        // A positive getBgIdSelect() is used as is, while zero or negative falls back to
        // Excerpt.NORMAL_CARD_ARRAY[0]: bgIdSelect 5 yields card 5, and bgIdSelect 0 yields the
        // first normal card. The default is not saved.
        if (cacheUserLastSelectCardInfo == null) {
            cacheUserLastSelectCardInfo = new CacheUserLastSelectCardInfo();
            SyncParameterResult result = Util.getSyncParameter();
            if(result.getBgIdSelect() > 0){
                cacheUserLastSelectCardInfo.setSelectCardId(result.getBgIdSelect());
            }else{
                cacheUserLastSelectCardInfo.setSelectCardId(Excerpt.NORMAL_CARD_ARRAY[0]);
            }

        }
        return cacheUserLastSelectCardInfo;
    }

    /*------------------------------------------钱包信息-----------------------------*/



    public static CacheWalletInfo getWalletInfo() {
        CacheWalletInfo walletInfo = get("CacheWalletInfo", CacheWalletInfo.class);
        if (walletInfo == null) {
            walletInfo = new CacheWalletInfo();
            // The default wraps an empty Wallet so getWallet() on a fresh cache is non-null.
            walletInfo.setWallet(new Wallet());
        }
        return walletInfo;
    }

    /**
     * Replaces only the wallet inside the cached wrapper and writes the wrapper back, so any other
     * fields already in the wrapper are kept.
     */
    public static void changeWalletInfo(Wallet wallet) {
        CacheWalletInfo cacheWalletInfo = getWalletInfo();
        cacheWalletInfo.setWallet(wallet);
        putWalletInfo(cacheWalletInfo);
    }

    public static void putWalletInfo(CacheWalletInfo walletInfo) {
        syncCovertAsyncPut("CacheWalletInfo", walletInfo);
    }

    /*------------------------------------------缓存卡片信息-----------------------------*/

    public static CardInfoStorage.CacheCardInfoMap getCardInfoMap() {
        CardInfoStorage.CacheCardInfoMap cacheCardInfoMap = get("CacheCardInfoMap",
                CardInfoStorage.CacheCardInfoMap.class);
        if (cacheCardInfoMap == null) {
            cacheCardInfoMap = new CardInfoStorage.CacheCardInfoMap();
            // The default map is a LinkedHashMap, so entries added to it keep their insertion
            // order.
            cacheCardInfoMap.setCardInfoMap(new LinkedHashMap<>());
        }
        return cacheCardInfoMap;
    }

    public static void putCardInfoMap(CardInfoStorage.CacheCardInfoMap cardInfoMap) {
        syncCovertAsyncPut("CacheCardInfoMap", cardInfoMap);
    }

    /*-----------------------------------------缓存识别的图片----------------------------------*/

    public static CacheCharacterRecognitionInfo getRecognitionInfo(){
        // Uses the key "CacheSaveRecognitionPicture", shared by the get, put and remove methods in
        // this group.
        CacheCharacterRecognitionInfo cacheCharacterRecognitionInfo = get("CacheSaveRecognitionPicture", CacheCharacterRecognitionInfo.class);
        if(cacheCharacterRecognitionInfo == null){
            cacheCharacterRecognitionInfo = new CacheCharacterRecognitionInfo();
        }
        return cacheCharacterRecognitionInfo;
    }

    public static void putRecognitionInfo(CacheCharacterRecognitionInfo cacheCharacterRecognitionInfo){
        syncCovertAsyncPut("CacheSaveRecognitionPicture", cacheCharacterRecognitionInfo);
    }

    /**
     * Discards the boolean from remove, unlike the other remove methods.
     */
    public static void removeRecognitionInfo() {
        remove("CacheSaveRecognitionPicture");
    }

    /*--------------------------------------------点赞的卡片信息--------------------------------------*/

    public static CacheLikeCardInfos getLikeCardInfo(){
        CacheLikeCardInfos cacheLikeCardInfos = get("CacheLikeCardInfos", CacheLikeCardInfos.class);
        if(cacheLikeCardInfos == null){
            cacheLikeCardInfos = new CacheLikeCardInfos();
        }
        return cacheLikeCardInfos;
    }

    public static void putLikeCardInfo(CacheLikeCardInfos cacheLikeCardInfos){
        syncCovertAsyncPut("CacheLikeCardInfos", cacheLikeCardInfos);
    }

    /*------------------------------------------推送状态开关--------------------------------------*/

    public static PushSwitch getPushStatusSwitch(){
        // Per-user key, as with the last selected card; a missing entry yields a new PushSwitch
        // that is not stored.
        PushSwitch pushSwitch = get("CachePushSwitch" + Util.getLoginUserId(), PushSwitch.class);
        if(pushSwitch == null){
            pushSwitch = new PushSwitch();
        }
        return pushSwitch;
    }

    /**
     * Only an async put exists for this key, so serialization always happens on the executor.
     */
    public static void asyncPutPushStatusSwitch(PushSwitch pushSwitch){
        asyncConvertAndPut("CachePushSwitch" + Util.getLoginUserId(), pushSwitch);
    }

    /*------------------------------------------同步参数----------------------------------*/

    public static SyncParameterResult getSyncParameter(){
        SyncParameterResult cacheSyncParameter = get("CacheSyncParameter", SyncParameterResult.class);
        if(cacheSyncParameter == null){
            cacheSyncParameter = new SyncParameterResult();
        }
        return cacheSyncParameter;
    }

    public static void putSyncParameter(SyncParameterResult parameter){
        syncCovertAsyncPut("CacheSyncParameter", parameter);
    }

    public static void asyncPutSyncParameter(final SyncParameterResult result){
        asyncConvertAndPut("CacheSyncParameter", result);
    }

    /*------------------------------------------启动广告页----------------------------------*/

    public static void getSplashAD(final Callback<SplashAD> callback) {
        // Callback overload of getSplashAD(): the read, including its memory-seeding step, runs on
        // the executor and the result is posted to MyAppContext.HANDLER.
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                final SplashAD splashAD = getSplashAD();
                MyAppContext.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(splashAD);
                    }
                });
            }
        });
    }

    public static SplashAD getSplashAD() {
        SplashAD splashAD = get("CacheSplashAd", SplashAD.class);
        if (splashAD == null) {
            splashAD = new SplashAD();
        }
        // Unlike the other getters, this one seeds the memory map with whatever it returns, even a
        // new empty SplashAD when disk had nothing. Later calls then return that same instance
        // without touching disk until putSplashAd, asyncPutSplashAd or clearMemoryCache replaces
        // or drops it. An existing memory entry is left as it is.
        if (!sMemoryCache.containsKey("CacheSplashAd")) {
            sMemoryCache.put("CacheSplashAd", splashAD);
        }
        return splashAD;
    }

    public static void putSplashAd(SplashAD splashAD){
        syncCovertAsyncPut("CacheSplashAd", splashAD);
    }

    public static void asyncPutSplashAd(SplashAD splashAD){
        asyncConvertAndPut("CacheSplashAd", splashAD);
    }

    /*------------------------------------------聊天未读数----------------------------------*/

    public static Map<String, Integer> getChatUnreadMap(){
        // Parses into a raw HashMap, so the Integer value type is not checked at runtime; the
        // unchecked assignment compiles because of the class-level @SuppressWarnings.
        Map<String, Integer> unreadCountMap = get("ChatUnreadMap", HashMap.class);
        if(unreadCountMap == null){
            unreadCountMap = new HashMap<>();
        }
        return unreadCountMap;
    }

    public static void putChatUnreadMap(Map<String, Integer> map){
        syncCovertAsyncPut("ChatUnreadMap", map);
    }

    /*---------------------------------------未解锁卡片--按登录用户ID区分-------------------------------*/

    public static void putLockCardList(LockCardList lockCardList){
        // Keyed per logged-in user, so each user keeps a separate locked-card list.
        syncCovertAsyncPut("LockCardList" + Util.getLoginUserId(), lockCardList);
    }

    public static LockCardList getLockCardList(){
        // Uses the same per-user key as putLockCardList, read from Util.getLoginUserId() at call
        // time.
        LockCardList lockCardList = get("LockCardList" + Util.getLoginUserId(), LockCardList.class);
        if(lockCardList == null){
            lockCardList = new LockCardList();
        }
        return lockCardList;
    }

    /*----------------------------------保存自己的账号------------------------------*/

    public static void putAccount(Account userAccount){
        syncCovertAsyncPut("MyAccount", userAccount);
    }

    public static Account getAccount(){
        Account account = get("MyAccount", Account.class);
        // A new Account is returned when none is cached, without storing it.
        if(account == null){
            return new Account();
        }
        return account;
    }

    /*--------------------------------搜索记录列表---------------------------------*/

    public static CacheSearchRecordsList getSearchRecords(){
        CacheSearchRecordsList cacheSearchRecordsList = get("CacheSearchRecordsList", CacheSearchRecordsList.class);
        if (cacheSearchRecordsList == null){
            cacheSearchRecordsList = new CacheSearchRecordsList();
            // The default map starts with capacity 32, which only sizes the table, not the number
            // of records allowed.
            cacheSearchRecordsList.setSearchMap(new HashMap<>(32));
        }
        return cacheSearchRecordsList;
    }

    public static void putSearchRecords(CacheSearchRecordsList searchMap){
        syncCovertAsyncPut("CacheSearchRecordsList", searchMap);
    }

    /*-----------------------------------用户信息里面的书籍列表-----------------------------------*/

    public static CacheUserInfoBookList getUserInfoBooks(){
        // The per-user key must match putCacheUserInfoBook, which builds it the same way at call
        // time.
        CacheUserInfoBookList cacheUserInfoBookList = get("CacheUserInfoBookList"
                + Util.getLoginUserId(), CacheUserInfoBookList.class);
        if(cacheUserInfoBookList == null){
            // The default sets the release and collect book lists to empty lists.
            cacheUserInfoBookList = new CacheUserInfoBookList();
            cacheUserInfoBookList.setReleaseBooksList(new ArrayList<>());
            cacheUserInfoBookList.setCollectBooksList(new ArrayList<>());
            cacheUserInfoBookList.setCollectBooksList(new ArrayList<>());
        }
        return cacheUserInfoBookList;
    }

    public static void putCacheUserInfoBook(CacheUserInfoBookList cacheUserInfoBookList){
        syncCovertAsyncPut("CacheUserInfoBookList" + Util.getLoginUserId(), cacheUserInfoBookList);
    }

    /*-----------------------------------用户Info信息-----------------------------*/
    public static CacheUserInfo getUserInfo(String userId){
        // The key uses the userId argument, while putCacheUserInfo builds its key from the stored
        // UserInfo's id. An entry is therefore found only when that id's string form matches
        // userId.
        CacheUserInfo cacheUserInfo = get("CacheUserInfo" + userId, CacheUserInfo.class);
        if(cacheUserInfo == null){
            cacheUserInfo = new CacheUserInfo();
            cacheUserInfo.setUserInfo(new UserInfo());
        }
        return cacheUserInfo;
    }

    public static void putCacheUserInfo(CacheUserInfo cacheUserInfo){
        // The key is built before syncCovertAsyncPut's null guard, so cacheUserInfo and its
        // UserInfo must be non-null here.
        syncCovertAsyncPut("CacheUserInfo" + cacheUserInfo.getUserInfo().getId(), cacheUserInfo);
    }

    /*-----------------------------------------缓存萝卜秘广告---------------------------------------*/


    public static String getLuoMiAd() {
        // Reads the raw string straight from ACache, bypassing both the memory map and JSON
        // parsing.
        return getCache().getAsString("CacheLuoMiAD");
    }

    /**
     * Writes the string as given on the executor, with no memory entry. getLuoMiAd reads disk each
     * time and may not see this value until the task has run.
     */
    public static void putLuoMiAd(final String object) {
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                getCache().put("CacheLuoMiAD",object);
            }
        });
    }

    /*-----------------------------------------通用操作---------------------------------------*/

    /**
     * 清除内存缓存
     */
    public static void clearMemoryCache() {
        // Drops only the memory layer, so disk entries remain and later gets parse them again. A
        // write still queued on the executor may not be on disk yet, and a get right after
        // clearing then returns the older disk value or a default.
        sMemoryCache.clear();
    }

    /**
     * 获取缓存数据
     *
     * @param key   缓存键值
     * @param clazz 缓存类型
     * @param <T>   返回类型
     * @return 缓存对象
     */
    private static <T> T get(String key, Class<T> clazz) {
        // A memory hit is cast to T without a type check. A miss parses the disk string and
        // returns the result without caching it in memory, so each miss yields a new object, or
        // null when disk has no usable data.
        Object cache = sMemoryCache.get(key);
        if (cache == null) {
            String cacheData = getCache().getAsString(key);
            return parse(cacheData, clazz);
        } else {
            return (T) cache;
        }
    }

    /**
     * 同步转换缓存对象为字符串,异步写入磁盘缓存
     *
     * @param key   保存缓存数据的键值
     * @param value 缓存对象
     */
    private static void syncCovertAsyncPut(final String key, final Object value) {
        if (key == null || value == null) {
            return;
        }
        // Memory is updated before the disk write is queued, so gets on any thread see the new
        // object immediately, while the file changes later.
        sMemoryCache.put(key, value);
        // Converted on the calling thread. If conversion fails, convert returns "" and that empty
        // string is written; parse later turns it into null and the getter into its default.
        final String convert = convert(value);
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                // Disk writes from successive puts land in whatever order the executor runs its
                // tasks.
                getCache().put(key, convert);
            }
        });
    }

    /**
     * 异步转换缓存对象为字符串并写入磁盘缓存
     *
     * @param key   保存缓存数据的键值
     * @param value 缓存对象
     */
    private static void asyncConvertAndPut(final String key, final Object value) {
        if (key == null || value == null) {
            return;
        }
        // Memory is updated at once while conversion waits for the executor, so the JSON reflects
        // the object as it is when the task runs, not when put was called.
        sMemoryCache.put(key, value);
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                getCache().put(key, convert(value));
            }
        });
    }

    /**
     * 删除数据
     */
    private static boolean remove(String id) {
        // Memory is cleared first, so the next get goes to disk or a default, whatever the disk
        // removal reports.
        sMemoryCache.remove(id);
        return getCache().remove(id);
    }

    /**
     * @return 默认 ACache 实例
     */
    private static ACache getCache() {
        // A new ACache handle is requested on every call, backed by the "TeldaLioData" folder under
        // the app files directory. The size argument is 20 * 1024 * 1024 = 20,971,520 bytes (20
        // MB), and the count argument is Integer.MAX_VALUE.
        return ACache.get(new File(MyAppContext.get().getFilesDir(), "TeldaLioData"), 20 * 1024 * 1024, Integer.MAX_VALUE);
    }

    /**
     * 解析字符串
     *
     * @param cacheData 缓存值
     * @param clazz     属性
     * @param <T>       属性类型
     * @return 解析对象
     */
    private static <T> T parse(String cacheData, Class<T> clazz) {
        // Null and empty strings both count as no data and return null without attempting a parse.
        if (!TextUtils.isEmpty(cacheData)) {
            T data = null;
            try {
                // fastjson builds a clazz instance from the JSON; any exception is logged and null
                // returned, so a corrupt entry reads the same as a missing one.
                data = JSON.parseObject(cacheData, clazz);
                return data;
            } catch (Exception e) {
                Logger.e("CacheHelper", "parse error" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 转换对象
     *
     * @param value 转换的值
     * @return String
     */
    private static String convert(Object value) {
        try {
            // On any exception the error is logged and "" is returned instead of throwing, so
            // callers always get a non-null string.
            return JSON.toJSONString(value);
        } catch (Exception e) {
            Logger.e("CacheHelper", "convert error" + e.getMessage());
        }
        return "";
    }


    /**
     * 获取缓存结果回调
     *
     * @param <T> 需要处理的对象类型
     */
    public interface Callback<T> {
        /**
         * Receives the result of an async getter; each of them passes a non-null value, because
         * the underlying getters substitute a default on a miss.
         */
        void call(T value);
    }
}
