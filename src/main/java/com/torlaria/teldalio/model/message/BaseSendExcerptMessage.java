/*
 * Abstract base that holds the fields of an excerpt submission (text, book details, background,
 * layout, audio, community and publish settings) behind plain accessors. Its equals and hashCode
 * use only a subset of these: list id, book name, author, content, preception, signature, bgId and
 * contentLayout. They leave out bookId, audio, duration, pointcut, publish and communityId.
 * CreateExcerptMessage fills it through the setters.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.bean.BaseMessage;

@SuppressWarnings("ALL")
public abstract class BaseSendExcerptMessage extends BaseMessage {
	
	private String excerptListId;
	private String author;
	private int bgId;
	private String bookName;
	private String content;
	private String preception;
	private String signature;
	private String pointcut;
	private String publish;
	private String communityId;
	private String audioUri;
	private int duration;
	private String bookId;
	private int contentLayout;
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getAudioUri() {
		return audioUri;
	}
	public void setAudioUri(String audioUri) {
		this.audioUri = audioUri;
	}
	public String getPointcut() {
		return pointcut;
	}
	public void setPointcut(String pointcut) {
		this.pointcut = pointcut;
	}
	public String getPublish() {
		return publish;
	}
	public void setPublish(String publish) {
		this.publish = publish;
	}
	public String getCommunityId() {
		return communityId;
	}
	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}
	public String getExcerptListId() {
		return excerptListId;
	}
	public void setExcerptListId(String excerptListId) {
		this.excerptListId = excerptListId;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public int getBgId() {
		return bgId;
	}
	public void setBgId(int bgId) {
		this.bgId = bgId;
	}
	public String getBookName() {
		return bookName;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPreception() {
		return preception;
	}
	public void setPreception(String preception) {
		this.preception = preception;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	/**
	 * When the argument is a CreateExcerptMessage, each of the six string fields must be null on
	 * both sides or equal by String.equals, and bgId and contentLayout must match. Any other
	 * argument falls back to the superclass equals. For example, two messages that differ only in
	 * audioUri or duration compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof CreateExcerptMessage){
			CreateExcerptMessage ex = (CreateExcerptMessage) o;
			
			// A null field matches only a null counterpart. A non-null field is compared with
			// equals, so equals is never called on null.
			if(!(excerptListId == null && ex.getExcerptListId() == null || excerptListId != null && excerptListId.equals(ex.getExcerptListId())))
				return false;
			if(!(bookName == null && ex.getBookName() == null || bookName != null && bookName.equals(ex.getBookName())))
				return false;
			if(!(author == null && ex.getAuthor() == null || author != null && author.equals(ex.getAuthor())))
				return false;
			if(!(content == null && ex.getContent() == null || content != null && content.equals(ex.getContent())))
				return false;
			if(!(preception == null && ex.getPreception() == null || preception != null && preception.equals(ex.getPreception())))
				return false;
			if(!(signature == null && ex.getSignature() == null || signature != null && signature.equals(ex.getSignature())))
				return false;
			if(bgId != ex.getBgId())
				return false;
			if(contentLayout != ex.getContentLayout())
				return false;
		
			return true;
		}else{
			return super.equals(o);
		}
	}
	
	/**
	 * Adds up the hash of each string field that equals checks, counting null as 0, and then adds
	 * bgId and contentLayout. Objects that are equal in the CreateExcerptMessage branch therefore
	 * get the same code. The sum ignores which field a value sits in, so swapping the author and
	 * bookName values gives the same result, and int overflow wraps.
	 */
	@Override
	public int hashCode() {
		int code = 0;
		
		code += excerptListId == null ? 0 : excerptListId.hashCode();						//书摘ID
		code += bookName == null ? 0 : bookName.hashCode();									//书名
		code += author == null ? 0 : author.hashCode();										//作者
		code += content == null ? 0 : content.hashCode();									//临摹
		code += preception == null ? 0 : preception.hashCode();								//感悟
		code += signature == null ? 0 : signature.hashCode();								//署名
		code += bgId;
		code += contentLayout;
		
		return code;
	}
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public int getContentLayout() {
		return contentLayout;
	}
	public void setContentLayout(int contentLayout) {
		this.contentLayout = contentLayout;
	}
}
