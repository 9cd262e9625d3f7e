package cn.com.brirerel.mooc.sqlite.beans;

public class SearchBean {
}
