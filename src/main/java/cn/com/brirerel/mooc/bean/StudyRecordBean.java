package cn.com.brirerel.mooc.bean;

/**
 * A row of the recent study list: a studied material of a course with its play position, length
 * and progress at time, or (type "type_title") a date title. type also tells the row's place in
 * its day group (type_top, type_center, type_bottom, type_top_and_bottom).
 */
public class StudyRecordBean {
    private CourseBean courseBean;
    private long duration;
    private MaterialBean materialBean;
    private long position;
    private float studyProgress;
    private long time;
    private String type;

    public StudyRecordBean(CourseBean courseBean, long duration, MaterialBean materialBean, long position,
                           float studyProgress, long time, String type) {
        this.courseBean = courseBean;
        this.duration = duration;
        this.materialBean = materialBean;
        this.position = position;
        this.studyProgress = studyProgress;
        this.time = time;
        this.type = type;
    }

    public StudyRecordBean(String type, long time) {
        this.type = type;
        this.time = time;
    }

    public CourseBean getCourseBean() {
        return courseBean;
    }

    public long getDuration() {
        return duration;
    }

    public MaterialBean getMaterialBean() {
        return materialBean;
    }

    public long getPosition() {
        return position;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
