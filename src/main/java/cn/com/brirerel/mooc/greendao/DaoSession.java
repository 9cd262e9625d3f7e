/*
 * Builds one unit of work over the database. For each of the eight entity types it clones the
 * master's DaoConfig, gives the clone its own identity scope, builds the DAO with it and registers
 * the DAO under its entity class. Because the configs are cloned, the entity caches belong to this
 * session rather than to the master or to other sessions. The session is passed to every DAO,
 * which can attach it to the entities it handles.
 */
package cn.com.brirerel.mooc.greendao;

import cn.com.brirerel.mooc.bean.CourseBasicBean;
import cn.com.brirerel.mooc.bean.CourseCollectBean;
import cn.com.brirerel.mooc.bean.CourseInformationBean;
import cn.com.brirerel.mooc.bean.CourseLogBean;
import cn.com.brirerel.mooc.bean.HelpBean;
import cn.com.brirerel.mooc.bean.MyCourseBean;
import cn.com.brirerel.mooc.missionutils.MemberDepartmentModel;
import cn.com.brirerel.mooc.missionutils.MemberModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, each holding an identity scope built from the
     * type given to the constructor.
     */
    private final DaoConfig courseBasicBeanDaoConfig;
    private final DaoConfig courseCollectBeanDaoConfig;
    private final DaoConfig courseInformationBeanDaoConfig;
    private final DaoConfig courseLogBeanDaoConfig;
    private final DaoConfig helpBeanDaoConfig;
    private final DaoConfig myCourseBeanDaoConfig;
    private final DaoConfig memberDepartmentModelDaoConfig;
    private final DaoConfig memberModelDaoConfig;

    /**
     * Built once in the constructor; the getters return these same instances for the session's
     * whole life.
     */
    private final CourseBasicBeanDao courseBasicBeanDao;
    private final CourseCollectBeanDao courseCollectBeanDao;
    private final CourseInformationBeanDao courseInformationBeanDao;
    private final CourseLogBeanDao courseLogBeanDao;
    private final HelpBeanDao helpBeanDao;
    private final MyCourseBeanDao myCourseBeanDao;
    private final MemberDepartmentModelDao memberDepartmentModelDao;
    private final MemberModelDao memberModelDao;

    /**
     * The map must hold an entry for every DAO class used below, as DaoMaster's registerDaoClass
     * calls provide. A missing entry makes get return null and the clone call throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope off the master's shared config, so two
        // sessions each cache their own entities.
        courseBasicBeanDaoConfig = daoConfigMap.get(CourseBasicBeanDao.class).clone();
        courseBasicBeanDaoConfig.initIdentityScope(type);

        courseCollectBeanDaoConfig = daoConfigMap.get(CourseCollectBeanDao.class).clone();
        courseCollectBeanDaoConfig.initIdentityScope(type);

        courseInformationBeanDaoConfig = daoConfigMap.get(CourseInformationBeanDao.class).clone();
        courseInformationBeanDaoConfig.initIdentityScope(type);

        courseLogBeanDaoConfig = daoConfigMap.get(CourseLogBeanDao.class).clone();
        courseLogBeanDaoConfig.initIdentityScope(type);

        helpBeanDaoConfig = daoConfigMap.get(HelpBeanDao.class).clone();
        helpBeanDaoConfig.initIdentityScope(type);

        myCourseBeanDaoConfig = daoConfigMap.get(MyCourseBeanDao.class).clone();
        myCourseBeanDaoConfig.initIdentityScope(type);

        memberDepartmentModelDaoConfig = daoConfigMap.get(MemberDepartmentModelDao.class).clone();
        memberDepartmentModelDaoConfig.initIdentityScope(type);

        memberModelDaoConfig = daoConfigMap.get(MemberModelDao.class).clone();
        memberModelDaoConfig.initIdentityScope(type);

        // Every config gets its identity scope before the DAOs are built, since each DAO takes its
        // scope from the config it receives.
        courseBasicBeanDao = new CourseBasicBeanDao(courseBasicBeanDaoConfig, this);
        courseCollectBeanDao = new CourseCollectBeanDao(courseCollectBeanDaoConfig, this);
        courseInformationBeanDao = new CourseInformationBeanDao(courseInformationBeanDaoConfig, this);
        courseLogBeanDao = new CourseLogBeanDao(courseLogBeanDaoConfig, this);
        helpBeanDao = new HelpBeanDao(helpBeanDaoConfig, this);
        myCourseBeanDao = new MyCourseBeanDao(myCourseBeanDaoConfig, this);
        memberDepartmentModelDao = new MemberDepartmentModelDao(memberDepartmentModelDaoConfig, this);
        memberModelDao = new MemberModelDao(memberModelDaoConfig, this);

        // Lets the base session's generic methods find the right DAO from an entity's class, e.g.
        // inserting a MyCourseBean goes through myCourseBeanDao.
        registerDao(CourseBasicBean.class, courseBasicBeanDao);
        registerDao(CourseCollectBean.class, courseCollectBeanDao);
        registerDao(CourseInformationBean.class, courseInformationBeanDao);
        registerDao(CourseLogBean.class, courseLogBeanDao);
        registerDao(HelpBean.class, helpBeanDao);
        registerDao(MyCourseBean.class, myCourseBeanDao);
        registerDao(MemberDepartmentModel.class, memberDepartmentModelDao);
        registerDao(MemberModel.class, memberModelDao);
    }
    
    public CourseBasicBeanDao getCourseBasicBeanDao() {
        return courseBasicBeanDao;
    }

    public CourseCollectBeanDao getCourseCollectBeanDao() {
        return courseCollectBeanDao;
    }

    public CourseLogBeanDao getCourseLogBeanDao() {
        return courseLogBeanDao;
    }

    public MyCourseBeanDao getMyCourseBeanDao() {
        return myCourseBeanDao;
    }

    public MemberDepartmentModelDao getMemberDepartmentModelDao() {
        return memberDepartmentModelDao;
    }

    public MemberModelDao getMemberModelDao() {
        return memberModelDao;
    }

}
