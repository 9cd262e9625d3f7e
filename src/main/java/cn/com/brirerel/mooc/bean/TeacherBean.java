/*
 * Holds a teacher's name, occupation and description as three strings, set together through the
 * one constructor, with public fields and accessors.
 */
package cn.com.brirerel.mooc.bean;

import java.io.Serializable;

public class TeacherBean implements Serializable{

	private static final long serialVersionUID = -5997455585283868181L;

	public String teacherName;//讲师名字

	public String teacherOccupation;//讲师职业

	public String getTeacherDescription;//获取讲师介绍

	/**
	 * All three parameters are String, so swapping two arguments still compiles; the order is
	 * name, occupation, description.
	 */
	public TeacherBean(String teacherName, String teacherOccupation, String getTeacherDescription) {
		this.teacherName = teacherName;
		this.teacherOccupation = teacherOccupation;
		this.getTeacherDescription = getTeacherDescription;
	}

	@Override
	public String toString() {
		return "TeacherBean{" +
			"teacherName='" + teacherName + '\'' +
			", teacherOccupation='" + teacherOccupation + '\'' +
			", getTeacherDescription='" + getTeacherDescription + '\'' +
			'}';
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherOccupation() {
		return teacherOccupation;
	}

	public void setTeacherOccupation(String teacherOccupation) {
		this.teacherOccupation = teacherOccupation;
	}

	/**
	 * The field itself is named getTeacherDescription, so its accessors follow as
	 * getGetTeacherDescription and setGetTeacherDescription.
	 */
	public String getGetTeacherDescription() {
		return getTeacherDescription;
	}

	public void setGetTeacherDescription(String getTeacherDescription) {
		this.getTeacherDescription = getTeacherDescription;
	}
}
