package com.torlaria.teldalio.model;

import android.content.Context;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.teldalio.AppTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.cache.CacheReadBooks;
import com.torlaria.teldalio.model.message.LoginMessage;
import com.torlaria.teldalio.util.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

public class ModelRulesTest extends AppTestCase {

    private static Excerpt excerpt(String id, String content) {
        Excerpt e = new Excerpt();
        e.setId(id);
        e.setContent(content);
        return e;
    }

    private static ReadEvent book(String bookId, String name, String author, int active) {
        ReadEvent e = new ReadEvent();
        e.setBookId(bookId);
        e.setBookName(name);
        e.setAuthor(author);
        e.setActive(active);
        return e;
    }

    @Test
    public void emptyExcerptHasNoIdNorRowAndAnOriginIsSignedByItsWriter() {
        Excerpt empty = Excerpt.makeEmptyExcerpt();
        // screens compare ids with getId().equals(...) and local rows by a key other than -1
        assertEquals("", empty.getId());
        assertEquals(-1, empty.getPrimaryKey());
        assertNull(Excerpt.makeEmptyOrigin().getAuthor());

        Account account = new Account();
        account.setUserName("Lin");
        Util.setAccount(account);
        CacheBean.getInstance().setLoginUserId(RuntimeEnvironment.getApplication(), "7");
        Excerpt origin = Excerpt.makeEmptyOrigin();
        assertEquals("Lin", origin.getAuthor());
        assertEquals("", origin.getId());
    }

    @Test
    public void cloneCanChangeItsListsAndRepostAlone() throws Exception {
        Excerpt original = excerpt("e1", "text");
        original.setCommunityIdList(new ArrayList<String>(Arrays.asList("c1")));
        ExcerptRepost repost = new ExcerptRepost();
        repost.setCommunityIdList(new ArrayList<String>(Arrays.asList("c1")));
        original.setRepostInfo(repost);

        Excerpt clone = original.clone();
        clone.getCommunityIdList().add("c2");
        clone.getRepostInfo().getCommunityIdList().add("c2");
        clone.setContent("changed");
        assertEquals(Arrays.asList("c1"), original.getCommunityIdList());
        assertEquals(Arrays.asList("c1"), original.getRepostInfo().getCommunityIdList());
        assertEquals("text", original.getContent());
        assertEquals("e1", clone.getId());
    }

    @Test
    public void updateTakesTheNewValuesButKeepsTheRowAndTheRepost() {
        Excerpt shown = excerpt("e1", "old");
        shown.setPrimaryKey(3);
        ExcerptRepost repost = new ExcerptRepost();
        shown.setRepostInfo(repost);

        Excerpt fresh = excerpt("e1", "new");
        fresh.setLikeNum(5);
        fresh.setRepostInfo(new ExcerptRepost());
        shown.update(fresh);
        assertEquals("new", shown.getContent());
        assertEquals(5, shown.getLikeNum());
        assertEquals(3, shown.getPrimaryKey());
        assertSame(repost, shown.getRepostInfo());

        shown.updateExcerptRepost(fresh);
        assertSame(fresh.getRepostInfo(), shown.getRepostInfo());
    }

    @Test
    public void readBooksSurviveARestartAndMatchByBookAndAuthor() throws Exception {
        new CacheReadBooks().addBook(book("b1", "Walden", "Thoreau", 1));
        CacheHelper.clearMemoryCache();
        // the disk copy is written in the background
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                CacheHelper.clearMemoryCache();
                return CacheHelper.getReadBooks().getBooks().size() == 1;
            }
        });
        CacheReadBooks books = CacheHelper.getReadBooks();
        ReadEvent read = books.getBooks().get(0);
        assertEquals("b1", read.getBookId());
        assertEquals("Thoreau", read.getAuthor());

        // the same book and author again: no second entry, the new book id is taken
        books.addBook(book("b2", "Walden", "Thoreau", 0));
        books.addBook(book("b3", "Walden", "Someone else", 0));
        assertEquals(2, books.getBooks().size());
        assertEquals("b2", books.getBooks().get(1).getBookId());

        books.removeBook(book("b2", "Walden", "Thoreau", 1));
        assertEquals(1, books.getBooks().size());
        assertEquals("Someone else", books.getBooks().get(0).getAuthor());
        assertEquals(Arrays.asList("b2"), books.getmDeleteBookInfos());
        assertFalse(book("b1", "Walden", "Thoreau", 1).equals(book("b1", "Walden", null, 1)));
    }

    @Test
    public void loginMessageCarriesTheAccountAndThePushToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheBean.getInstance().putString(context, Util.getPushId(), "push-1");
        Account account = new Account();
        account.setUserId("7");
        account.setPlatform("3");
        account.setOpenId("open-7");
        account.setAccessToken("token-7");
        account.setUserName("Lin");

        Map<String, String> params = LoginMessage.makeLoginMessage(context, account).getParams();
        assertEquals("7", params.get("userId"));
        assertEquals("3", params.get("authPlatform"));
        assertEquals("open-7", params.get("openId"));
        assertEquals("token-7", params.get("accessToken"));
        assertEquals("Lin", params.get("userName"));
        assertEquals("push-1", params.get("deviceToken"));
        assertFalse(params.containsKey("userSign"));
    }

    @Test
    public void aPictureInTheChatRecordsStaysAPictureAndAVoiceNoteAVoiceNote() {
        Context context = RuntimeEnvironment.getApplication();
        CacheBean.getInstance().setLoginUserId(context, "7");
        RCChatMessage record = new RCChatMessage();
        record.setClassname(Chat.MESSAGE_BODY_IMG);
        record.setFromUserId("8");
        record.setTargetId("7");
        record.setTargetType(Chat.RC_CHAT);
        ChatContent content = new ChatContent();
        content.setImageUri("http://img.example/a.jpg");
        record.setContent(content);
        Chat picture = Chat.make(context, record);
        assertEquals("http://img.example/a.jpg", picture.getImagePath());
        assertEquals(context.getString(R.string.chat_image_text), picture.getTextContent());

        record.setClassname(Chat.MESSAGE_BODY_AUDIO);
        content.setImageUri(null);
        content.setFileUrl("http://img.example/a.amr");
        Chat voice = Chat.make(context, record);
        assertEquals("http://img.example/a.amr", voice.getVoicePath());
        assertNull(voice.getImagePath());
    }

    /** The built-in card blocks, shown while offline, name their pictures by the screen's density. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theBuiltInCardBlocksAskForThePicturesOfTheScreensDensity() {
        for (CardType block : DefaultCard.getDefaultBgBlockList())
            assertEquals("xdpi", block.currentDisplayPostfix());
    }
}
