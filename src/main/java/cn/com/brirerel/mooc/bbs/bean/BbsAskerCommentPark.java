package cn.com.brirerel.mooc.bbs.bean;

import java.util.List;

/**
 * The answers to a question (app/question/toAnswerList.do data {total, isCurrentUser, list}).
 * currentUser tells whether the question is the user's own.
 */
public class BbsAskerCommentPark {
	private int totalDiscuss;
	private boolean currentUser;
	private List<Discuss> discussList;

	public int getTotalDiscuss() {
		return totalDiscuss;
	}

	public void setTotalDiscuss(int totalDiscuss) {
		this.totalDiscuss = totalDiscuss;
	}

	public boolean isCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(boolean currentUser) {
		this.currentUser = currentUser;
	}

	public List<Discuss> getDiscussList() {
		return discussList;
	}

	public void setDiscussList(List<Discuss> discussList) {
		this.discussList = discussList;
	}

	/** An answer; createTime in milliseconds. */
	public static class Discuss {
		private String answerId;
		private String picUrl;
		private long createTime;
		private String userName;
		private String content;
		private boolean accept;

		public String getAnswerId() {
			return answerId;
		}

		public void setAnswerId(String answerId) {
			this.answerId = answerId;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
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

		public boolean isAccept() {
			return accept;
		}

		public void setAccept(boolean accept) {
			this.accept = accept;
		}
	}

	/**
	 * The state an answer row is shown in: whether the question is the user's own, and whether
	 * an answer of it was accepted already.
	 */
	public static class Flag {
		public boolean isCurrentUser;
		public boolean isAccept_bap;
	}
}
