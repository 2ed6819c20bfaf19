package com.torlaria.teldalio.activity;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.dialog.ShareAppActionSheetDialog;
import com.torlaria.teldalio.dialog.UnlockCardDialog;
import com.torlaria.teldalio.abstracts.listeners.BaseUserAuthorListener;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.abstracts.listeners.UserLoginListener;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.message.AuthorMessage;
import com.torlaria.teldalio.model.message.LoginMessage;
import com.torlaria.teldalio.model.message.SendVerifyCodeMessage;
import com.torlaria.teldalio.model.result.AuthorResult;
import com.torlaria.teldalio.model.result.LoginResult;
import com.torlaria.teldalio.activity.fragment.SearchUserNicknameFragment;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.EditUserInfoMessage;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;
import com.torlaria.teldalio.widget.UnlockShareCardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting friends. */
public class InviteTest extends ServerTestCase {

    /** The card a share of the app unlocks (the backend stand-in's). */
    private static final int SHARE_CARD = 21;

    /** The invite screen, opened from the settings screen, with the contacts readable. */
    private static InviteActivity invite(String openId) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SettingActivity settings = SettingsTest.settings(openId);
        click(settings.findViewById(R.id.setting_btn_invite));
        return next(settings, InviteActivity.class);
    }

    /** Waits until the screen's recommendations have loaded. */
    private static void loaded(final InviteActivity invite) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return !invite.findViewById(R.id.invite_progressbar).isShown();
            }
        });
    }

    @Test
    public void aWeiboShareUnlocksTheShareCard() throws Exception {
        final InviteActivity invite = invite("invite-share");
        // the recommendations have loaded (no contacts on this phone: the server recommends whom it knows)
        loaded(invite);
        assertFalse(SyncUnlockCardManager.getInstance().getLockCardList().getUnlockCardBgIdList().contains(SHARE_CARD));

        // locked, it shows among the write screen's illustrations, and a tap opens its share page
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WriteActivity write = WriteExcerptTest.openWrite(main, R.id.btn_main_original);
        click(WriteExcerptTest.button((RecyclerView) write.findViewById(R.id.write_bottom_card_type_list), "14"));
        View card = WriteExcerptTest.button((RecyclerView) write.findViewById(R.id.write_bottom_card_button_list), SHARE_CARD);
        assertTrue(card.isShown());
        click(card);
        ViewPager pager = (ViewPager) shown(write, UnlockCardDialog.class).getView().findViewById(R.id.dialog_unlock_viewpager);
        click(WriteExcerptTest.currentCardPage(pager, UnlockShareCardView.class).findViewById(R.id.dialog_unlock_share_card_btn_unlock));
        shown(write, ShareAppActionSheetDialog.class);

        click(invite.findViewById(R.id.invite_btn_weibo));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return SyncUnlockCardManager.getInstance().getLockCardList().getUnlockCardBgIdList().contains(SHARE_CARD);
            }
        });
        assertTrue(invite.findViewById(R.id.invite_btn_weibo).isEnabled());
    }

    @Test
    public void nicknameSearchFindsAUser() throws Exception {
        // a user who named themselves
        InviteActivity first = invite("invite-named");
        name("Nightingale");
        Util.logout(first, false);

        final InviteActivity invite = invite("invite-search");
        click(invite.findViewById(R.id.invite_search));
        final SearchUserNicknameFragment search = (SearchUserNicknameFragment) invite.getSupportFragmentManager()
                .findFragmentById(R.id.user_search_container);
        EditText input = (EditText) search.getView().findViewById(R.id.search_input).findViewById(R.id.widget_search_input);
        input.setText("Nightin");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                ListView list = ((MyPullToRefreshListView) search.getView()
                        .findViewById(R.id.user_nickname_search_list)).getRefreshableView();
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    if (item instanceof User && "Nightingale".equals(((User) item).getUserName()))
                        return true;
                }
                return false;
            }
        });
    }
    /** Names the signed-in user, as the profile editor does. */
    static void name(String userName) throws Exception {
        EditUserInfoMessage edit = new EditUserInfoMessage();
        edit.setUserName(userName);
        send(edit);
    }

    /** Signs in with a phone number and the code the backend texted, as PhoneVerifyDialog does. */
    private static void signInByPhone(final Activity activity, final String phone) throws Exception {
        send(new SendVerifyCodeMessage(phone));
        AuthorMessage author = new AuthorMessage();
        author.setAuthPlatform("4");
        author.setOpenId(phone);
        author.setAccessToken(Servers.backend().smsCode(phone));
        Volley.add(RequestFactory.create(author, new BaseUserAuthorListener<AuthorResult>(activity, author) {
            @Override
            protected void userAuthorSuccess(Account account) {
                Volley.add(RequestFactory.create(LoginMessage.makeLoginMessage(activity, account),
                        new UserLoginListener<LoginResult>(account, activity)));
            }

            @Override
            protected void userAuthorFailure(AuthorResult result) {
            }
        }));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Util.isLogin();
            }
        });
    }

    /** The phone's address book: one contact. */
    public static class Contacts extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? "+86 138 0013 8077" : "Wren";
            }
            cursor.addRow(row);
            return cursor;
        }
    }

    /** The row of the contact Wren Reader, once the screen's recommendations show him. */
    private static View wrensRow(final InviteActivity invite) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return find(invite.findViewById(R.id.invite_recommend_list), "Wren Reader") != null;
            }
        });
        return (View) find(invite.findViewById(R.id.invite_recommend_list), "Wren Reader").getParent().getParent();
    }

    @Test
    public void aContactWhoUsesTheAppIsRecommended() throws Exception {
        // none of the contacts uses the app yet: the empty view says so
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        InviteActivity first = invite("invite-contacts");
        loaded(first);
        assertNotNull(find(first, "暂无推荐"));
        first.finish();
        Util.logout(first, false);

        SettingActivity before = Robolectric.buildActivity(SettingActivity.class).setup().get();
        signInByPhone(before, "13800138077");
        name("Wren Reader");
        Util.logout(before, false);

        InviteActivity invite = invite("invite-contacts");
        View row = wrensRow(invite);
        assertEquals(View.GONE, invite.findViewById(R.id.invite_empty).getVisibility());
        // the row says he came from the contacts, by the name the phone gives him
        assertTrue(row.findViewById(R.id.come_from_tel).isShown());
        assertEquals("Wren", ((TextView) row.findViewById(R.id.recommend_friends_name)).getText().toString());
    }

    @Test
    public void aContactWhoAlreadyUsesTheAppIsNamedOnTheFirstVisitAndOpensOnATap() throws Exception {
        // the contact uses the app before this phone's contacts were ever read
        CacheHelper.removePhoneNumList();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        SettingActivity before = Robolectric.buildActivity(SettingActivity.class).setup().get();
        signInByPhone(before, "13800138077");
        name("Wren Reader");
        Util.logout(before, false);

        InviteActivity invite = invite("invite-first-visit");
        View row = wrensRow(invite);
        assertEquals("Wren", ((TextView) row.findViewById(R.id.recommend_friends_name)).getText().toString());
        click(row);
        next(invite, UserInfoActivity.class);
    }
}
