package cn.com.brirerel.mooc.bean;

import cn.com.brirerel.mooc.greendao.CourseCollectBeanDao;
import cn.com.brirerel.mooc.greendao.DaoSession;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * Entity holding a course_id and an update time. The related CourseBasicBean is found through
 * course_id.
 */
public class CourseCollectBean implements Serializable{
    private static final long serialVersionUID = 2751655414624022791L;
    private String course_id;
    private String update_time;
    private CourseBasicBean mCourseBasicBean;
    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient CourseCollectBeanDao myDao;
    /**
     * The course_id the cached mCourseBasicBean was loaded for. Null means nothing is cached. Like
     * the session fields it is transient, so a deserialized instance reloads on first access.
     */
    private transient String mCourseBasicBean__resolvedKey;

    public CourseCollectBean(String course_id, String update_time) {
        this.course_id = course_id;
        this.update_time = update_time;
    }

    public CourseCollectBean() {
    }

    public String getCourse_id() {
        return this.course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /** To-one relationship, resolved on first access. */
    public CourseBasicBean getMCourseBasicBean() {
        String __key = this.course_id;
        // Reuses the cache only while this key is the same String object as course_id; an equal
        // but separately created string also causes a reload. A null course_id reloads on every
        // call and therefore needs a session each time.
        if (mCourseBasicBean__resolvedKey == null
                || mCourseBasicBean__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The lookup runs outside the lock. Only the bean and its key are written together, as
            // a pair.
            CourseBasicBean mCourseBasicBeanNew = daoSession.getCourseBasicBeanDao().load(__key);
            synchronized (this) {
                mCourseBasicBean = mCourseBasicBeanNew;
                mCourseBasicBean__resolvedKey = __key;
            }
        }
        return mCourseBasicBean;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMCourseBasicBean(CourseBasicBean mCourseBasicBean) {
        synchronized (this) {
            this.mCourseBasicBean = mCourseBasicBean;
            // Setting the relation rewrites course_id to the bean's id. Passing null clears
            // course_id as well.
            course_id = mCourseBasicBean == null ? null : mCourseBasicBean.getCourse_id();
            mCourseBasicBean__resolvedKey = course_id;
        }
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null and delete, refresh and update
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getCourseCollectBeanDao() : null;
    }


}
