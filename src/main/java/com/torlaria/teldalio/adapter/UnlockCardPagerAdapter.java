/*
 * Supplies ViewPager pages for unlock cards and picks the card view from each CardInfo's
 * background type. The lock card list is read once from SyncUnlockCardManager at construction. It
 * tells pay cards whether they are already unlocked. Each page object is its own view, added to
 * the container on instantiate and removed on destroy, which is why isViewFromObject compares by
 * identity.
 */
package com.torlaria.teldalio.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.LockCardList;
import com.torlaria.teldalio.widget.UnlockAttestCardView;
import com.torlaria.teldalio.widget.UnlockCountdownCardView;
import com.torlaria.teldalio.widget.UnlockPayCardView;
import com.torlaria.teldalio.widget.UnlockShareCardView;

import java.util.List;

public class UnlockCardPagerAdapter extends PagerAdapter {

    private List<CardInfo> mCardInfoList;
    private LockCardList mLockCardList;

    public UnlockCardPagerAdapter(List<CardInfo> dataList) {
        this.mCardInfoList = dataList;
        // Read only here, so every pay card created later checks against this same object.
        mLockCardList = SyncUnlockCardManager.getInstance().getLockCardList();
    }

    public void addDataList(List<CardInfo> dataList) {
        // Appends to the list passed to the constructor, so that list must be non-null and
        // mutable. The pager sees the new count only after notifyDataSetChanged.
        this.mCardInfoList.addAll(dataList);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mCardInfoList == null ? 0 : mCardInfoList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardInfo cardInfo = mCardInfoList.get(position);
        View v;
        // Type 1 is attest, 2 countdown (no card data passed), 4 pay and 3 share. Any other value
        // gets an empty View, so the page still exists.
        if (cardInfo.getBgType() == 1) {
            UnlockAttestCardView itemv = new UnlockAttestCardView(container.getContext());
            itemv.setCardInfo(cardInfo);
            v = itemv;
        } else if (cardInfo.getBgType() == 2) {
            UnlockCountdownCardView itemv = new UnlockCountdownCardView(container.getContext());
            v = itemv;
        } else if (cardInfo.getBgType() == 4) {
            UnlockPayCardView itemv = new UnlockPayCardView(container.getContext());
            // The pay card is marked unlocked when its id appears in the list of unlocked
            // background ids.
            itemv.setCardInfo(cardInfo, mLockCardList.getUnlockCardBgIdList().contains(cardInfo.getId()));
            v = itemv;
        } else if (cardInfo.getBgType() == 3) {
            UnlockShareCardView itemv = new UnlockShareCardView(container.getContext());
            itemv.setCardInfo(cardInfo);
            v = itemv;
        } else {
            v = new View(container.getContext());
        }
        container.addView(v);
        return v;
    }

    public CardInfo getItemData(int position) {
        // Returns null only when no list is set; an out-of-range position still throws.
        return mCardInfoList != null ? mCardInfoList.get(position) : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
