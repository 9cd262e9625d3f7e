package cn.com.brirerel.mooc.practice;

public class RandomPracticeBean {
}
