package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.dialog.ConsumeTeldalioDialog;
import com.torlaria.teldalio.dialog.ExcerptMoreDialog;
import com.torlaria.teldalio.dialog.InsufficientBalanceDialog;
import com.torlaria.teldalio.dialog.RewardDialog;
import com.torlaria.teldalio.dialog.RewardMembersDialog;
import com.torlaria.teldalio.dialog.RewardTeamDialog;
import com.torlaria.teldalio.dialog.UnlockCardDialog;
import com.torlaria.teldalio.manager.SendExcerptManager;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.AddCommunityMessage;
import com.torlaria.teldalio.model.message.GetConsumeGuideMessage;
import com.torlaria.teldalio.model.result.GetConsumeGuideResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ConsumeGuideItem;
import com.torlaria.teldalio.widget.UnlockPayCardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torlaria.teldalio.activity.ReadEventTest.book;
import static com.torlaria.teldalio.activity.ReadEventTest.community;
import static com.torlaria.teldalio.activity.ReadEventTest.openCommunity;
import static com.torlaria.teldalio.activity.ReadEventTest.scrollTo;
import static com.torlaria.teldalio.activity.ReadEventTest.view;
import static com.torlaria.teldalio.activity.ReadEventTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Spending carrots. Nobody here has any (billing answers unpaid), so every spend is refused. */
public class SpendCarrotsTest extends ServerTestCase {

    /** The spend is refused with the insufficient-balance dialog, which the user closes. */
    static void refused(Activity on) throws Exception {
        InsufficientBalanceDialog dialog = shown(on, InsufficientBalanceDialog.class);
        click(dialog.getView().findViewById(R.id.dialog_insufficient_btn_close));
    }

    /** The buy button of the unlock dialog's current card, once the pager has made that page. */
    private static View buyButton(UnlockCardDialog unlock) throws Exception {
        ViewPager pager = (ViewPager) unlock.getView().findViewById(R.id.dialog_unlock_viewpager);
        return WriteExcerptTest.currentCardPage(pager, UnlockPayCardView.class).findViewById(R.id.buy_card);
    }

    /** My info, settings, wallet, then the mall. */
    private static ConsumeGuideActivity openMall(MainActivity main) throws Exception {
        click(main.findViewById(R.id.main_tab_my));
        click(view(main, R.id.info_btn_setting));
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting.findViewById(R.id.setting_btn_my_wallet));
        MyWalletActivity wallet = next(setting, MyWalletActivity.class);
        click(view(wallet, R.id.dialog_wallet_consume_guide));
        return next(wallet, ConsumeGuideActivity.class);
    }

    @Test
    public void theCardMallRefusesEverySpendWithAnEmptyWallet() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "spender-1");

        ConsumeGuideActivity mall = openMall(main);

        // a card: its unlock dialog asks the server for the balance and refuses
        click(view(mall, R.id.item_consume_card_btn_buy));
        UnlockCardDialog unlock = shown(mall, UnlockCardDialog.class);
        click(buyButton(unlock));
        refused(mall);

        // OCR quota and the Evernote unlock, then all the cards at once
        ViewGroup items = (ViewGroup) mall.findViewById(R.id.activity_consume_item_list_container);
        int offers = 0;
        for (int i = 0; i < items.getChildCount(); i++)
            if (items.getChildAt(i) instanceof ConsumeGuideItem) {
                View item = items.getChildAt(i);
                View buy = item.findViewById(R.id.widget_consume_btn_unlock).isShown()
                        ? item.findViewById(R.id.widget_consume_btn_unlock) : item.findViewById(R.id.widget_consume_btn_buy);
                click(buy);
                refused(mall);
                offers++;
            }
        assertEquals(2, offers);
        click(mall.findViewById(R.id.activity_consume_buy_all_card_container));
        refused(mall);

        // nothing was spent, and every card is still for sale
        assertEquals(0, wallet());
        GetConsumeGuideResult guide = answer(new GetConsumeGuideMessage(null), new ReadEventTest.Answer<GetConsumeGuideResult>() {
        });
        assertEquals(((HeaderViewRecyclerAdapter) ((RecyclerView) mall.findViewById(R.id.activity_consume_card_list)).getAdapter())
                .getWrappedItemCount(), guide.getExcerptBGList().size());
    }

    @Test
    public void rewardsToTheLeaderAndToAPostAuthorAreRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String id = community(main, "Reward Club", "reward-leader");
        final Excerpt excerpt = Excerpt.makeEmptyExcerpt();
        excerpt.setBookId(book("Walden"));
        excerpt.setBookName("Walden");
        excerpt.setCommunityId(id);
        excerpt.setContent("Simplify, simplify.");
        SendExcerptManager.getInstance().put(excerpt);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return excerpt.getStatus() == 100;
            }
        });
        switchUser(main, "reward-member");
        send(new AddCommunityMessage(Util.getLoginUserId(), id, null));
        CommunityContentActivity content = openCommunity(main, "Reward Club");

        // the leader, from the community's header
        click(view(content, R.id.community_user_reward));
        RewardDialog reward = shown(content, RewardDialog.class);
        click(reward.getView().findViewById(R.id.dialog_reward_money_one));
        click(reward.getView().findViewById(R.id.dialog_reward_btn));
        refused(content);

        // the leader's post, from its "more" menu
        click(scrollTo((RecyclerView) content.findViewById(R.id.community_list), R.id.item_excerpt_more));
        ExcerptMoreDialog more = shown(content, ExcerptMoreDialog.class);
        click(more.getView().findViewById(R.id.dialog_more_item_reward));
        RewardMembersDialog member = shown(content, RewardMembersDialog.class);
        click(member.getView().findViewById(R.id.dialog_reward_money_one));
        click(member.getView().findViewById(R.id.dialog_reward_btn));
        refused(content);
        assertEquals(0, wallet());
    }

    /** The carrots go elsewhere while the confirm dialog waits: the server refuses the card, and the prompt says so. */
    @Test
    public void aCardThatTheServerRefusesAfterTheConfirmShowsTheInsufficientPrompt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "spender-2");
        Servers.recharge(Util.getLoginUserId(), 100);
        ConsumeGuideActivity mall = openMall(main);

        click(view(mall, R.id.item_consume_card_btn_buy));
        UnlockCardDialog unlock = shown(mall, UnlockCardDialog.class);
        click(buyButton(unlock));
        ConsumeTeldalioDialog consume = shown(mall, ConsumeTeldalioDialog.class);
        Servers.recharge(Util.getLoginUserId(), -100);
        click(consume.getView().findViewById(R.id.dialog_consume_teldalio_btn_confirm));
        refused(mall);
        assertEquals(0, wallet());
    }

    /** The one carrot goes elsewhere while the confirm dialog waits: the server refuses, and the prompt says so. */
    @Test
    public void aRewardThatTheServerRefusesAfterTheConfirmShowsTheInsufficientPrompt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String id = community(main, "Short Club", "short-leader");
        switchUser(main, "short-member");
        send(new AddCommunityMessage(Util.getLoginUserId(), id, null));
        Servers.recharge(Util.getLoginUserId(), 1);
        CommunityContentActivity content = openCommunity(main, "Short Club");

        click(view(content, R.id.community_user_reward));
        RewardDialog reward = shown(content, RewardDialog.class);
        shows(reward.getView(), "剩余萝卜：1个");
        click(reward.getView().findViewById(R.id.dialog_reward_money_one));
        click(reward.getView().findViewById(R.id.dialog_reward_btn));
        ConsumeTeldalioDialog consume = shown(content, ConsumeTeldalioDialog.class);
        Servers.recharge(Util.getLoginUserId(), -1);
        click(consume.getView().findViewById(R.id.dialog_consume_teldalio_btn_confirm));
        refused(content);
        assertEquals(0, wallet());
    }

    @Test
    public void aTipToTheTeamGoesToBillingWhichLeavesItUnpaid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "tipper-1");
        click(main.findViewById(R.id.main_tab_my));
        click(view(main, R.id.info_btn_setting));
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting.findViewById(R.id.setting_btn_about));
        AboutActivity about = next(setting, AboutActivity.class);
        click(about.findViewById(R.id.about_btn_money));
        RewardTeamDialog tip = shown(about, RewardTeamDialog.class);
        View one = tip.getView().findViewById(R.id.tips_money_one);
        click(one);
        frame();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_channel_ali));
        final String cancelled = about.getString(R.string.pay_cancel);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return cancelled.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(one.isEnabled());
        assertEquals(0, wallet());
    }
}
