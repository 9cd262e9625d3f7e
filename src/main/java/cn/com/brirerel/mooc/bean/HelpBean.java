package cn.com.brirerel.mooc.bean;

public class HelpBean {
}
