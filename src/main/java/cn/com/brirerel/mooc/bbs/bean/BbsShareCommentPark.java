/*
 * Holds the comments on a shared post: the count the server reports and the list of comments, each
 * with the author's picture, the time, the author's name and the text.
 */
package cn.com.brirerel.mooc.bbs.bean;

import java.util.List;

/**
 * The comments on a shared post (app/share/toDiscussList.do data {totalDiscuss, discussList}).
 */
public class BbsShareCommentPark {
	/**
	 * Defaults to 0 and is set apart from discussList, so nothing here keeps it equal to the
	 * list's size.
	 */
	private int totalDiscuss;
	private List<Discuss> discussList;

	public int getTotalDiscuss() {
		return totalDiscuss;
	}

	public void setTotalDiscuss(int totalDiscuss) {
		this.totalDiscuss = totalDiscuss;
	}

	public List<Discuss> getDiscussList() {
		return discussList;
	}

	public void setDiscussList(List<Discuss> discussList) {
		this.discussList = discussList;
	}

	/** A comment; time in milliseconds as text. */
	public static class Discuss {
		private String pic;
		/**
		 * Kept as text; parse it as a long number of milliseconds before showing a date.
		 */
		private String time;
		private String userName;
		private String content;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
