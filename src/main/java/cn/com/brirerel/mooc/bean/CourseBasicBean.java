/*
 * Holds one course's basic record as a greenDAO entity, and lazily resolves three related records,
 * MyCourseBean, CourseLogBean and CourseCollectBean, all looked up by this entity's course_id.
 * __setDaoSession must run first: it supplies the session used for relation lookups and the DAO
 * used by delete, refresh and update, and each of these throws DaoException while the entity is
 * detached. Each relation getter loads from the session on first use, or after course_id changes,
 * then caches the result together with the key it was resolved for. Each relation setter writes
 * the related record's course_id back into this entity. The session fields are transient, so a
 * deserialized copy starts detached.
 */
package cn.com.brirerel.mooc.bean;

import cn.com.brirerel.mooc.greendao.CourseBasicBeanDao;
import cn.com.brirerel.mooc.greendao.CourseCollectBeanDao;
import cn.com.brirerel.mooc.greendao.CourseLogBeanDao;
import cn.com.brirerel.mooc.greendao.DaoSession;
import cn.com.brirerel.mooc.greendao.MyCourseBeanDao;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

public class CourseBasicBean implements Serializable {

	private static final long serialVersionUID = 4723297254772583524L;
	/**
	 * Acts as the lookup key for all three related records, so changing it makes the next relation
	 * getter reload.
	 */
	private String course_id;
	private String course_name;
	private int course_user_num;
	private String teacher_id;
	private String course_teacher;
	private String course_pricture;
	private double course_totalclassnum;
	private String enabled;
	private String update_time;
	private String business_id;
	private String issecret;
	private String course_start_time;
	private String course_end_time;
	private double price;
	private int course_score;
	private String course_tag;
    private String course_type_name;
    private String labelstr;
    private String course_micro;
    private int ord;

	/**
	 * Cached relation targets; each is valid only while its matching resolved-key field equals
	 * course_id.
	 */
	private MyCourseBean mMyCourseBean;

	private CourseLogBean mCourseLogBean;

	private CourseCollectBean mCourseCollectBean;
	/**
	 * Sets every column value but no session, so the instance stays detached until __setDaoSession
	 * is called.
	 */
	public CourseBasicBean(String course_id, String course_name,
			int course_user_num, String teacher_id, String course_teacher,
			String course_pricture, double course_totalclassnum,
			String enabled, String update_time, String business_id,
			String issecret, String course_start_time, String course_end_time,
			double price, int course_score, String course_tag,
			String course_type_name, String labelstr, String course_micro,
			int ord) {
		this.course_id = course_id;
		this.course_name = course_name;
		this.course_user_num = course_user_num;
		this.teacher_id = teacher_id;
		this.course_teacher = course_teacher;
		this.course_pricture = course_pricture;
		this.course_totalclassnum = course_totalclassnum;
		this.enabled = enabled;
		this.update_time = update_time;
		this.business_id = business_id;
		this.issecret = issecret;
		this.course_start_time = course_start_time;
		this.course_end_time = course_end_time;
		this.price = price;
		this.course_score = course_score;
		this.course_tag = course_tag;
		this.course_type_name = course_type_name;
		this.labelstr = labelstr;
		this.course_micro = course_micro;
		this.ord = ord;
	}
	public CourseBasicBean() {
	}
	public String getCourse_id() {
		return this.course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public String getCourse_name() {
		return this.course_name;
	}
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	public int getCourse_user_num() {
		return this.course_user_num;
	}
	public void setCourse_user_num(int course_user_num) {
		this.course_user_num = course_user_num;
	}
	public String getTeacher_id() {
		return this.teacher_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public String getCourse_teacher() {
		return this.course_teacher;
	}
	public void setCourse_teacher(String course_teacher) {
		this.course_teacher = course_teacher;
	}
	public String getCourse_pricture() {
		return this.course_pricture;
	}
	public void setCourse_pricture(String course_pricture) {
		this.course_pricture = course_pricture;
	}
	public double getCourse_totalclassnum() {
		return this.course_totalclassnum;
	}
	public void setCourse_totalclassnum(double course_totalclassnum) {
		this.course_totalclassnum = course_totalclassnum;
	}
	public String getEnabled() {
		return this.enabled;
	}
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	public String getUpdate_time() {
		return this.update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getBusiness_id() {
		return this.business_id;
	}
	public void setBusiness_id(String business_id) {
		this.business_id = business_id;
	}
	public String getIssecret() {
		return this.issecret;
	}
	public void setIssecret(String issecret) {
		this.issecret = issecret;
	}
	public String getCourse_start_time() {
		return this.course_start_time;
	}
	public void setCourse_start_time(String course_start_time) {
		this.course_start_time = course_start_time;
	}
	public String getCourse_end_time() {
		return this.course_end_time;
	}
	public void setCourse_end_time(String course_end_time) {
		this.course_end_time = course_end_time;
	}
	public double getPrice() {
		return this.price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getCourse_score() {
		return this.course_score;
	}
	public void setCourse_score(int course_score) {
		this.course_score = course_score;
	}
	public String getCourse_tag() {
		return this.course_tag;
	}
	public void setCourse_tag(String course_tag) {
		this.course_tag = course_tag;
	}
	public String getCourse_type_name() {
		return this.course_type_name;
	}
	public void setCourse_type_name(String course_type_name) {
		this.course_type_name = course_type_name;
	}
	

	public String getLabelstr() {
		return this.labelstr;
	}
	public void setLabelstr(String labelstr) {
		this.labelstr = labelstr;
	}
	public String getCourse_micro() {
		return this.course_micro;
	}
	public void setCourse_micro(String course_micro) {
		this.course_micro = course_micro;
	}
    public int getOrd() {
        return ord;
    }
    public void setOrd(int ord) {
        this.ord = ord;
    }

	/**
	 * The key check compares references, so a reload happens whenever course_id holds a different
	 * String object from the one last resolved. The load runs outside the lock, and only the cache
	 * update is synchronized. If no row exists, null is cached under that key, and later calls
	 * return null without querying again.
	 */
	public MyCourseBean getMMyCourseBean() {
		String __key = this.course_id;
		if (mMyCourseBean__resolvedKey == null
				|| mMyCourseBean__resolvedKey != __key) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				// A lookup that is not cached needs a session; a cached result is returned even
				// while detached.
				throw new DaoException("Entity is detached from DAO context");
			}
			MyCourseBeanDao targetDao = daoSession.getMyCourseBeanDao();
			MyCourseBean mMyCourseBeanNew = targetDao.load(__key);
			synchronized (this) {
				mMyCourseBean = mMyCourseBeanNew;
				mMyCourseBean__resolvedKey = __key;
			}
		}
		return mMyCourseBean;
	}

	/**
	 * Setting the relation rewrites this entity's own course_id to the target's id, or to null
	 * when the target is null. It also marks that key as resolved, so the next get returns the
	 * given object without a query, and a null target makes the next get reload.
	 */
	public void setMMyCourseBean(MyCourseBean mMyCourseBean) {
		synchronized (this) {
			this.mMyCourseBean = mMyCourseBean;
			course_id = mMyCourseBean == null ? null : mMyCourseBean
					.getCourse_id();
			mMyCourseBean__resolvedKey = course_id;
		}
	}

	/**
	 * Resolves the course log record in the same way as getMMyCourseBean: the cached value is kept
	 * while the resolved key is the same String object as course_id, and otherwise it is loaded
	 * through the session.
	 */
	public CourseLogBean getMCourseLogBean() {
		String __key = this.course_id;
		if (mCourseLogBean__resolvedKey == null
				|| mCourseLogBean__resolvedKey != __key) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			CourseLogBeanDao targetDao = daoSession.getCourseLogBeanDao();
			CourseLogBean mCourseLogBeanNew = targetDao.load(__key);
			synchronized (this) {
				mCourseLogBean = mCourseLogBeanNew;
				mCourseLogBean__resolvedKey = __key;
			}
		}
		return mCourseLogBean;
	}

	/**
	 * Replaces course_id with the log record's id, or with null, so this changes the key used by
	 * the other two relations as well.
	 */
	public void setMCourseLogBean(CourseLogBean mCourseLogBean) {
		synchronized (this) {
			this.mCourseLogBean = mCourseLogBean;
			course_id = mCourseLogBean == null ? null : mCourseLogBean
					.getCourse_id();
			mCourseLogBean__resolvedKey = course_id;
		}
	}

	/**
	 * Same lazy load-and-cache pattern, using the collected-course DAO and its own resolved key.
	 */
	public CourseCollectBean getMCourseCollectBean() {
		String __key = this.course_id;
		if (mCourseCollectBean__resolvedKey == null
				|| mCourseCollectBean__resolvedKey != __key) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			CourseCollectBeanDao targetDao = daoSession
					.getCourseCollectBeanDao();
			CourseCollectBean mCourseCollectBeanNew = targetDao.load(__key);
			synchronized (this) {
				mCourseCollectBean = mCourseCollectBeanNew;
				mCourseCollectBean__resolvedKey = __key;
			}
		}
		return mCourseCollectBean;
	}

	/**
	 * Like the other relation setters, this overwrites the shared course_id, so the other two
	 * relations reload on their next get.
	 */
	public void setMCourseCollectBean(CourseCollectBean mCourseCollectBean) {
		synchronized (this) {
			this.mCourseCollectBean = mCourseCollectBean;
			course_id = mCourseCollectBean == null ? null
					: mCourseCollectBean.getCourse_id();
			mCourseCollectBean__resolvedKey = course_id;
		}
	}

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient CourseBasicBeanDao myDao;

	/**
	 * Holds the course_id the cache was loaded for. Because the field is transient, it is null
	 * after deserialization, which forces a reload on the next get.
	 */
	private transient String mMyCourseBean__resolvedKey;

	private transient String mCourseLogBean__resolvedKey;

	private transient String mCourseCollectBean__resolvedKey;

	/**
	 * Entity must be attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Entity must be attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * Entity must be attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity: delete, refresh and update then throw, and so do
		// relation getters that need a lookup.
		myDao = daoSession != null ? daoSession.getCourseBasicBeanDao() : null;
	}

}
