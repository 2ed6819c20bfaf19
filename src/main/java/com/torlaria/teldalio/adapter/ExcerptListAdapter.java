/*
 * Adapts a list of Excerpt items for a RecyclerView and keeps its rows in step with changes made
 * elsewhere. It does this by editing the shared Excerpt objects in the data list in place and then
 * asking the list to redraw. Single-field updates, such as comments, collects, likes and forwards,
 * find the row by excerpt id and refresh only that position with notifyItemChanged. Removals and
 * the user-info refresh can touch many rows, so they redraw the whole list. Binding is handed to
 * the Holder, and each excerpt's bgid is used directly as its view type.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通用的摘录的 adapter
 *
 */
public class ExcerptListAdapter extends AbstractExcerptAdapter<Excerpt> {

    public ExcerptListAdapter(RecyclerView recyclerView, Environment environment, List<Excerpt> dataList, String from) {
        super(recyclerView, environment, dataList, from);
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getBgid();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position), position);
    }

    /**
     * 更新评论数量, 不会更新热门评论. 必须确保这个摘录已经在列表中, 才调用这个方法
     * @param commentNum 最新的评论数量
     * @param excerptId 摘录 id
     */
    @Override
    public void updateCommentNum(int commentNum, String excerptId ) {
        List<Excerpt> excerpts = getDataList();
        if( Util.isEmpty(excerpts) || TextUtils.isEmpty(excerptId) ){
            return;
        }
        for( int i=0 ; i<excerpts.size() ; i++ ){
            Excerpt excerpt = excerpts.get(i);
            // Every entry with this id is updated, and a row whose count already matches is
            // skipped so it is not redrawn for nothing.
            if( excerptId.equals( excerpt.getId() ) && excerpt.getCommentNum() != commentNum){
                excerpt.setCommentNum( commentNum );
                notifyItemChanged( i );
            }
        }
    }

    /**
     * 更新摘录的收藏
     * @param excerptId
     */
    @Override
    public void updateExcerptCollectList(String excerptId) {
        List<Excerpt> list = this.getDataList();
        if(Util.noLogin()||Util.isEmpty(list)) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            Excerpt excerpt = list.get(i);
            // Both ids are trimmed before comparing, so surrounding whitespace on either side does
            // not stop a match.
            if (excerpt.getId().trim().equals(excerptId.trim())) {
                // Toggles the collect state: a value of 1 becomes 0 with one collect taken off,
                // and any other value becomes 1 with one added; for example isCollect 1 with
                // collectNum 5 becomes 0 with 4.
                if (excerpt.getIsCollect() == 1) {
                    excerpt.setIsCollect( 0);
                    excerpt.setCollectNum(excerpt.getCollectNum() - 1);
                } else {
                    excerpt.setIsCollect(1);
                    excerpt.setCollectNum(excerpt.getCollectNum() + 1);
                }
                this.notifyItemChanged(i);
            }
        }
    }

    /**
     * 更新摘录的喜欢
     * @param excerptId
     */
    @Override
    public void updateExcerptLikeList(String excerptId) {

        if(Util.noLogin()) {
            return;
        }
        List<Excerpt> list = this.getDataList();
        if(Util.isEmpty(list)) {
            return;
        }
        // The current account is turned into a User so it can be inserted into, or matched
        // against, an excerpt's like list.
        Account account = Util.getAccount();
        User user = User.make(account);

        for (int i = 0; i < list.size(); i++) {
            Excerpt excerpt = list.get(i);
            if (excerpt.getId().equals(excerptId)) {
                changeUserLike(excerpt, user, i);
            }
        }
    }


    /**
     * 切换当前用户对摘录的喜欢状态, 并更新喜欢列表
     * @param excerpt
     * @param user
     * @param index
     */
    protected void changeUserLike(Excerpt excerpt , User user , int index){
        // A missing like list is replaced by an empty one so that the insert below has a list to
        // add to.
        if( excerpt.getLikeList() == null){
            excerpt.setLikeList(new ArrayList<User>());
        }
        List<User> likeList = excerpt.getLikeList();
        // Unliking lowers likeNum by one and drops the user's entry; liking raises it by one and
        // puts the user at the head of the list, so likeNum 3 with isLike 0 becomes 4 with the
        // user at index 0.
        if (excerpt.getIsLike() == 1) {
            excerpt.setIsLike( 0);
            excerpt.setLikeNum(excerpt.getLikeNum() - 1);
            for( int j=0 ; j<likeList.size() ; j++ ){
                // The user is matched by id, and only the first matching entry is removed.
                if(TextUtils.equals(likeList.get(j).getId(), user.getId())) {
                    likeList.remove(j);
                    break;
                }
            }
        } else {
            excerpt.setIsLike(1);
            excerpt.setLikeNum(excerpt.getLikeNum() + 1);
            likeList.add( 0, user);
        }
        notifyItemChanged( index );
    }

    /**
     * 删除用户的所有摘录
     * @param userId
     */
    @Override
    public void removeUserExcerpt(String userId) {
        List<Excerpt> list = this.getDataList();
        if(TextUtils.isEmpty(userId) || Util.isEmpty(list)) {
            return;
        }
        // Removal goes through the iterator because removing inside a for-each loop would throw
        // ConcurrentModificationException; the whole list is then redrawn because the rows after
        // each removed one shift position.
        for (Iterator<Excerpt> iterator = list.iterator(); iterator.hasNext();) {
            Excerpt excerpt = iterator.next();
            if(userId.equals(excerpt.getUserId())) {
                iterator.remove();
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 删除指定摘录
     * @param excerpt
     */
    @Override
    public void removeExcerpt(Excerpt excerpt) {
        List<Excerpt> list = this.getDataList();
        if(excerpt==null || Util.isEmpty(list)) {
            return;
        }
        for (Iterator<Excerpt> iterator = list.iterator(); iterator.hasNext();) {
            Excerpt temp = iterator.next();

            // An entry is dropped when either sameId or sameKey holds for it, and every such entry
            // is removed, not just the first.
            if(sameId(excerpt, temp) || sameKey(excerpt, temp)) {
                iterator.remove();
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 更新摘录, 确保 value 是完整的摘录
     * @param value
     */
    @Override
    public void updateExcerpt(Excerpt value) {
        List<Excerpt> list = this.getDataList();
        if(Util.isEmpty(list)) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            Excerpt temp = list.get(i);
            if(sameKey(value, temp) || sameId(value, temp) ) {
                // The existing object is updated in place, so the list keeps the same instance and
                // only its fields change.
                temp.update(value);
                this.notifyItemChanged(i);
            }
        }
    }

    /**
     * 更新摘录的用户信息, 如果摘录的用户就是本人
     */
    @Override
    public void updateExcerptUserInfo() {
        Account account = Util.getAccount();
        List<Excerpt> list = this.getDataList();
        if(Util.isEmpty(list)) {
            return;
        }
        for (int i = 0; i <list.size() ; i++) {
            Excerpt temp = list.get(i);
            // Rows written by the current account get its name, icon, sign and gender copied in,
            // and the same four fields are copied into the account's entry in any like list, so a
            // profile change shows without reloading.
            if(account.getUserId().equals(temp.getUserId())) {
                temp.setUserName(account.getUserName());
                temp.setUserIcon(account.getUserIcon());
                temp.setUserSign(account.getUserSign());
                temp.setGender(account.getGender());
            }

            if(!Util.isEmpty(temp.getLikeList())) {
                for (User user : temp.getLikeList()) {
                    if(account.getUserId().equals(user.getId())) {
                        user.setUserName(account.getUserName());
                        user.setUserIcon(account.getUserIcon());
                        user.setUserSign(account.getUserSign());
                        user.setGender(account.getGender());
                    }
                }
            }
        }


        // A full redraw is used because any number of rows, at any positions, may have changed
        // above.
        this.notifyDataSetChanged();
    }

    @Override
    public void changePostExcerpt(Excerpt mExcerpt) {
        // The passed excerpt is not read; the whole list is simply redrawn 300 ms later on the
        // shared app handler.
        MyAppContext.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 300);
    }

    @Override
    public void deletePostExcerpt(String excerptId) {
        List<Excerpt> list = this.getDataList();
        if(Util.isEmpty(this.getDataList())) {
            return;
        }
        for (int i = 0; i <list.size() ; i++) {
            Excerpt temp = list.get(i);
            if(temp.getId().equals(excerptId)){
                // Each row with this id loses one from its forward count and is redrawn; for
                // example, forwardNum 2 becomes 1.
                temp.setForwardNum(temp.getForwardNum()-1);
                this.notifyItemChanged(i);
            }
            }
        }
}
