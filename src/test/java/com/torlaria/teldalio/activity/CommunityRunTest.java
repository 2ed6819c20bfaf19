package com.torlaria.teldalio.activity;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.dialog.CommunityStatisticsDialog;
import com.torlaria.teldalio.dialog.IncreaseMemberLimitDialog;
import com.torlaria.teldalio.model.CommunityInfo;
import com.torlaria.teldalio.model.message.AddCommunityMessage;
import com.torlaria.teldalio.model.message.EditUserInfoMessage;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.message.GetCommunityContentMessage;
import com.torlaria.teldalio.model.message.RewardMessage;
import com.torlaria.teldalio.model.result.GetCommunityContentResult;
import com.torlaria.teldalio.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.torlaria.teldalio.activity.CommunityCreateTest.myCommunity;
import static com.torlaria.teldalio.activity.CommunityJoinTest.createCommunity;
import static com.torlaria.teldalio.activity.CommunityJoinTest.laidOut;
import static com.torlaria.teldalio.activity.CommunityJoinTest.openCommunity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The leader runs his community (settings, push, tags, members, ranking, statistics); quit and disband. */
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in servers' TLS needs the JVM's own provider
public class CommunityRunTest extends ServerTestCase {

    /** Signs in a user who has a name, as the profile editor leaves him after the first sign-in. */
    static String user(MainActivity main, String openId, String name) throws Exception {
        switchUser(main, openId);
        EditUserInfoMessage profile = new EditUserInfoMessage();
        profile.setUserName(name);
        send(profile);
        return Util.getLoginUserId();
    }

    /** The community as its screen gets it from the server. */
    static CommunityInfo info(String communityId) throws Exception {
        GetCommunityContentResult answer = answer(new GetCommunityContentMessage(communityId, null), new Answer<GetCommunityContentResult>() {
        });
        return answer.getCommunityInfo();
    }

    /** The leader opens his community's settings from its screen. */
    static CommunitySettingActivity openSettings(MainActivity main, String name) throws Exception {
        CommunityContentActivity content = openCommunity(main, name);
        waitShown(content.findViewById(R.id.community_btn_more));
        click(content.findViewById(R.id.community_btn_more));
        return next(content, CommunitySettingActivity.class);
    }

    @Test
    public void leaderSeesTheMembersAndSendsOneAway() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, "run-leader-1", "Lin");
        final String id = createCommunity("Tea Readers", 1, 0, "tea");
        final String member = user(main, "run-member-1", "Mo");
        send(new AddCommunityMessage(member, id, null));
        user(main, "run-leader-1", "Lin");

        CommunityContentActivity content = openCommunity(main, "Tea Readers");
        click((View) shows(content, "成员 2/100").getParent()); // the member count
        CommunityMemberListActivity members = next(content, CommunityMemberListActivity.class);
        View row = item((RecyclerView) members.findViewById(R.id.community_member_list), "Mo");
        click(row.findViewById(R.id.item_community_member_more));
        click(ShadowAlertDialog.getLatestDialog().findViewById(R.id.dialog_more_community_member_quit));
        confirm();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return !Servers.backend().communityMembers(id).contains(member);
            }
        });

        // a larger community needs a verified leader
        click(members.findViewById(R.id.community_member_list_increase_member_limit));
        IncreaseMemberLimitDialog limit = shown(members, IncreaseMemberLimitDialog.class);
        click(limit.getView().findViewById(R.id.dialog_increase_member_limit_attest));
        next(members, IdentifyActivity.class);
    }

    @Test
    public void cancellingAnUnfollowInTheMemberListKeepsTheFollow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, "run-leader-5", "Lam");
        String id = createCommunity("Map Readers", 1, 0, "maps");
        String member = user(main, "run-member-5", "Mu");
        send(new AddCommunityMessage(member, id, null));
        String leader = user(main, "run-leader-5", "Lam");
        send(new FollowMessage(member));

        CommunityContentActivity content = openCommunity(main, "Map Readers");
        click((View) shows(content, "成员 2/100").getParent());
        CommunityMemberListActivity members = next(content, CommunityMemberListActivity.class);
        View row = item((RecyclerView) members.findViewById(R.id.community_member_list), "Mu");
        click(row.findViewById(R.id.item_community_member_follow));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(Servers.backend().holds(leader, member, false));
    }

    @Test
    public void leaderTurnsPushOffAndTagsTheCommunityInItsSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, "run-leader-2", "Lu");
        String id = createCommunity("Coffee Readers", 1, 0, "coffee");
        CommunitySettingActivity setting = openSettings(main, "Coffee Readers");

        frame();
        setting.findViewById(R.id.community_setting_btn_message_push_toggle).performClick(); // the switch takes the tap itself
        ViewGroup tags = (ViewGroup) setting.findViewById(R.id.community_setting_tag_container);
        click(tags.getChildAt(tags.getChildCount() - 1));
        ((EditText) setting.findViewById(R.id.community_tag_input)).setText("espresso");
        click(setting.findViewById(R.id.community_tag_add));
        idleUntil(new Condition() {
            @Override
            public boolean holds() throws Exception {
                return myCommunity("Coffee Readers").getTagList().contains("espresso");
            }
        });
        assertEquals(Arrays.asList("coffee", "espresso"), myCommunity("Coffee Readers").getTagList());

        // opened again, the settings show what the server now holds
        setting.finish();
        CommunitySettingActivity again = openSettings(main, "Coffee Readers");
        assertTrue(shows(again.findViewById(R.id.community_setting_tag_container), "espresso").isShown());
        assertEquals(1, info(id).getUserPush()); // 1: no pushes from this community
    }

    @Test
    public void rankingAndStatisticsShowWhatTheMembersGave() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, "run-leader-3", "Li");
        String id = createCommunity("Poetry Club", 1, 0, "poems");
        String member = user(main, "run-member-3", "Ma");
        send(new AddCommunityMessage(member, id, null));
        Servers.recharge(member, 8);
        send(new RewardMessage(5, id, "thanks", RewardMessage.REWARD_COMMUNITY_MANAGER, null));
        user(main, "run-leader-3", "Li");

        CommunityContentActivity content = openCommunity(main, "Poetry Club");
        waitShown(content.findViewById(R.id.community_btn_top_statistics));
        click(content.findViewById(R.id.community_btn_top_statistics));
        CommunityStatisticsDialog statistics = shown(content, CommunityStatisticsDialog.class);
        TextView rewards = (TextView) statistics.getView().findViewById(R.id.dialog_community_statistics_reward_number);
        shows(rewards, "5");

        waitShown(content.findViewById(R.id.community_btn_more));
        click(content.findViewById(R.id.community_btn_more));
        CommunitySettingActivity setting = next(content, CommunitySettingActivity.class);
        click(setting.findViewById(R.id.community_setting_btn_reward_ranking));
        RewardRankingActivity ranking = next(setting, RewardRankingActivity.class);
        View giver = item((RecyclerView) laidOut(ranking, R.id.fragment_reward_ranking_list), "Ma");
        shows(giver, "5");
    }

    @Test
    public void memberQuitsAndTheLeaderDisbands() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, "run-leader-4", "Lao");
        final String id = createCommunity("Night Shift", 1, 0, "late");
        final String member = user(main, "run-member-4", "Mei");
        send(new AddCommunityMessage(member, id, null));

        CommunitySettingActivity mine = openSettings(main, "Night Shift");
        TextView quit = (TextView) mine.findViewById(R.id.community_setting_btn_quit);
        assertEquals("退出萝卜坑", quit.getText().toString());
        click(quit);
        confirm();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return !Servers.backend().communityMembers(id).contains(member);
            }
        });

        user(main, "run-leader-4", "Lao");
        final CommunitySettingActivity setting = openSettings(main, "Night Shift");
        click(setting.findViewById(R.id.community_setting_btn_quit));
        confirm();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return setting.isFinishing();
            }
        });
        assertTrue(Servers.backend().communityMembers(id).isEmpty());
    }
}
