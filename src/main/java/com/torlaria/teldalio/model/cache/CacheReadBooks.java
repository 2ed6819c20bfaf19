/*
 * Keeps a most-recent-first list of ReadEvent books, capped at 20, plus the ids of books the user
 * removed. addBook and removeBook edit the lists in memory and then pass this object to
 * CacheHelper.putReadBooks after each change.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.ReadEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新书籍缓存
 *
 */
public class CacheReadBooks {

	private List<ReadEvent> mBookInfos;
	//被删除了的BookId
	private List<String> mDeleteBookInfosId;

	/**
	 * Creates the list on first call and returns the live list, so callers may add to it directly.
	 */
	public List<String> getmDeleteBookInfos() {
		if(null == mDeleteBookInfosId){
			mDeleteBookInfosId = new ArrayList<String>();
		}
		return mDeleteBookInfosId;
	}

	public void setmDeleteBookInfos(List<String> mDeleteBookInfos) {
		this.mDeleteBookInfosId = mDeleteBookInfos;
	}

	/**
	 * Returns a shallow copy, or an empty list when none is set, so callers cannot reorder the
	 * cached list.
	 */
	public List<ReadEvent> getBooks() {
		if (mBookInfos == null) {
			return new ArrayList<ReadEvent>();
		}
		return new ArrayList<ReadEvent>(mBookInfos);
	}

	public void setBooks(List<ReadEvent> mBookInfos) {
		this.mBookInfos = mBookInfos;
	}

	/**
	 * 添加书籍记录，已有的记录只更新bookId
	 */
	public void addBook(ReadEvent event) {
		if (event == null) {
			return;
		}
		
		if(null == mBookInfos){
			mBookInfos = new ArrayList<>();
		}

        // Matching uses ReadEvent.equals. An existing entry keeps its position and only takes the
        // new bookId.
        if(mBookInfos.contains(event)){
            for(ReadEvent readEvent : mBookInfos){
                if(readEvent.equals(event)){
                    readEvent.setBookId(event.getBookId());
                }
            }
        }else{
            // With 20 entries already present, the last one is dropped before the new event goes
            // in at index 0, leaving 20.
            if(mBookInfos.size() >= 20){
                mBookInfos.remove(mBookInfos.size() - 1);
            }
            mBookInfos.add(0, event);
        }
		CacheHelper.putReadBooks(this);
	}

	/**
	 * 在我的页面删除了书籍
     */
	public void removeBook(ReadEvent event) {
		if(null == mBookInfos)
			mBookInfos = new ArrayList<>();

		mBookInfos.remove(event);

		// Only events whose active value is 1 are recorded as deleted. The id is added even if it
		// is already in the list.
		if(event.getActive() == 1){
			if (null == mDeleteBookInfosId)
				mDeleteBookInfosId = new ArrayList<>();
			mDeleteBookInfosId.add(event.getBookId());
		}

		CacheHelper.putReadBooks(this);
	}
	
}
