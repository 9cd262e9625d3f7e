/*
 * Holds a teacher's approval flags and type as strings, plus a list of Tag entries, exposed
 * through public fields and accessors.
 */
package cn.com.brirerel.mooc.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 讲师稿件
 * */
public class Teacher implements Serializable{
	/**
	 * "允许上传 开学标识		
	 * permit_certify
	 * 必填"
	 */
	public String can_approved;
	/**
	 * "需要审核 法律标识		
	 * autith_certify
	 * 必填"
	 */
	public String need_approved;

	/**
	 * "教育类型		
	 * -> [不要作为接口意义]
	 * 树结构一旦改变 就无意义
	 * 必填"
	 */
	public String teacher_type;

	/**
	 * Starts as an empty ArrayList, so getTag_list returns a non-null list until setTag_list
	 * replaces it. The setter stores the given reference as is and accepts null. The getter hands
	 * out this same list, so a caller's add changes this object.
	 */
	public List<Tag> tag_list = new ArrayList<>();


	public String getCan_approved() {
		return can_approved;
	}

	public void setCan_approved(String can_approved) {
		this.can_approved = can_approved;
	}

	public String getNeed_approved() {
		return need_approved;
	}

	public void setNeed_approved(String need_approved) {
		this.need_approved = need_approved;
	}

	public String getTeacher_type() {
		return teacher_type;
	}

	public void setTeacher_type(String teacher_type) {
		this.teacher_type = teacher_type;
	}

	public List<Tag> getTag_list() {
		return tag_list;
	}

	public void setTag_list(List<Tag> tag_list) {
		this.tag_list = tag_list;
	}

	@Override
	public String toString() {
		return "Teacher{" +
			"can_approved='" + can_approved + '\'' +
			", need_approved='" + need_approved + '\'' +
			", teacher_type='" + teacher_type + '\'' +
			", tag_list=" + tag_list +
			'}';
	}
}
