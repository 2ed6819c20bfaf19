package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.message.CreateCommunityMessage;
import com.torlaria.teldalio.model.message.EditUserInfoMessage;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.util.Util;

import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import static com.torlaria.teldalio.activity.MyProfileTest.myTab;
import static com.torlaria.teldalio.activity.MyProfileTest.signedIn;
import static com.torlaria.teldalio.activity.MyProfileTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in servers' TLS needs the JVM's own provider
public class OtherUsersTest extends ServerTestCase {

    /** A user made at his first sign-in, named as the profile editor would; returns his id. */
    static String user(String openId, String name) throws Exception {
        signedIn(openId);
        EditUserInfoMessage edit = new EditUserInfoMessage();
        edit.setUserName(name);
        send(edit);
        return Util.getLoginUserId();
    }

    /** From the My tab, the list that the header's button opens, then the profile of the user named there. */
    static UserInfoActivity profileFrom(MainActivity main, int button, Class<? extends Activity> list, String name)
            throws Exception {
        click(main.findViewById(button));
        Activity users = next(main, list);
        tap(users, name);
        UserInfoActivity profile = next(users, UserInfoActivity.class);
        shows(profile, name);
        return profile;
    }

    static void confirm(boolean yes) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(yes ? AlertDialog.BUTTON_POSITIVE
                : AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    /** Waits until the backend holds (or no longer holds) a follow or a shield. */
    static void serverHolds(final String userId, final String otherId, final boolean shield, final boolean held)
            throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Servers.backend().holds(userId, otherId, shield) == held;
            }
        });
    }

    @Test
    public void followingAFanBackListsHimInMyFollows() throws Exception {
        String ann = user("users-ann-1", "Ann");
        String bob = user("users-bob-1", "Bob");
        send(new FollowMessage(ann));
        MainActivity main = signedIn("users-ann-1");
        myTab(main, 0);
        UserInfoActivity profile = profileFrom(main, R.id.info_fans, FansActivity.class, "Bob");
        click(profile.findViewById(R.id.info_btn_add));
        serverHolds(ann, bob, false, true);
        profile.finish();
        assertEquals(2, shadowOf(profile).getResultIntent().getIntExtra(UserInfoActivity.RESULT_RELATION, -1));
        click(main.findViewById(R.id.info_follow));
        shows(next(main, FollowActivity.class), "Bob");
    }

    @Test
    public void unfollowWaitsForTheConfirmation() throws Exception {
        String bob = user("users-bob-2", "Bob");
        MainActivity main = signedIn("users-ann-2");
        String ann = Util.getLoginUserId();
        send(new FollowMessage(bob));
        myTab(main, 0);
        UserInfoActivity profile = profileFrom(main, R.id.info_follow, FollowActivity.class, "Bob");
        final View follow = profile.findViewById(R.id.info_btn_add);
        click(follow);
        confirm(false);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return follow.isEnabled();
            }
        });
        follow.performClick();
        // still followed after the cancel, so the tap asks again
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        confirm(true);
        serverHolds(ann, bob, false, false);
        profile.finish();
        assertEquals(0, shadowOf(profile).getResultIntent().getIntExtra(UserInfoActivity.RESULT_RELATION, -1));
    }

    @Test
    public void unfollowInMyFollowsWaitsForTheConfirmation() throws Exception {
        String bob = user("users-bob-6", "Bob");
        MainActivity main = signedIn("users-ann-6");
        String ann = Util.getLoginUserId();
        send(new FollowMessage(bob));
        myTab(main, 0);
        click(main.findViewById(R.id.info_follow));
        FollowActivity follows = next(main, FollowActivity.class);
        shows(follows, "Bob");
        click(follows.findViewById(R.id.item_user_list_btn_follow));
        confirm(false);
        settle();
        assertTrue(Servers.backend().holds(ann, bob, false));
    }

    @Test
    public void removingAFanLowersMyFansCount() throws Exception {
        String ann = user("users-ann-3", "Ann");
        String bob = user("users-bob-3", "Bob");
        send(new FollowMessage(ann));
        MainActivity main = signedIn("users-ann-3");
        myTab(main, 0);
        final TextView fansButton = (TextView) main.findViewById(R.id.info_fans);
        click(fansButton);
        FansActivity fans = next(main, FansActivity.class);
        shows(fans, "Bob");
        fans.findViewById(R.id.item_user_list_btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_more_fans_remove).performClick();
        confirm(true);
        final FansActivity list = fans;
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return find(list, "Bob") == null;
            }
        });
        assertFalse(Servers.backend().holds(bob, ann, false));
        fans.finish();
        shadowOf(main).receiveResult(fans.getIntent(), shadowOf(fans).getResultCode(), shadowOf(fans).getResultIntent());
        final String none = "0 " + main.getString(R.string.activity_fans_title);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return none.equals(fansButton.getText().toString());
            }
        });
    }

    @Test
    public void theirCommunitiesListWhereTheyAreMembers() throws Exception {
        String bob = user("users-bob-4", "Bob");
        CommunityItem item = new CommunityItem();
        item.setName("Bob's readers");
        send(CreateCommunityMessage.make(item, 0, 0));
        MainActivity main = signedIn("users-ann-4");
        send(new FollowMessage(bob));
        myTab(main, 0);
        UserInfoActivity profile = profileFrom(main, R.id.info_follow, FollowActivity.class, "Bob");
        click(profile.findViewById(R.id.info_community));
        shows(next(profile, UserCommunityListActivity.class), "Bob's readers");
    }

    @Test
    public void shieldFromTheProfileThenUnshieldFromMyShieldList() throws Exception {
        String bob = user("users-bob-5", "Bob");
        MainActivity main = signedIn("users-ann-5");
        String ann = Util.getLoginUserId();
        send(new FollowMessage(bob));
        myTab(main, 0);
        UserInfoActivity profile = profileFrom(main, R.id.info_follow, FollowActivity.class, "Bob");
        click(profile.findViewById(R.id.info_btn_more));
        tap(profile, profile.getString(R.string.dialog_shield_content));
        confirm(true);
        serverHolds(ann, bob, true, true);

        click(main.findViewById(R.id.info_btn_setting));
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings.findViewById(R.id.setting_btn_my_shield));
        final MyShieldActivity shielded = next(settings, MyShieldActivity.class);
        shows(shielded, "Bob");
        click(shielded.findViewById(R.id.item_shield_btn));
        tap(shielded, shielded.getString(R.string.dialog_remove_shield_content));
        serverHolds(ann, bob, true, false);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return find(shielded, "Bob") == null
                        && shielded.findViewById(R.id.shield_member_list_empty).getVisibility() == View.VISIBLE;
            }
        });
    }
}
