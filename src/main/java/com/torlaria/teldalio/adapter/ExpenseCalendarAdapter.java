/*
 * Shows a list of carrot income and spending records, one row per ExpenseCalendar item.
 * Holder.onBind picks the row text and the signed amount by record type. The text builders return
 * SpannableStringBuilders whose tapped spans open a user page or a community page, or, for card
 * purchases, fetch the card list and show an unlock dialog. A tap on a whole card-purchase row
 * takes the same fetch-and-dialog path through getExcerptCardIno. Amounts shown as received pass
 * the carrot count as is, spent ones negate it, and getExpenseCalendarNum turns the sign into the
 * shown prefix and colour.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.ExpenseCalendar;
import com.torlaria.teldalio.model.message.GetExcerptCardListMessage;
import com.torlaria.teldalio.model.result.GetExcerptCardListResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BaseIntentSpan;

import java.util.List;

public class ExpenseCalendarAdapter extends BaseRecyclerViewAdapter<ExpenseCalendar,ExpenseCalendarAdapter.Holder> {


    public ExpenseCalendarAdapter(Environment environment, List<ExpenseCalendar> data) {
        super(environment, data);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater(R.layout.item_expense_calendar,parent,false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position),position);
    }

    /**
     * Inner, non-static class, so it can call the outer adapter's text builders and getString
     * directly.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.item_container)
        View mItemContainer;
        @Bind(R.id.expense_content)
        TextView mExpenseContent;
        @Bind(R.id.expense_time)
        TextView mExpenseTime;
        @Bind(R.id.expense_num)
        TextView mExpenseNum;

        /**
         * The record last bound to this holder; onClick reads it, so it is null until onBind first
         * runs.
         */
        private ExpenseCalendar mData;

        public Holder(View itemView) {
            super(itemView);
            // The bound fields are null until this call fills them, so setLongClickable must come
            // after it.
            ButterKnife.bind(this, itemView);
            mExpenseContent.setLongClickable(false);
        }

        public void onBind(ExpenseCalendar data, int pos){
            mData = data;
            //交易时间
            mExpenseTime.setText(Util.getCommunityMemberItemDate(data.getCreateTime()));

            // Types whose amount counts as received keep the carrot count; types counted as spent
            // negate it, so getExpenseCalendarNum shows a minus sign.
            switch (data.getType()){
                case ExpenseCalendar.RECHARGE: //购买萝卜

                    mExpenseContent.setText(getString(R.string.activity_wallet_expense_calendar_buy_radish));
                    mExpenseNum.setText(getExpenseCalendarNum(data.getCarrot()));
                    break;
                case ExpenseCalendar.REWARD_ME: //打赏我
                case ExpenseCalendar.RECEIVE_COMMUNITY_MANAGER_REWARD:

                    mExpenseContent.setText(getRewardMyText(data));
                    // LinkMovementMethod lets taps on the spans placed in this text reach their
                    // onClick handlers.
                    mExpenseContent.setMovementMethod(LinkMovementMethod.getInstance());
                    mExpenseNum.setText(getExpenseCalendarNum(data.getCarrot()));
                    break;
                case ExpenseCalendar.REWARD_COMMUNITY_MASTER:
                case ExpenseCalendar.REWARD_COMMUNITY_MEMBERS:

                    mExpenseContent.setText(getRewardCommunityMasterText(data));
                    mExpenseContent.setMovementMethod(LinkMovementMethod.getInstance());
                    // Negated, so a reward given out shows as spent: a carrot count of 5 becomes
                    // -5.
                    mExpenseNum.setText(getExpenseCalendarNum(-data.getCarrot()));
                    break;
                case ExpenseCalendar.BUY_CARD: //购买文字模板

                    mExpenseContent.setText(getBuyCardText(data));
                    mExpenseContent.setMovementMethod(LinkMovementMethod.getInstance());
                    mExpenseNum.setText(getExpenseCalendarNum(-data.getCarrot()));
                    break;
                case ExpenseCalendar.BUY_EVERNOTE: //同步至印象笔记
                    mExpenseContent.setText(getString(R.string.activity_wallet_expense_calendar_evernote));
                    mExpenseNum.setText(getExpenseCalendarNum(-data.getCarrot()));
                    break;
                case ExpenseCalendar.APPLY_JOIN_COMMUNITY_TICKETS: //门票费支出
                    mExpenseContent.setText(getTicketsText(data));
                    mExpenseContent.setMovementMethod(LinkMovementMethod.getInstance());
                    mExpenseNum.setText(getExpenseCalendarNum(-data.getCarrot()));
                    break;
                case ExpenseCalendar.APPLY_JOIN_COMMUNITY_REFUSED: //门票费退还
                    mExpenseContent.setText(getTicketsText(data));
                    mExpenseContent.setMovementMethod(LinkMovementMethod.getInstance());
                    mExpenseNum.setText(getExpenseCalendarNum(data.getCarrot()));
                    break;
                case ExpenseCalendar.COMMUNITY_MANAGER_TICKETS_INCOME: //购买门票
                    mExpenseContent.setText(getRewardMyText(data));
                    mExpenseContent.setMovementMethod(LinkMovementMethod.getInstance());
                    mExpenseNum.setText(getExpenseCalendarNum(data.getCarrot()));
                    break;
                case ExpenseCalendar.BUY_OCR_IDENTIFY:
                    // Built as plain text from the recognize count with no spans, so no movement
                    // method is set here.
                    StringBuilder builder = new StringBuilder("购买了识别次数：");
                    builder.append(data.getRecognizeNum()).append("次");
                    mExpenseContent.setText(builder);
                    mExpenseNum.setText(getExpenseCalendarNum(-data.getCarrot()));
                    break;
                case ExpenseCalendar.APPLY_COMMUNITY_OVERDUE_REFUND:
                    mExpenseContent.setText(getTicketsText(data));
                    mExpenseContent.setMovementMethod(LinkMovementMethod.getInstance());
                    mExpenseNum.setText(getExpenseCalendarNum(data.getCarrot()));
                    break;
                case ExpenseCalendar.JOIN_READ_EVENT_TICKETS:// 社区保证金交纳
                    mExpenseContent.setText(getCashDepositText(data));
                    mExpenseContent.setMovementMethod(LinkMovementMethod.getInstance());
                    mExpenseNum.setText(getExpenseCalendarNum(-data.getCarrot()));
                    break;
                case ExpenseCalendar.JOIN_READ_EVENT_TICKETS_REFUND://保证金退还
                case ExpenseCalendar.REDISTRIBUTION_TOTAL_AMOUNT://重新分配保证金
                case ExpenseCalendar.WITHDRAW_APPLY_READ_EVENT_REFUND://保证金退还
                    mExpenseContent.setText(getCashDepositText(data));
                    mExpenseContent.setMovementMethod(LinkMovementMethod.getInstance());
                    // The unary plus leaves the count unchanged; all three of these cases show it
                    // as received.
                    mExpenseNum.setText(getExpenseCalendarNum(+data.getCarrot()));
                    break;
            }
        }

        @Override
        @OnClick(R.id.item_container)
        public void onClick(View v) {
            // Only card-purchase rows react to a row tap; taps on other types do nothing.
            if (mData.getType() == ExpenseCalendar.BUY_CARD){ // 点击购买文字模板的item弹出卡片
                getExcerptCardIno(mData.getBgId());
            }
        }
    }

    /**
     * 获取摘录卡片背景信息并弹出解锁卡片对话框
     */
    private void getExcerptCardIno(final int bgId){
       // bgId is sent as its decimal string. The dialog appears only for a returned entry whose id
       // equals bgId, so an empty list or a list with no match shows nothing.
       sendAutoCancelRequest(new GetExcerptCardListMessage(String.valueOf(bgId)), new RequestErrorAlertListener<GetExcerptCardListResult>(){
            @Override
            public void success(GetExcerptCardListResult response) {
                super.success(response);
                List<CardInfo> list = response.getExcerptBGList();
                if(Util.isEmpty(list)){
                    return;
                }
                for(CardInfo bg : list){
                    if(bg.getId() == bgId){
                        DialogUtil.showUnlockCardDialog(getActivity(), bg);
                        break;
                    }
                }
            }
        });
    }

    /**
     *  获取萝卜收支的显示, 带 + -
     */
    private CharSequence getExpenseCalendarNum(int carrot){
        // A count above zero, e.g. 12, gives a red "+12", with the colour span over the whole
        // text. Zero or below keeps String.valueOf as is, so -12 shows an uncoloured "-12" and 0
        // shows "0".
        String s = String.valueOf(carrot);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int red = Color.parseColor("#a15252");
        if(carrot > 0){
            builder.append("+").append(s);
            builder.setSpan(new ForegroundColorSpan(red), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else{
            builder.append(s);
        }
        return builder;
    }

    /**
     * Builds user name + "在" + community name + a type-specific ending, then links the user name
     * to the user page and the community name to the community page. With user name "Ann" and name
     * "Club", s1 = 3, s2 = 4 and s3 = 8, so [0,3) is the user link and [4,8) is the community
     * link. Types other than the three handled leave the prefix and ending empty.
     */
    private CharSequence getRewardMyText(ExpenseCalendar item){
        String beReward = "";
        String rewarder = "";
        String name = TextUtils.isEmpty(item.getName())? "" : item.getName();
        String userName = TextUtils.isEmpty(item.getUserName())? "" : item.getUserName();
        if(item.getType() == ExpenseCalendar.REWARD_ME){ // 打赏了你
            beReward = "在";
            rewarder = "中打赏了你";
        }else if(item.getType() == ExpenseCalendar.COMMUNITY_MANAGER_TICKETS_INCOME){ // 购买了门票
            beReward = "在";
            rewarder = "里购买了门票";
        }else if(item.getType() == ExpenseCalendar.RECEIVE_COMMUNITY_MANAGER_REWARD){
            beReward = "在";
            rewarder = "里送了萝卜给你";
        }
        int s1 = userName.length();
        int s2 = s1 + beReward.length();
        int s3 = s2 + name.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(userName).append(beReward).append(name).append(rewarder);
        builder.setSpan(new JumpUserInfoActivityIntentSpan(item), 0, s1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // s3 is never below s2, so this reduces to s2 > 0, which fails only when the user name and
        // the prefix are both empty.
        if(s2>0 && s3>0){
            builder.setSpan(new JumpCommunityActivityIntentSpan(item), s2, s3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Builds "在" + community name + a type verb + user name, adding "萝卜" for
     * REWARD_COMMUNITY_MEMBERS. It links the community name [s1,s2) and the user name [s3,s4). s1
     * is fixed at 1, so both span checks below hold on every call.
     */
    private CharSequence getRewardCommunityMasterText(ExpenseCalendar item){
        String beReward = "";
        String name = TextUtils.isEmpty(item.getName())? "" : item.getName();
        String userName = TextUtils.isEmpty(item.getUserName())? "" : item.getUserName();
        if(item.getType() == ExpenseCalendar.REWARD_COMMUNITY_MASTER){
            beReward = "中打赏了";
        }else if(item.getType() == ExpenseCalendar.REWARD_COMMUNITY_MEMBERS){
            beReward = "里送了";
        }
        int s1 = "在".length();
        int s2 = s1 + name.length();
        int s3 = s2 + beReward.length();
        int s4 = s3 + userName.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("在").append(name).append(beReward).append(userName);
        if(item.getType() == ExpenseCalendar.REWARD_COMMUNITY_MEMBERS){
            builder.append("萝卜");
        }
        if(s1>0 && s2>0){
            builder.setSpan(new JumpCommunityActivityIntentSpan(item), s1, s2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if(s3>0 && s4>0)
            builder.setSpan(new JumpUserInfoActivityIntentSpan(item), s3, s4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Truncation runs after the spans are set. For a 10-character name, s5 = 9 and the
        // characters [9,11) become "...", keeping the first 8 name characters.
        // SpannableStringBuilder shifts the later user-name span by the length change.
        if(name.length() > 8){ // 名称过长时截断
            String elli = "...";
            int s5 = s1 + 8;
            builder.replace(s5, s2, elli);
        }
        return builder;
    }

    /**
     * Only the part after "购买了", from index 3 to the end, is the link. Tapping it fetches the card
     * list for the record's bgId, as a row tap does.
     */
    private CharSequence getBuyCardText(ExpenseCalendar item){
        String card = "文字模板";
        String buy = "购买了";
        SpannableStringBuilder builder = new SpannableStringBuilder(buy+card);
        builder.setSpan(new JumpCardDialogIntentSpan(item), buy.length(),builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
    /**
     * 门票文案
     */
    private CharSequence getTicketsText(ExpenseCalendar item){
        String intoName = TextUtils.isEmpty(item.getName())? "" : item.getName();
        String head;
        String cart;
        // Only APPLY_JOIN_COMMUNITY_TICKETS gets the "进入…缴纳门票费" wording; every other caller, such
        // as a refusal or an overdue refund, gets "从…退还了门票费".
        if(item.getType() == ExpenseCalendar.APPLY_JOIN_COMMUNITY_TICKETS){
            head = "进入";
            cart = "缴纳门票费";
        }else{
            head = "从";
            cart = "退还了门票费";
        }
        int s1 = head.length();
        // intoName is never null after the ternary above, so s2 is head length + name length. For
        // example, "进入" (2) and "Club" give the link [2,6).
        int s2 = intoName != null? head.length() + intoName.length() : s1;
        SpannableStringBuilder builder = new SpannableStringBuilder(head+intoName+cart);
        builder.setSpan(new JumpCommunityActivityIntentSpan(item), head.length(), s2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
    /**
     * 社区保证金日历文案
     */
    private CharSequence getCashDepositText(ExpenseCalendar item){

        String beReward = "";
        String cashDeposit = "";
        String cashAwayDeposit = "";
        String name = TextUtils.isEmpty(item.getName())? "" : item.getName();
        String bookName = TextUtils.isEmpty(item.getBookName())? "" : item.getBookName();
        // Only the deposit-payment type gets the "在" prefix, so the community link starts at 1 for
        // a payment and at 0 for the refund and redistribution types. The book name sits between
        // the 《 and 》 carried by the fixed parts.
        if(item.getType() == ExpenseCalendar.JOIN_READ_EVENT_TICKETS){
            beReward = "在";
            cashDeposit = "中一起读《";
            cashAwayDeposit = "》缴纳保证金";
        }else if(item.getType() == ExpenseCalendar.JOIN_READ_EVENT_TICKETS_REFUND){
            cashDeposit = "中一起读《";
            cashAwayDeposit = "》的保证金被退还";
        }else if(item.getType() == ExpenseCalendar.WITHDRAW_APPLY_READ_EVENT_REFUND){
            cashDeposit = "中一起读《";
            cashAwayDeposit = "》的保证金被退还";
        }else if(item.getType() == ExpenseCalendar.REDISTRIBUTION_TOTAL_AMOUNT){
            cashDeposit = "中一起读完《";
            cashAwayDeposit = "》并得到重新分配的保证金";
        }
        int s1 = beReward.length();
        int s2 = s1 + name.length();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(beReward).append(name).append(cashDeposit).append(bookName).append(cashAwayDeposit);

        // The link covers only the community name, e.g. [1,5) for a payment in "Club"; the book
        // name is not linked.
        builder.setSpan(new JumpCommunityActivityIntentSpan(item), s1, s2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
    /**
     * A tap opens the user page for the record's related user id.
     */
    private class JumpUserInfoActivityIntentSpan extends BaseIntentSpan{
        private ExpenseCalendar item;
        private JumpUserInfoActivityIntentSpan(ExpenseCalendar item){
            this.item = item;
        }
        @Override
        public void onClick(View widget) {
            ActivityUtil.showUserInfo(getActivity(), item.getRelateUserId());
        }
    }
    /**
     * A tap opens the community for the record's community id.
     */
    private class JumpCommunityActivityIntentSpan extends BaseIntentSpan{
        private ExpenseCalendar item;
        private JumpCommunityActivityIntentSpan(ExpenseCalendar item){
            this.item = item;
        }

        @Override
        public void onClick(View weight) {
            ActivityUtil.showCommunityContent(getActivity(), item.getCommunityId());
        }
    }
    /**
     * A tap runs the same card fetch and unlock dialog as a row tap on a card purchase.
     */
    private class JumpCardDialogIntentSpan extends BaseIntentSpan{
        private ExpenseCalendar item;
        private JumpCardDialogIntentSpan(ExpenseCalendar item){
            this.item = item;
        }
        @Override
        public void onClick(View view) {
            getExcerptCardIno(item.getBgId());
        }
    }


}
