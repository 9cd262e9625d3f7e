package cn.com.brirerel.mooc.bbs.bean;

public class BbsShareCommentPark {
}
