/*
 * Loads one reading event and shows it in a small dialog. initLayout reads a ReadEntity from the
 * arguments and requests the event with GetReadEventMessage while the progress bar runs. A success
 * with state code 0 sets mReadType, mReadEvent and mStartUserId, then takes the leader path or the
 * join path. Each path builds the adapter and header views, fills the header and adds at most
 * MEMBER_LIMIT members. The shared fields must be set before initReadInfoView, because the adapter
 * and header read them when they are built.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.ReadInfoAdapter;
import com.torlaria.teldalio.model.ReadEntity;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.ReadMember;
import com.torlaria.teldalio.model.message.GetReadEventMessage;
import com.torlaria.teldalio.model.result.GetReadEventResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ListItemTitleView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.ReadInfoHeaderView;

import java.util.ArrayList;
import java.util.List;

public class CommunityReadInfoDialog extends FallAnimationDialog {

    /**
     * Cap on the members shown: a list of 5 is cut to its first 3.
     */
    public static final int MEMBER_LIMIT = 3;
    /**
     * Argument key for the ReadEntity. Without it mReadEntity is null and getReadId() throws when
     * the request is built.
     */
    public static final String BUNDLE_READ_ENTITY = "BundleReadEntity";

    @Bind(R.id.dialog_community_read_info_list)
    protected RecyclerView mInfoList;
    @Bind(R.id.dialog_community_read_info_progressbar)
    protected LoadProgressBar mProgressBar;
    @Bind(R.id.dialog_community_read_info_container)
    protected ViewGroup mDialogContainer;
    private ReadInfoAdapter mAdapter;
    private ReadInfoHeaderView mInfoHeaderView;
    private ReadEntity mReadEntity;
    private String mStartUserId;
    /**
     * 0 when the response has no join data, 1 otherwise. It picks the info path and is passed to
     * the adapter and header.
     */
    private int mReadType;
    private ReadEvent mReadEvent;

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    @Override
    protected void initLayout(ViewGroup viewGroup, Bundle savedInstanceState) {
        super.initLayout(viewGroup, savedInstanceState);
        mReadEntity = getArguments().getParcelable(BUNDLE_READ_ENTITY);
        loadNewDataList();
    }

    private void initReadInfoView() {
        // The adapter starts with an empty member list that setNewMemberList fills later. It
        // captures mReadEvent, mStartUserId and mReadType as they are at this moment.
        mAdapter = new ReadInfoAdapter(this, new ArrayList<ReadMember>(), mReadEvent, mStartUserId, mReadType);
        mAdapter.isShowEnter(false);
        mAdapter.setMode(ReadInfoAdapter.MODE_SMALL);
        
        // The wrapper places header views above the adapter's member rows.
        HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        
        mInfoList.setAdapter(headerViewRecyclerAdapter);
        mInfoList.setLayoutManager(layoutManager);

        // This must run first, because initMemberItemTitle adds mInfoHeaderView, and it would
        // still be null otherwise.
        initReadInfoHeader();
        initMemberItemTitle(headerViewRecyclerAdapter);

        // The list is shown only after a successful response has built its content.
        mInfoList.setVisibility(View.VISIBLE);
    }

    private void initReadInfoHeader(){
        mInfoHeaderView = createReadInfoHeader();
        mInfoHeaderView.showBookNamePrefix(mReadType);
        mInfoHeaderView.setOpenMoreAboutText(false);
        mInfoHeaderView.setBookNameAndAuthorSingleLine();
    }

    private ReadInfoHeaderView createReadInfoHeader(){
        return new ReadInfoHeaderView(getActivity(), ReadInfoHeaderView.MODE_SMALL);
    }

    private void initMemberItemTitle(HeaderViewRecyclerAdapter headerViewRecyclerAdapter){
        ListItemTitleView listItemTitleView = createMemberItemTitle();
        // The order of the addHeaderView calls sets the display order: the book header first, then
        // the member title.
        headerViewRecyclerAdapter.addHeaderView(mInfoHeaderView);
        headerViewRecyclerAdapter.addHeaderView(listItemTitleView);
    }

    private ListItemTitleView createMemberItemTitle(){
        ListItemTitleView listItemTitleView = new ListItemTitleView(getActivity());
        // Only the left padding is replaced, with 16.5dp converted to pixels; the other three
        // sides keep their current values.
        listItemTitleView.setPadding(UiUtils.dip2px(getActivity(), 16.5f), listItemTitleView.getPaddingTop(),
                listItemTitleView.getPaddingRight(), listItemTitleView.getPaddingBottom());
        // The title spans the full width at a fixed 30dp height.
        listItemTitleView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(getActivity(), 30f)));
        listItemTitleView.setBackgroundColor(Util.getColor(getActivity(), 
                R.color.navigation_background));
        listItemTitleView.setTextColor(Util.getColor(getActivity(), R.color.item_read_name));
        listItemTitleView.setTextSize(13);
        listItemTitleView.setText(R.string.fragment_read_member_item_title);
        return listItemTitleView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_community_read_info_normal;
    }

    /**
     * 加载最新数据
     */
    protected void loadNewDataList() {
        // Subclasses can override this hook; here it only starts the read-event request.
        loadNewReadDataList();
    }

    /**
     * 加载最新阅读的数据
     */
    protected void loadNewReadDataList(){
        // This is started before the request and stopped in finish().
        mProgressBar.start();

        // Only the read id is sent; the second argument is passed as null.
        sendAutoCancelRequest(new GetReadEventMessage(mReadEntity.getReadId(), null),
                new RequestErrorAlertListener<GetReadEventResult>() {
                    @Override
                    public void success(GetReadEventResult result) {
                        super.success(result);
                        // With a nonzero state code nothing is built, and the dialog shows no
                        // content.
                        if (result.getStateCode() == 0) {
                            // A null getJoin() gives 0 (leader path); any join object gives 1
                            // (join path).
                            mReadType = result.getJoin() == null ? 0 : 1;
                            mReadEvent = result.getReadActivity();
                            if(mReadType == 0){
                                initLeadReadInfo(result);
                            } else {
                                initLetUsReadInfo(result);
                            }
                        }
                    }

                    @Override
                    public void failure(FailureResult result) {
                        super.failure(result);
                    }

                    @Override
                    public void finish() {
                        // This stops the bar started before the request.
                        mProgressBar.stop();
                    }
                });
    }

    private void initLetUsReadInfo(GetReadEventResult result){
        // On the join path the starting user is the activity's own user id, not the response's
        // user id.
        mStartUserId = result.getReadActivity().getActivityUserId();
        initReadInfoView();
        mInfoHeaderView.setReadInfoBook(result.getReadActivity().getCoverUrl(),
                result.getReadActivity().getBookName(), result.getReadActivity().getAuthor(), result.getReadActivity().getSummary());
        // An active value of 0 gives the finished summary with post count and total carrot. Any
        // other value gives the running summary with carrot and total carrot.
        if(result.getReadActivity().getActive() == 0){
            mInfoHeaderView.setLetUsReadFinishSummary(formatDate(result.getReadActivity().getCreateTime()), String.valueOf(result.getReadActivity().getJoinNum()),
                    String.valueOf(result.getReadActivity().getPostNum()), String.valueOf(result.getReadActivity().getTotalCarrot()));
        } else {
            mInfoHeaderView.setReadInfoSummary(mReadType, formatDate(result.getReadActivity().getCreateTime()), String.valueOf(result.getReadActivity().getJoinNum()),
                    String.valueOf(result.getReadActivity().getCarrot()), String.valueOf(result.getReadActivity().getTotalCarrot()));
        }
        setNewMemberList(result.getUserList());
    }

    private void initLeadReadInfo(GetReadEventResult result){
        mStartUserId = result.getUserId();
        initReadInfoView();
        mInfoHeaderView.setReadInfoBook(result.getReadActivity().getCoverUrl(),
                result.getReadActivity().getBookName(), result.getReadActivity().getAuthor(), result.getReadActivity().getSummary());
        // On the leader path the last two counts are the post count and the owner's post count.
        mInfoHeaderView.setReadInfoSummary(mReadType, formatDate(result.getReadActivity().getCreateTime()), String.valueOf(result.getReadActivity().getJoinNum()),
                String.valueOf(result.getReadActivity().getPostNum()), String.valueOf(result.getReadActivity().getOwnerPostNum()));
        setNewMemberList(result.getUserList());
    }

    private String formatDate(long time){
        // The time is taken as milliseconds since the epoch and rendered as a four-digit year,
        // month and day joined by dots.
        return (String) DateFormat.format("yyyy.MM.dd", time);
    }

    /**
     * 设置新的成员列表。
     * @param newList
     */
    protected void setNewMemberList(List<ReadMember> newList){
        // When Util.noEmpty rejects the list, the adapter keeps its empty list and no refresh
        // happens.
        if(Util.noEmpty(newList)){
            // A list of 5 becomes subList(0, 3), a view backed by newList; a list of 2 is passed
            // unchanged.
            mAdapter.setDataList(newList.size()>MEMBER_LIMIT?newList.subList(0, MEMBER_LIMIT):newList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @OnClick(R.id.dialog_community_read_info_close)
    public void onClick(View v) {
        dismiss();
    }

    /**
     * 防止穿透
     */
    @OnClick(R.id.dialog_community_click_intercept)
    public void onDialogContentClickIntercept(){}
}
