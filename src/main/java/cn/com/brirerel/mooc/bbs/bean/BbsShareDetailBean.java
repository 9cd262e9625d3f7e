/*
 * Holds the detail of one shared post, its text fields and an ordered list of media items, as
 * plain fields with accessors for a screen to read.
 */
package cn.com.brirerel.mooc.bbs.bean;

import java.util.List;

/**
 * A shared post with its pictures (app/share/toShareInfoById.do data). date is in milliseconds as
 * text.
 */
public class BbsShareDetailBean {
	private String shareId;
	private String title;
	private String content;
	private String userName;
	/**
	 * Milliseconds as text, as in BbsShareBean; parse it as a long before formatting.
	 */
	private String date;
	private List<PicList> picList;

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<PicList> getPicList() {
		return picList;
	}

	public void setPicList(List<PicList> picList) {
		this.picList = picList;
	}

	/** A picture (or video) of the post and its place (ord). */
	public static class PicList {
		/**
		 * The item's place; the list is not sorted by it here, so a caller that needs that order
		 * must sort.
		 */
		private int ord;
		private String pic;

		public int getOrd() {
			return ord;
		}

		public void setOrd(int ord) {
			this.ord = ord;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}
	}
}
