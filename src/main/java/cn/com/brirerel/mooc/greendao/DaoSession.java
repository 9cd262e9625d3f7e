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

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds one DAO per entity class for a single database, built from the configs the master
 * supplies.
 */
public class DaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.b.a_2 courseBasicBeanDaoConfig;
    private final org.greenrobot.greendao.b.a_2 courseCollectBeanDaoConfig;
    private final org.greenrobot.greendao.b.a_2 courseInformationBeanDaoConfig;
    private final org.greenrobot.greendao.b.a_2 courseLogBeanDaoConfig;
    private final org.greenrobot.greendao.b.a_2 helpBeanDaoConfig;
    private final org.greenrobot.greendao.b.a_2 myCourseBeanDaoConfig;
    private final org.greenrobot.greendao.b.a_2 memberDepartmentModelDaoConfig;
    private final org.greenrobot.greendao.b.a_2 memberModelDaoConfig;

    private final CourseBasicBeanDao courseBasicBeanDao;
    private final CourseCollectBeanDao courseCollectBeanDao;
    private final CourseInformationBeanDao courseInformationBeanDao;
    private final CourseLogBeanDao courseLogBeanDao;
    private final HelpBeanDao helpBeanDao;
    private final MyCourseBeanDao myCourseBeanDao;
    private final MemberDepartmentModelDao memberDepartmentModelDao;
    private final MemberModelDao memberModelDao;

    public DaoSession(org.greenrobot.greendao.a.a_2 db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, org.greenrobot.greendao.b.a_2> daoConfigMap) {
        super(db);

        // Each config is fetched by DAO class. If the map has no entry for a class, get returns
        // null and this line throws NullPointerException.
        courseBasicBeanDaoConfig = daoConfigMap.get(CourseBasicBeanDao.class).a();
        // The same identity scope type is passed to every config.
        courseBasicBeanDaoConfig.a(type);

        courseCollectBeanDaoConfig = daoConfigMap.get(CourseCollectBeanDao.class).a();
        courseCollectBeanDaoConfig.a(type);

        courseInformationBeanDaoConfig = daoConfigMap.get(CourseInformationBeanDao.class).a();
        courseInformationBeanDaoConfig.a(type);

        courseLogBeanDaoConfig = daoConfigMap.get(CourseLogBeanDao.class).a();
        courseLogBeanDaoConfig.a(type);

        helpBeanDaoConfig = daoConfigMap.get(HelpBeanDao.class).a();
        helpBeanDaoConfig.a(type);

        myCourseBeanDaoConfig = daoConfigMap.get(MyCourseBeanDao.class).a();
        myCourseBeanDaoConfig.a(type);

        memberDepartmentModelDaoConfig = daoConfigMap.get(MemberDepartmentModelDao.class).a();
        memberDepartmentModelDaoConfig.a(type);

        memberModelDaoConfig = daoConfigMap.get(MemberModelDao.class).a();
        memberModelDaoConfig.a(type);

        // The DAOs are built only after all configs are ready. Each DAO gets this session, which
        // MyCourseBeanDao passes on to the entities it attaches.
        courseBasicBeanDao = new CourseBasicBeanDao(courseBasicBeanDaoConfig, this);
        courseCollectBeanDao = new CourseCollectBeanDao(courseCollectBeanDaoConfig, this);
        courseInformationBeanDao = new CourseInformationBeanDao(courseInformationBeanDaoConfig, this);
        courseLogBeanDao = new CourseLogBeanDao(courseLogBeanDaoConfig, this);
        helpBeanDao = new HelpBeanDao(helpBeanDaoConfig, this);
        myCourseBeanDao = new MyCourseBeanDao(myCourseBeanDaoConfig, this);
        memberDepartmentModelDao = new MemberDepartmentModelDao(memberDepartmentModelDaoConfig, this);
        memberModelDao = new MemberModelDao(memberModelDaoConfig, this);

        // Each entity class is paired with its own DAO. Adding an entity takes a config, a DAO
        // field and a line in each of these three blocks.
        a(CourseBasicBean.class, courseBasicBeanDao);
        a(CourseCollectBean.class, courseCollectBeanDao);
        a(CourseInformationBean.class, courseInformationBeanDao);
        a(CourseLogBean.class, courseLogBeanDao);
        a(HelpBean.class, helpBeanDao);
        a(MyCourseBean.class, myCourseBeanDao);
        a(MemberDepartmentModel.class, memberDepartmentModelDao);
        a(MemberModel.class, memberModelDao);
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
