package cn.com.brirerel.mooc.bbs.bean;

import java.io.Serializable;

/**
 * A shared post of the community list (app/share/toShareAll.do shareList item). date is in
 * milliseconds as text; pic is a picture or an .mp4 video URL.
 */
public class BbsShareBean implements Serializable {
	private static final long serialVersionUID = 5514262187934301722L;

	private String shareId;
	private String title;
	private String userName;
	private String date;
	private String pic;

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
