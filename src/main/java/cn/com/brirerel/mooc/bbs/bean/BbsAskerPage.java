/*
 * Paged result of askers: a total count plus one page of entries.
 */
package cn.com.brirerel.mooc.bbs.bean;

import java.util.List;

public class BbsAskerPage {

	public int total;
	public List<BbsAskerBean> askers;

}
