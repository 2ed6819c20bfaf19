/*
 * Request message bound to the excerpt/edit path. It extends the shared send-excerpt fields with
 * the id of the excerpt being edited, plus homePage, communityIdList, bookPage and contentType.
 * The static make copies an Excerpt field by field and turns its community id list into one string
 * through Util.convertString. equals and hashCode fold the excerpt id into the parent's results.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.util.Util;

/**
 * 编辑摘抄
 */
@RequestInfo(path = "http://app.example/server/excerpt/edit")
public class EditExcerptMessage extends BaseSendExcerptMessage {

	public String getExcerptId() {
		return excerptId;
	}

	public void setExcerptId(String excerptId) {
		this.excerptId = excerptId;
	}

	@Override
	public boolean equals(Object o) {
		// When compared with another EditExcerptMessage, the parent's equality and the excerpt ids
		// must both match, and two null ids count as equal. Any other object falls back to the
		// parent's equals.
		if(o instanceof EditExcerptMessage){
			EditExcerptMessage that = (EditExcerptMessage) o;
			if(!super.equals(o))
				return false;
			return this.excerptId == null && that.getExcerptId()==null
					|| this.excerptId!=null && this.excerptId.equals(that.getExcerptId());
		}else
			return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Adds the id's hash, or 0 for a null id, to the parent's hash. This matches equals, which
		// compares the parent state first and then the id.
		return super.hashCode() + (this.excerptId == null ? 0 : this.excerptId.hashCode());
	}

	private String excerptId;
	
	/**
	 * Each value is copied as is, except the community id list, which Util.convertString turns
	 * into the String that communityIdList holds.
	 */
	public static EditExcerptMessage make(Excerpt excerpt){
		EditExcerptMessage message = new EditExcerptMessage();
		message.setExcerptListId(excerpt.getExcerptListId());
		message.setBookName(excerpt.getBookName());
		message.setAuthor(excerpt.getAuthor());
		message.setBgId(excerpt.getBgid());
		message.setContent(excerpt.getContent());
		message.setPreception(excerpt.getPreception());
		message.setSignature(excerpt.getSignature());
		message.setExcerptId(excerpt.getId());
		message.setPublish(excerpt.getPublish());
		message.setCommunityId(excerpt.getCommunityId());
		message.setBookId(excerpt.getBookId());
		message.setContentLayout(excerpt.getContentLayout());
		message.setBookPage(excerpt.getBookPage());
		message.setCommunityIdList(Util.convertString(excerpt.getCommunityIdList()));
		message.setHomePage(excerpt.getHomePage());
		message.setAudioUri(excerpt.getAudioUri());
		message.setPointcut(excerpt.getPointcut());
		message.setDuration(excerpt.getDuration());
		message.setContentType(excerpt.getContentType());
		return message;
	}

    public int getHomePage() {
        return homePage;
    }

    public void setHomePage(int homePage) {
        this.homePage = homePage;
    }

    private int homePage;

    public String getCommunityIdList() {
        return communityIdList;
    }

    public void setCommunityIdList(String communityIdList) {
        this.communityIdList = communityIdList;
    }

    public int getBookPage() {
        return bookPage;
    }

    public void setBookPage(int bookPage) {
        this.bookPage = bookPage;
    }

    private String communityIdList;
    private int bookPage;

	/**
	 * 1表示摘抄是文字，2表示摘抄是语音
	 */
    public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	private int contentType;
}
