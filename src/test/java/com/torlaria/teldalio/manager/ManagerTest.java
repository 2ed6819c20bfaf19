package com.torlaria.teldalio.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SyncParameterListener;
import com.torlaria.teldalio.activity.MainActivity;
import com.torlaria.teldalio.activity.MyWalletActivity;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.message.AddCommunityMessage;
import com.torlaria.teldalio.model.message.CreateCommunityMessage;
import com.torlaria.teldalio.model.message.CreateGraphicExcerptMessage;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.message.GetUserWalletMessage;
import com.torlaria.teldalio.model.message.SyncParameterMessage;
import com.torlaria.teldalio.model.result.CommunityResult;
import com.torlaria.teldalio.model.result.GetUserWalletResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManagerTest extends ServerTestCase {

    /**
     * The messages tab counts a new notice from the backend, and signing out clears it.
     * Others act first, on a plain screen; the app then opens signed in, as the user finds it.
     */
    @Test
    public void messageTabShowsUnreadNoticesAndClearsOnSignOut() throws Exception {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        switchUser(other, "unread-reader");
        String reader = Util.getLoginUserId();
        switchUser(other, "unread-fan");
        send(new FollowMessage(reader));
        switchUser(other, "unread-reader");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView dot = (TextView) main.findViewById(R.id.main_tab_msg_red_dot);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("1", dot.getText().toString());

        Util.logout(main, true);
        assertTrue(dot.getVisibility() != View.VISIBLE);
    }

    /** A new post in a joined community lights the communities tab; opening the community clears it. */
    @Test
    public void communityTabShowsUnreadPostsUntilTheCommunityIsOpened() throws Exception {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        switchUser(other, "leader-1");
        CommunityItem item = new CommunityItem();
        item.setName("夜读社");
        item.setCommunityType(1);
        final String communityId = answer(CreateCommunityMessage.make(item, 1, 1), new Answer<CommunityResult>() {
        }).getId();

        switchUser(other, "member-1");
        send(new AddCommunityMessage(Util.getLoginUserId(), communityId, null));

        switchUser(other, "leader-1");
        send(new CreateGraphicExcerptMessage(communityId, "今晚读第三章", null, null, null, null, null, null, ""));

        switchUser(other, "member-1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View groupDot = main.findViewById(R.id.main_tab_group_red_dot);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return groupDot.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(1, CommunityUnreadManager.getInstance().getUnreadNumber(communityId));

        main.findViewById(R.id.main_tab_community).performClick();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.community_community_list);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return grid.getChildCount() > 0
                        && grid.getChildAt(0).findViewById(R.id.item_group_red_dot).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.item_group_red_dot)).getText().toString());
        grid.getChildAt(0).findViewById(R.id.item_card_container).performClick();
        assertEquals(View.GONE, groupDot.getVisibility());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(communityId, ((CommunityItem) opened.getParcelableExtra("IntentCommunityItem")).getId());
    }

    /** A recharge through either channel is never paid; the screen reports it and the balance stays 0. */
    @Test
    public void rechargeAnsweredUnpaidLeavesTheBalanceAtZero() throws Exception {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        switchUser(other, "payer-1");
        // the parameters the first screen syncs once a process, with the exchange rate of the tiers
        Volley.add(RequestFactory.create(new SyncParameterMessage(), new SyncParameterListener()));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Util.getSyncParameter().getCarrotExchangeRate() > 0;
            }
        });
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the first sign-in's profile screen is left aside
        }
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        final MyWalletActivity wallet = controller.get();

        // WeChat Pay: the WeChat stand-in answers WXPayEntryActivity with a failed payment
        wallet.findViewById(R.id.tips_money_two).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_channel_wechat).performClick();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(wallet.getString(R.string.pay_for_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(wallet.findViewById(R.id.tips_money_two).isEnabled());

        // Alipay: the pay task ends unpaid
        wallet.findViewById(R.id.tips_money_two).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_channel_ali).performClick();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.showedToast(wallet.getString(R.string.pay_cancel));
            }
        });

        controller.pause().stop().restart().start().resume();
        GetUserWalletResult balance = answer(new GetUserWalletMessage(), new Answer<GetUserWalletResult>() {
        });
        assertEquals(0, balance.getWallet().getAmount());
        assertEquals(Util.getHasRadish(0), ((TextView) wallet.findViewById(R.id.wallet_recharge_text)).getText().toString());
    }
}
