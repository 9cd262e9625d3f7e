package cn.com.brirerel.mooc.knowledge;

public class CourseParkBean {
}
