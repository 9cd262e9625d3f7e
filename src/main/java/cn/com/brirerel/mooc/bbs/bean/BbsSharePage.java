/*
 * Paged result of shares: a total count plus one page of entries.
 */
package cn.com.brirerel.mooc.bbs.bean;

import java.util.List;

public class BbsSharePage {

	public int total;
	public List<BbsShareBean> shares;
}
