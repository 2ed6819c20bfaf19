/*
 * Displays SearchUser results as rows with avatar, name, signature, follower count and an
 * accreditation icon. Each Holder looks up its views once; onBind fills them from the user at that
 * position and remembers that user for the click. Avatar loading is delegated to the base
 * adapter's loadUserIcon, which receives the user type along with the icon address. A row tap
 * hands that user's id to ActivityUtil.showUserInfo.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.SearchUser;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;

import java.util.List;

public class SearchUserListAdapter extends BaseUserInfoViewAdapter<SearchUser, SearchUserListAdapter.Holder> {

    public SearchUserListAdapter(Environment environment, List<SearchUser> itemDatas) {
        super(environment, itemDatas);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater(R.layout.item_search_user,parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position), position);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView userIcon;
        TextView userName;
        TextView userSign;
        TextView fansNum;
        ImageView accreditation;
        /**
         * User last bound to this row; its id is what a click passes on.
         */
        SearchUser user;
        View view;

        public Holder(View itemView) {
            super(itemView);
            view = itemView;
            userIcon = (ImageView) itemView.findViewById(R.id.search_user_icon);
            userName = (TextView) itemView.findViewById(R.id.search_user_name);
            userSign = (TextView) itemView.findViewById(R.id.search_user_sign);
            fansNum = (TextView) itemView.findViewById(R.id.search_fans_num);
            accreditation = (ImageView) itemView.findViewById(R.id.search_accreditation);
            view.setOnClickListener(this);
        }

        public void onBind(SearchUser itemData, int position) {
            user = itemData;
            userName.setText(itemData.getUserName());
            userSign.setText(itemData.getUserSign());
            // The follower count is shortened by Util.shortNumberChineseSuffix and placed after a
            // fixed label.
            fansNum.setText("粉丝：" + Util.shortNumberChineseSuffix(itemData.getFansNum()));
            // Visibility is set on every bind so a recycled row never keeps the previous user's
            // icon; it is shown only when Util.isAccreditation accepts the user type.
            accreditation.setVisibility(Util.isAccreditation(itemData.getUserType()) ? View.VISIBLE : View.GONE);
            loadUserIcon(itemData.getUserIcon(),userIcon, itemData.getUserType());
        }

        @Override
        public void onClick(View v) {
            // Uses the adapter's activity rather than the tapped view, together with the id of the
            // user bound at click time.
            ActivityUtil.showUserInfo(getActivity(),user.getId());
        }
    }
}
