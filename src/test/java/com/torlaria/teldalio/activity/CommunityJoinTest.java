package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.dialog.CommunityPrivacyDialog;
import com.torlaria.teldalio.dialog.InsufficientBalanceDialog;
import com.torlaria.teldalio.dialog.PostscriptDialog;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.CreateCommunityMessage;
import com.torlaria.teldalio.model.message.GetMsgNotifyMessage;
import com.torlaria.teldalio.model.result.CommunityResult;
import com.torlaria.teldalio.model.result.GetMsgListResult;
import com.torlaria.teldalio.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member finds a community and joins it, free, by application or paid. */
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in servers' TLS needs the JVM's own provider
public class CommunityJoinTest extends ServerTestCase {

    /** Makes a community as the signed-in user through the app's own create request; null if refused. */
    static String createCommunity(String name, int type, int carrot, String... tags) throws Exception {
        CommunityItem item = new CommunityItem();
        item.setName(name);
        item.setIntroduction("about " + name);
        item.setCommunityType(type);
        item.setCarrot(carrot);
        item.setTagList(Arrays.asList(tags));
        CommunityResult answer = answer(CreateCommunityMessage.make(item, 0, 0), new Answer<CommunityResult>() {
        });
        return answer.getStateCode() == 0 ? answer.getId() : null;
    }

    /** A member opens his community from the communities tab, and it loads. */
    static CommunityContentActivity openCommunity(MainActivity main, String name) throws Exception {
        click(main.findViewById(R.id.main_tab_community));
        click(item((RecyclerView) main.findViewById(R.id.community_community_list), name));
        CommunityContentActivity content = next(main, CommunityContentActivity.class);
        waitShown(content.findViewById(R.id.community_publish)); // a member's button, once the community has loaded
        return content;
    }

    /** A view that a list lays out (a list's header), once it is there. */
    static View laidOut(final Activity activity, final int id) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(id) != null;
            }
        });
        return activity.findViewById(id);
    }

    /** The list's item that shows the text, scrolling the list as a user looks for it. */
    static View scrolledTo(final RecyclerView list, final String text) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                if (find(list, text) != null) {
                    return true;
                }
                if (list.canScrollVertically(1)) {
                    list.scrollBy(0, list.getHeight() / 2);
                } else {
                    list.scrollToPosition(0);
                }
                return false;
            }
        });
        return item(list, text);
    }

    /** The postscript dialog, once its keyboard has come up (half a second), when a user types. */
    private static PostscriptDialog postscript(Activity activity) throws Exception {
        PostscriptDialog dialog = shown(activity, PostscriptDialog.class);
        pause(500);
        return dialog;
    }

    /** The member opens the communities tab, where those he is not in are recommended, and taps one. */
    static CommunityContentActivity openRecommended(MainActivity main, String name) throws Exception {
        click(main.findViewById(R.id.main_tab_community));
        RecyclerView recommended = (RecyclerView) main.findViewById(R.id.community_community_linear_list);
        click(scrolledTo(recommended, name));
        return next(main, CommunityContentActivity.class);
    }

    @Test
    public void memberJoinsAFreeCommunityFromTheCommunitiesTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "join-leader-1");
        final String id = createCommunity("Free Readers", 1, 0, "poetry");
        switchUser(main, "join-member-1");
        final String me = Util.getLoginUserId();

        CommunityContentActivity content = openRecommended(main, "Free Readers");
        TextView join = (TextView) content.findViewById(R.id.community_btn_join);
        waitShown(join);
        click(join);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Servers.backend().communityMembers(id).contains(me);
            }
        });
        waitShown(content.findViewById(R.id.community_publish));
        assertFalse(join.isShown());
    }

    @Test
    public void applicationCarriesItsPostscriptAndWaitsForTheLeader() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "join-leader-2");
        String id = createCommunity("Apply Readers", 0, 0, "novels");
        switchUser(main, "join-member-2");
        String me = Util.getLoginUserId();

        CommunityContentActivity content = openRecommended(main, "Apply Readers");
        TextView join = (TextView) content.findViewById(R.id.community_btn_join);
        waitShown(join);
        click(join);
        PostscriptDialog postscript = postscript(content);
        ((EditText) postscript.getView().findViewById(R.id.dialog_join_community_edit)).setText("I read every night");
        click(postscript.getView().findViewById(R.id.dialog_join_community_confirm));
        TextView assess = (TextView) content.findViewById(R.id.community_btn_assessor);
        waitShown(assess);
        assertEquals(content.getString(R.string.activity_community_wait), assess.getText().toString());

        // the server keeps the application: opened again, the screen still waits for the leader
        settle(); // the application has reached the server
        CommunityContentActivity again = Robolectric.buildActivity(CommunityContentActivity.class, content.getIntent()).setup().get();
        waitShown(again.findViewById(R.id.community_btn_assessor));
        assertFalse(again.findViewById(R.id.community_btn_join).isShown());
        assertFalse(Servers.backend().communityMembers(id).contains(me));

        // the leader's notices hold the request with its postscript
        switchUser(main, "join-leader-2");
        GetMsgListResult notices = answer(new GetMsgNotifyMessage(null), new Answer<GetMsgListResult>() {
        });
        List<String> postscripts = new ArrayList<String>();
        for (ExcerptMessage m : notices.getMessageList())
            postscripts.add(m.getPostscript());
        assertTrue(postscripts.toString(), postscripts.contains("I read every night"));
    }

    @Test
    public void aTicketAsDearAsTheBalanceIsPaidOnApplying() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "join-leader-5");
        createCommunity("Dear Readers", 0, 10, "maps");
        switchUser(main, "join-member-5");
        final String me = Util.getLoginUserId();
        Servers.recharge(me, 10);

        CommunityContentActivity content = openRecommended(main, "Dear Readers");
        TextView join = (TextView) content.findViewById(R.id.community_btn_join);
        waitShown(join);
        click(join);
        confirm(); // the price
        click(postscript(content).getView().findViewById(R.id.dialog_join_community_confirm));
        waitShown(content.findViewById(R.id.community_btn_assessor));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Servers.backend().carrots(me) == 0;
            }
        });
    }

    @Test
    public void paidJoinWithAnEmptyWalletIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "join-leader-3");
        String id = createCommunity("Paid Readers", 0, 10, "history");
        switchUser(main, "join-member-3");
        String me = Util.getLoginUserId();

        click(main.findViewById(R.id.main_tab_community));
        click(main.findViewById(R.id.community_btn_search));
        JoinCommunityActivity search = next(main, JoinCommunityActivity.class);
        RecyclerView popular = (RecyclerView) search.findViewById(R.id.community_recommend_list);
        click(scrolledTo(popular, "Paid Readers"));
        CommunityContentActivity content = next(search, CommunityContentActivity.class);
        TextView join = (TextView) content.findViewById(R.id.community_btn_join);
        waitShown(join);
        click(join);
        shown(content, InsufficientBalanceDialog.class);
        assertFalse(Servers.backend().communityMembers(id).contains(me));
        assertTrue(join.isShown());
    }

    @Test
    public void privateCommunityUnderATagShowsItsLeader() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "join-leader-4");
        String leader = Util.getLoginUserId();
        createCommunity("Quiet Readers", 2, 0, "secrets");
        switchUser(main, "join-member-4");

        click(main.findViewById(R.id.main_tab_community));
        click(main.findViewById(R.id.community_btn_search));
        JoinCommunityActivity search = next(main, JoinCommunityActivity.class);
        click(item((RecyclerView) laidOut(search, R.id.search_community_tags), "secrets"));
        CommunityWithTagListActivity tagged = next(search, CommunityWithTagListActivity.class);
        click(item((RecyclerView) tagged.findViewById(R.id.community_tag_list_community_list), "Quiet Readers"));
        assertNull(shadowOf(tagged).getNextStartedActivity());
        // the leader's card: a new user without a sign shows the default one, and a letter goes to him
        final CommunityPrivacyDialog privacy = shown(tagged, CommunityPrivacyDialog.class);
        final String defaultSign = tagged.getString(R.string.activity_user_info_define_sign);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                TextView sign = (TextView) privacy.getView().findViewById(R.id.community_master_userSign);
                return defaultSign.equals(sign.getText().toString());
            }
        });
        click(privacy.getView().findViewById(R.id.dialog_privacy_letter));
        Intent chat = shadowOf(tagged).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(leader, ((User) chat.getParcelableExtra(ChatActivity.INTENT_USER)).getId());
    }
}
