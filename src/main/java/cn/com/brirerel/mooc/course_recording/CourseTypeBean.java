package cn.com.brirerel.mooc.course_recording;

/**
 * A course type a teacher can pick for an uploaded course (app/course/getCourseTypeInfo.do
 * typelist items {id, name, ancestors}); selected marks the picked one.
 */
public class CourseTypeBean {
    private String id;
    private String name;
    private String ancestors;
    public boolean selected;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAncestors(String ancestors) {
        this.ancestors = ancestors;
    }
}
