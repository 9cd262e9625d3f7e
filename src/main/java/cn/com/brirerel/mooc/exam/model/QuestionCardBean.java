package cn.com.brirerel.mooc.exam.model;

public class QuestionCardBean {
}
