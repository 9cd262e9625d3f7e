/*
 * Holds one study-time record: ids for the record, course and material, a token, two long
 * durations and a submit marker, all as public fields with matching accessors. There is no
 * constructor, so every field starts null or 0 except submit.
 */
package cn.com.brirerel.mooc.bean;

import java.io.Serializable;

public class StatisticBean implements Serializable{

	private static final long serialVersionUID = -6771568911715956839L;

	/**
	 * 统计的id
	 * */
	public String statisticID;

	/**
	 * 课程id
	 * */
	public String courseID;
	/**
	 * 课件id
	 * */
	public String materialID;
	/**
	 * 用于校验成绩状态的token
	 * */
	public String token;
	/*此节课程已学习时长*/
	public long studyHours;
	/*累计学习时长*/
	public long studiedHours;

	/**
	 * Stored as text rather than a boolean, starting at "false". Checks against it compare
	 * strings, so "False" or "0" would not equal "false".
	 */
	public String submit="false";



	public String getStatisticID() {
		return statisticID;
	}

	public void setStatisticID(String statisticID) {
		this.statisticID = statisticID;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getMaterialID() {
		return materialID;
	}

	public void setMaterialID(String materialID) {
		this.materialID = materialID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * studyHours and studiedHours are independent fields; nothing here adds one to the other.
	 */
	public long getStudyHours() {
		return studyHours;
	}

	public void setStudyHours(long studyHours) {
		this.studyHours = studyHours;
	}

	public long getStudiedHours() {
		return studiedHours;
	}

	public void setStudiedHours(long studiedHours) {
		this.studiedHours = studiedHours;
	}

	public String getSubmit() {
		return submit;
	}

	public void setSubmit(String submit) {
		this.submit = submit;
	}

	@Override
	public String toString() {
		return "StatisticBean{" +
			"statisticID='" + statisticID + '\'' +
			", courseID='" + courseID + '\'' +
			", materialID='" + materialID + '\'' +
			", token='" + token + '\'' +
			", studyHours=" + studyHours +
			", studiedHours=" + studiedHours +
			", submit='" + submit + '\'' +
			'}';
	}
}
