package cn.com.brirerel.mooc.bean;

import cn.com.brirerel.mooc.greendao.CourseBasicBeanDao;
import cn.com.brirerel.mooc.greendao.CourseCollectBeanDao;
import cn.com.brirerel.mooc.greendao.CourseLogBeanDao;
import cn.com.brirerel.mooc.greendao.DaoSession;
import cn.com.brirerel.mooc.greendao.MyCourseBeanDao;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * 创建学习记录Dao对应的“数据库数据”类型
 * */
@Entity
public class MyCourseBean implements Serializable{
	/**
	 * 修改你的序列号后序列化的值一定会改变，怎么办呢？！（使用一个固定的序列号）
	 */
	private static final long serialVersionUID = -1035648090807404974L;
	@Id
	private String course_id;
	private String update_time;
	
	@ToOne(joinProperty="course_id")
	private CourseBasicBean mCourseBasicBean;
	@ToOne(joinProperty="course_id")
	private CourseLogBean mCourseLogBean;
	@ToOne(joinProperty="course_id")
	private CourseCollectBean mCourseCollectBean;
	public MyCourseBean(String course_id, String update_time){
		this.course_id = course_id;
		this.update_time = update_time;
	}
	@Generated(hash = 870225538)
	public MyCourseBean() {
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
	
	@Generated(hash = 2056382529)
	private transient String mCourseBasicBean__resolvedKey;
	/** To-one relationship, resolved on first access. */
	@Generated(hash = 1630006803)
	public CourseBasicBean getMCourseBasicBean() {
		String __key = this.course_id;
		if (mCourseBasicBean__resolvedKey == null
				|| mCourseBasicBean__resolvedKey != __key) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			CourseBasicBeanDao targetDao = daoSession.getCourseBasicBeanDao();
			CourseBasicBean mCourseBasicBeanNew = targetDao.load(__key);
			synchronized (this) {
				mCourseBasicBean = mCourseBasicBeanNew;
				mCourseBasicBean__resolvedKey = __key;
			}
		}
		return mCourseBasicBean;
	}
	/** called by internal mechanisms, do not call yourself. */
	@Generated(hash = 859421201)
	public void setMCourseBasicBean(CourseBasicBean mCourseBasicBean) {
		synchronized (this) {
			this.mCourseBasicBean = mCourseBasicBean;
			course_id = mCourseBasicBean == null ? null
					: mCourseBasicBean.getCourse_id();
			mCourseBasicBean__resolvedKey = course_id;
		}
	}
	
	@Generated(hash = 542921909)
	private transient String mCourseLogBean__resolvedKey;
	/** To-one relationship, resolved on first access. */
	@Generated(hash = 2145743707)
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
	/** called by internal mechanisms, do not call yourself. */
	@Generated(hash = 1070134559)
	public void setMCourseLogBean(CourseLogBean mCourseLogBean) {
		synchronized (this) {
			this.mCourseLogBean = mCourseLogBean;
			course_id = mCourseLogBean == null ? null : mCourseLogBean
					.getCourse_id();
			mCourseLogBean__resolvedKey = course_id;
		}
	}
	
	@Generated(hash = 1233447136)
	private transient String mCourseCollectBean__resolvedKey;
	/** To-one relationship, resolved on first access. */
	@Generated(hash = 1064630555)
	public CourseCollectBean getMCourseCollectBean() {
		String __key = this.course_id;
		if (mCourseCollectBean__resolvedKey == null
				|| mCourseCollectBean__resolvedKey != __key) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			CourseCollectBeanDao targetDao = daoSession.getCourseCollectBeanDao();
			CourseCollectBean mCourseCollectBeanNew = targetDao.load(__key);
			synchronized (this) {
				mCourseCollectBean = mCourseCollectBeanNew;
				mCourseCollectBean__resolvedKey = __key;
			}
		}
		return mCourseCollectBean;
	}
	/** called by internal mechanisms, do not call yourself. */
	@Generated(hash = 100191367)
	public void setMCourseCollectBean(CourseCollectBean mCourseCollectBean) {
		synchronized (this) {
			this.mCourseCollectBean = mCourseCollectBean;
			course_id = mCourseCollectBean == null ? null
					: mCourseCollectBean.getCourse_id();
			mCourseCollectBean__resolvedKey = course_id;
		}
	}
	
	/** Used to resolve relations */
	@Generated(hash = 2040040024)
	private transient DaoSession daoSession;
	/** Used for active entity operations. */
	@Generated(hash = 1143400151)
	private transient MyCourseBeanDao myDao;
	@Generated(hash = 253312726)
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getMyCourseBeanDao() : null;
	}
	
	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
	 * Entity must attached to an entity context.
	 */
	@Generated(hash = 128553479)
	public void delete() {
	    if (myDao == null) {
	        throw new DaoException("Entity is detached from DAO context");
	    }
	    myDao.delete(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
	 * Entity must attached to an entity context.
	 */
	@Generated(hash = 1942392019)
	public void refresh() {
	    if (myDao == null) {
	        throw new DaoException("Entity is detached from DAO context");
	    }
	    myDao.refresh(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
	 * Entity must attached to an entity context.
	 */
	@Generated(hash = 713229351)
	public void update() {
	    if (myDao == null) {
	        throw new DaoException("Entity is detached from DAO context");
	    }
	    myDao.update(this);
	}
	
}
