package cn.com.brirerel.mooc.bean;

import java.util.List;

/**
 * The materials of one course that are being cached, shown as one row of the cache manager.
 */
public class CourseDownPackage {
    public List<MaterialBean> materialBeens;
    public int courseCacheStatus;
    public int editmode;
    public boolean selected;
}
