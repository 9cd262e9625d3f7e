package cn.com.brirerel.mooc.xevent;

/** Course study data changed; courseId may be empty for "any course". */
public class XCourseUpdateEvent {
    public enum ACTION { UPDATE }

    public ACTION action;
    public String courseId;

    public XCourseUpdateEvent(ACTION action, String courseId) {
        this.action = action;
        this.courseId = courseId;
    }
}
