package cn.com.brirerel.mooc.course_recording;

public class MyCourseBean {
}
