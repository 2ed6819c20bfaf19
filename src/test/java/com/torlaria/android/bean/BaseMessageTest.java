package com.torlaria.android.bean;

import android.content.Context;

import com.torlaria.teldalio.AppTestCase;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.CreateExcerptMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BaseMessageTest extends AppTestCase {

    @Test
    public void paramsAreTheMessagesFieldsUpToBaseMessageWithTheSession() throws Exception {
        Excerpt excerpt = Excerpt.makeEmptyExcerpt();
        excerpt.setBookName("Walden");
        excerpt.setBgid(7);
        excerpt.setHomePage(CreateExcerptMessage.HOME_PAGE);
        excerpt.setCommunityIdList(Arrays.asList("c1", "c2"));
        CreateExcerptMessage message = CreateExcerptMessage.make(excerpt);

        Map<String, String> params = message.getParams();
        // inherited from BaseSendExcerptMessage, and the subclass's own
        assertEquals("Walden", params.get("bookName"));
        assertEquals("7", params.get("bgId"));
        assertEquals("1", params.get("homePage"));
        assertEquals("c1,c2", params.get("communityIdList"));
        // nulls and statics are left out; signed out there is no session
        assertFalse(params.containsKey("author"));
        assertFalse(params.containsKey("HOME_PAGE"));
        assertFalse(params.containsKey("session"));
        assertFalse(params.containsKey("timestamp"));

        CacheBean.getInstance().setSession(RuntimeEnvironment.getApplication(), "s-1");
        message.setTimestamp("1500");
        params = message.getParams();
        assertEquals("s-1", params.get("session"));
        assertEquals("1500", params.get("timestamp"));
    }

    @Test
    public void loginUserAndSessionOutliveARestart() {
        Context context = RuntimeEnvironment.getApplication();
        CacheBean.getInstance().setLoginUserId(context, "42");
        CacheBean.getInstance().setSession(context, "s-42");

        CacheBean next = new CacheBean();
        next.init(context);
        assertEquals("42", next.getLoginUserId());
        assertEquals("s-42", next.getSession());
    }
}
