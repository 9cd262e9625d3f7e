/*
 * Holds one question of the Q&A list as plain fields with accessors. It is Serializable with a
 * fixed serialVersionUID, so a serialized question keeps reading back as long as the fields stay
 * compatible.
 */
package cn.com.brirerel.mooc.bbs.bean;

import java.io.Serializable;

/**
 * A question of the Q&A list (app/question/toQuestionList.do list item). createTime is in
 * milliseconds as text; score is the reward points; read is the server's "status".
 */
public class BbsAskerBean implements Serializable {
	/**
	 * Fixed, so changing the class in ways the serialization format accepts does not make stored
	 * or passed copies fail to read.
	 */
	private static final long serialVersionUID = -2857416930671148213L;

	private String questionId;
	private String content;
	/**
	 * Kept as text, so it has to be parsed as a long before it is formatted as a date.
	 */
	private String createTime;
	private boolean accept;
	private String userName;
	private String url;
	private boolean read;
	/**
	 * Stays 0 when the server sends no score.
	 */
	private int score;
	private String lessonTypeId;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRead(boolean read) {
		this.read = read;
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
}
