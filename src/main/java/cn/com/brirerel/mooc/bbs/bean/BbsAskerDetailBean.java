/*
 * Holds the detail of one question, its text fields and its list of pictures, as plain fields with
 * accessors for a screen to read. Unlike the list item BbsAskerBean it is not Serializable, so it
 * cannot go into an Intent as a Serializable extra.
 */
package cn.com.brirerel.mooc.bbs.bean;

import java.util.List;

/**
 * A question with its pictures (app/question/toQuestionInfo.do data).
 */
public class BbsAskerDetailBean {
	private String questionId;
	private String title;
	private String content;
	/**
	 * Milliseconds as text, as in BbsAskerBean; parse it as a long before formatting.
	 */
	private String createTime;
	private boolean accept;
	private String userName;
	private int score;
	private String lessonTypeId;
	/**
	 * Stays null until it is set, so a caller should check it before iterating when a question has
	 * no pictures.
	 */
	private List<PicList> picList;

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public boolean isAccept() {
		return accept;
	}

	public void setAccept(boolean accept) {
		this.accept = accept;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setLessonTypeId(String lessonTypeId) {
		this.lessonTypeId = lessonTypeId;
	}

	public List<PicList> getPicList() {
		return picList;
	}

	public void setPicList(List<PicList> picList) {
		this.picList = picList;
	}

	/** A picture of the question and its place (ord). */
	public static class PicList {
		private int ord;
		/**
		 * The address of the picture, shown in the list's own order; nothing here sorts the list
		 * by ord.
		 */
		private String pic;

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
