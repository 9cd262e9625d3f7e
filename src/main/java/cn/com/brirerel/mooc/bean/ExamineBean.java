package cn.com.brirerel.mooc.bean;

public class ExamineBean {
}
