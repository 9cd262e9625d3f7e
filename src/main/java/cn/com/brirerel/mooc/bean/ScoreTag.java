/*
 * Holds one scoring tag for selection: its description, an attribute string, a selected flag and a
 * min and max score bound, with public fields and plain accessors.
 */
package cn.com.brirerel.mooc.bean;

import java.io.Serializable;

public class ScoreTag implements Serializable{
	private static final long serialVersionUID = -2641206664490527361L;
	/**
	 * 评分说明
	 * */
	public String scoreTagDesc;
	/**
	 * 当前选中状态
	 * */
	public boolean selected;
	/**
	 * 标签属性
	 * */
	public String scoreTagAttr;
	/**
	 * 标签分数范围
	 * */
	public int min,max;
	public String getScoreTagDesc() {
		return scoreTagDesc;
	}
	public void setScoreTagDesc(String scoreTagDesc) {
		this.scoreTagDesc = scoreTagDesc;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getScoreTagAttr() {
		return scoreTagAttr;
	}
	public void setScoreTagAttr(String scoreTagAttr) {
		this.scoreTagAttr = scoreTagAttr;
	}
	public int getMin() {
		return min;
	}
	/**
	 * Neither setMin nor setMax compares the two bounds, so a tag can hold a min greater than its
	 * max. The selected flag starts false.
	 */
	public void setMin(int min) {
		this.min = min;
	}
	public int getMax() {
		return max;
	}
	public void setMax(int max) {
		this.max = max;
	}
	@Override
	public String toString() {
		return "ScoreTag{" +
			"scoreTagDesc='" + scoreTagDesc + '\'' +
			", selected=" + selected +
			", scoreTagAttr='" + scoreTagAttr + '\'' +
			", min=" + min +
			", max=" + max +
			'}';
	}
}
