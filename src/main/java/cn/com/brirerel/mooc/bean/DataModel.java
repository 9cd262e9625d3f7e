/*
 * Describes one item by an int type taken from the constants below, an int subtype, and two
 * untyped slots, object and extra, that carry the item's data. Each TYPE_ constant is a public
 * static final int, so it is a compile-time constant. Switch statements can use it as a case
 * label, and other classes copy its value at build time, so a renumbered constant only takes
 * effect where the using code is recompiled. Values are set by hand in numeric blocks and are not
 * sorted or contiguous. Nothing checks that they are distinct: 120 is used twice, by
 * TYPE_ASSESS_HISTORY and TYPE_MISSION_HEADER.
 */
package cn.com.brirerel.mooc.bean;

/**
 * There is no constructor or method. The four instance fields are public and start at 0, 0, null
 * and null, so a new instance reads as TYPE_UNKNOWN with no data until a caller sets them.
 */
public class DataModel {

	/**
	 * Only the 1110-1121 block sits above 1000. A repeated value compiles without error, so search
	 * this class for a number before giving it to a new constant.
	 */
	public static final int TYPE_SPLITTER = 1000;
	/**
	 * Zero is also the default of an unset int field, so an item whose type was never assigned
	 * matches TYPE_UNKNOWN.
	 */
	public static final int TYPE_UNKNOWN = 0;
	/**
	 * TYPE_LOOP_BANNER, declared further down, holds 2, so the two are separate values and a check
	 * for one does not match items tagged with the other.
	 */
	public static final int TYPE_LOOPVIEWPAGER = 1;
	//全部课程
	public static final int TYPE_COURSE = 6;
	/**
	 * Declaration order does not follow value order: 3, 4 and 5 are declared after TYPE_COURSE
	 * (6), and no constant here uses 8.
	 */
	public static final int TYPE_ERRORCOLLECT = 3;
	public static final int TYPE_HOTCOURSEHEADER = 4;
	public static final int TYPE_NOTHOTCOURSE = 5;
	public static final int TYPE_EXAMINE = 7;
	public static final int TYPE_MAIN_SEARCH = 10;
	public static final int TYPE_MORECOURSE = 9;
	public static final int TYPE_QUICK_ENTER = 11;
	public static final int TYPE_HOT_COURSE = 12;
	public static final int TYPE_STUDYPLANHEADER = 13;
	public static final int TYPE_STUDYPLAN_SIMPLE = 14;
	public static final int TYPE_NEWCOURSEHEADER = 15;
	public static final int TYPE_NEW_COURSE = 16;
	public static final int TYPE_NEW_COURSE_EXTRA = 17;

	public static final int TYPE_LIKEHEADER = 18;
	public static final int TYPE_LIKES_COURSE = 19;
	public static final int TYPE_COURSE_CANEDIT = 20;
	/**
	 * 课程主布局标题
	 * */
	public static final int TYPE_MAIN_TITLE = 21;
	/**
	 * 分类专区栏目
	 * */
	public static final int TYPE_MAIN_CATEGORY_HEADER = 22;
	/**
	 * 分类下课程数据
	 * */
	public static final int TYPE_MAIN_CATEGORY_COURSE = 23;
	/**
	 * 机构活动的进入和简单说明banner，共用一条数据
	 * */
	public static final int TYPE_QUICK_ENTER_EXTRA = 24;
	/**
	 * 机构活动中的课程Banner
	 * */
	public static final int TYPE_ACTIVE_COURSE = 26;
	/**
	 * 机构活动的title
	 * */
	public static final int TYPE_ACTIVEHEADER = 27;
	/**
	 * 个人中心---任务
	 * */
	public static final int TYPE_HOME_TASK = 29;
	/**
	 * 个人中心---互动
	 * */
	public static final int TYPE_INTERACTION = 28;
	/**
	 * 课程被删除
	 * */
	public static final int TYPE_COURSE_UPDATE = 25;
	/**
	 *消息
	 * */
	public static final int TYPE_MESSAGE = 230;

	/**
	 * 课程详情头部，选课试学
	 * */
	public static final int TYPE_DETAIL_HEADER = 60;
	/**
	 * 课程详情讲师
	 * */
	public static final int TYPE_DETAIL_TEACHER = 61;
	/**
	 * 课程详情带location的header
	 * */
	public static final int TYPE_COURSE_DETAIL_GUIDE = 30;
	/**
	 * 课程详情考试的header带location
	 * */
	public static final int TYPE_COURSE_DETAIL_EXAMINE_HEADER_LOCATION = 32;
	/**
	 * 课程详情考试的header
	 * */
	public static final int TYPE_COURSE_DETAIL_EXAMINE_HEADER = 33;
	/**
	 * 课程详情考试内容
	 * */
	public static final int TYPE_COURSE_DETAIL_EXAMINE = 34;
	/**
	 * 课程详情课程资料带location的header
	 * */
	public static final int TYPE_COURSE_DETAIL_MATERIAL_HEADER_LOCATION = 35;
	/**
	 * 课程详情课程资料header
	 * */
	public static final int TYPE_COURSE_DETAIL_MATERIAL_HEADER = 36;
	/**
	 * 课程详情课程资料内容
	 * */
	public static final int TYPE_COURSE_DETAIL_MATERIAL = 37;
	/**
	 * 课程详情课程实践演练抬头带location的header
	 * */
	public static final int TYPE_COURSE_DETAIL_PRACTICE_HEADER_LOCATION = 38;
	/**
	 * 课程详情课程实践演练header
	 * */
	public static final int TYPE_COURSE_DETAIL_PRACTICE_HEADER = 39;
	/**
	 * 课程详情课程实践演练内容
	 * */
	public static final int TYPE_COURSE_DETAIL_PRACTICE = 40;
	/**
	 * 课程详情Tab的,包含了所有的types
	 * */
	public static final int TYPE_COURSE_DETAIL_TAB = 41;
	/**培训社区banner*/
	public static final int TYPE_HOME_BBS = 42;

	/**
	 * 课程目录的头部
	 * */
	public static final int TYPE_CATALOG_CHAPTER = 70;
	/**
	 * 课程目录的节
	 * */
	public static final int TYPE_CATALOG_KNOT=71;
	/**
	 * 下载的头部
	 * */
	public static final int TYPE_DOWNLOAD_CHAPTER = 50;
	/**
	 * 下载的节
	 * */
	public static final int TYPE_DOWNLOAD_KNOT=51;
	/**
	 * 缓存中的任务
	 * */
	public static final int TYPE_CACHING = 91;
	/**
	 * 已缓存
	 * */
	public static final int TYPE_CACHED=90;
	/**
	 * 缓存中任务
	 * */
	public static final int TYPE_CACHING_DETAIL=93;
	/**
	 * 缓存完成
	 * */
	public static final int TYPE_CACHED_DETAIL=92;
	/**
	 * 练习试题头部
	 * */
	public static final int TYPE_PRACTICE_EXAMINE_HEADER = 80;
	/**
	 * 练习试题节
	 * */
	public static final int TYPE_PRACTICE_EXAMINE_KNOT=81;
	/**
	 * 试题练习头部
	 * */
	public static final int TYPE_PRACTICE_PRACTICE_HEADER = 82;
	/**
	 * 试题练习章节头部
	 * */
	public static final int TYPE_PRACTICE_PRACTICE_CHAPTER = 83;
	/**
	 * 试题练习节
	 * */
	public static final int TYPE_PRACTICE_PRACTICE_KNOT=84;
	/**
	 * 错题本头部
	 * */
	public static final int TYPE_GLOBAL_PRACTICE_HEADER = 100;
	/**
	 * 错题本节
	 * */
	public static final int TYPE_GLOBAL_PRACTICE_KNOT=101;
	/**
	 * 学习计划
	 * */
	public static final int TYPE_STUDY_PLAN = 110;
	/**
	 * 精英评测
	 * */
	public static final int TYPE_ASSESS_HISTORY = 120;
	/**
	 * 组任务
	 * */
	public static final int TYPE_MISSION_HEADER = 120;
	/**
	 *添加部门任务
	 * */
	public static final int TYPE_MISSION_COURSE_ADD = 121;
	/**
	 *添加部门中成员任务
	 * */
	public static final int TYPE_MISSION_MEMBER_ADD = 122;
	/**
	 *部门成员
	 * */
	public static final int TYPE_MISSION_MEMBER = 123;
	/**
	 * 添加的课程任务
	 * */
	public static final int TYPE_MISSION_COURSE = 124;
	/**
	 * 选择部门成员
	 * */
	public static final int TYPE_MISSION_MEMBER_SELECT = 125;


	/**
	 * 课程
	 * */
	public static final int TYPE_COURSE_CANSELECT = 126;
	/**
	 * 部门
	 * */
	public static final int TYPE_MISSION_DEPARTMENT = 127;

	/**
	 * 加载更多
	 * */
	public static final int TYPE_LOAD_MORE = 130;
	/**
	 * 加载完成
	 * */
	public static final int TYPE_LOAD_FINISHED = 131;
	/**
	 * 分类
	 * */
	public static final int TYPE_CATEGORY = 140;
	/**
	 *帮助中心item
	 * */
	public static final int TYPE_HELP_NEW_ITEM = 241;
	/**
	 *帮助中心title
	 * */
	public static final int TYPE_HELP_NEW_TITLE = 240;
	/**
	 *帮助中心item
	 * */
	public static final int TYPE_HELP_ITEM = 243;
	/**
	 *帮助中心title
	 * */
	public static final int TYPE_HELP_TITLE = 242;

	/**
	 * 评论浏览
	 * */
	public static final int TYPE_COMMENT_BROWSE = 221;
	/**
	 * 评论下抬头框
	 * */
	public static final int TYPE_COMMENT_HEADER = 222;

	/**
	 * 培训社区首页推荐提问
	 * */
	public static final int TYPE_BBS_ASK = 301;
	/**
	 * 培训社区首页推荐分享
	 * */
	public static final int TYPE_BBS_SHARE = 300;
	/**
	 * 我的录播课件
	 * */
	public static final int TYPE_MY_RECORDING_COURSE = 302;
	/**
	 * 课程类型
	 * */
	public static final int TYPE_COURSE_TYPE_BEAN = 303;
	/**
	 * 我的录播课件已通过
	 * */
	public static final int TYPE_MY_RECORDING_COURSE_APPROVED = 304;
	/**
	 * 培训社区首页多图
	 * */
	public static final int TYPE_BBS_SHARE_PIC_LIST = 305;
	/**
	 * 培训社区首页课程评论
	 * */
	public static final int TYPE_BBS_SHARE_COMMENT = 306;
	/**
	 * 培训社区首页课程评论
	 * */
	public static final int TYPE_BBS_ASKER_COMMENT = 307;

	/**
	 * Item被分享，被点赞
	 * */
	public static final int TYPE_BBS_SHARE_SWIPEITEM = 308;
	/**
	 * item被提问者采纳
	 * */
	public static final int TYPE_BBS_ASK_SWIPEITEM = 309;

	/**
	 * 人气首页
	 * */
	public static final int TYPE_COURSE_RANK = 310;

	/**
	 * 专区首页
	 * */
	public static final int TYPE_KNOWLEDGE = 311;
	/**
	 * 重新学习
	 * */
	public static final int TYPE_RE_COURSE = 312;
	/**
	 * Counting TYPE_HOT_COURSE_SUB_HEAD (320), the block from 300 to 320 has no gaps, so the next
	 * unused value above it is 321.
	 */
	public static final int TYPE_RE_EXAM = 313;
	//课程附件
	/**
	 * 课程附件Header*/
	public static final int TYPE_COURSE_ANNEXES_HEADER = 314;
	/**课程附件节*/
	public static final int TYPE_COURSE_ANNEXES_KNOT = 315;
//课程更新
	public static final int TYPE_ORDER_UPDATE = 316;

	//证书模块
	public static final int TYPE_CERTIFICATE_LIST_UPDATE = 317;

	public static final int TYPE_UPLOAD_COURSE_DETAIL_UPDATE = 318;
	public static final int TYPE_MY_UPLOAD_COURSE = 319;
	/**二级子标题*/
	public static final int TYPE_HOT_COURSE_SUB_HEAD = 320;

	/**个人中心--考试记录*/
	public static final int TYPE_EXAMINE_RECORD = 251;
	/**个人中心--考试排名*/
	public static final int TYPE_EXAMINE_RANK = 250;
	/**个人中心--2018年4月新版本部分数据*/
	public static final int TYPE_COURSE_201804 = 252;
	/**首页任务班级*/
	public static final int TYPE_MISSION_FOR_ME= 253;
	/**首页任务指派*/
	public static final int TYPE_MISSION_FOR_CREATE= 254;
	/**首页任务指派进度*/
	public static final int TYPE_MISSION_FOR_CREATE_PROGRESS  = 255;

	/**
	 * 学习首页任务，公共
	 */
	public static final int TYPE_HOME_FLAG_TITLE = 200;//标志性标题，公共
	/**
	 * The home-flag block spans 200 to 216 with 212 and 214 unused. Its values are not declared in
	 * order, so read the numbers rather than the positions when picking a new one.
	 */
	public static final int TYPE_HOME_FLAG_SEARCH = 201;//搜索
	public static final int TYPE_HOME_FLAG_LOOPVIEW = 202;//轮播
	public static final int TYPE_HOME_FLAG_QUICK_ENTER = 203;//快速通道
	public static final int TYPE_HOME_FLAG_QUICK_ENTER_EXTRA = 204;//快速通道机构活动，公共
	public static final int TYPE_HOME_FLAG_NEWEST = 205;//推荐最新
	/*讲师二／员工九-体验学习*/
	public static final int TYPE_HOME_FLAG_HOTEST = 206;//推荐最热、推荐机构

	//员工九
	public static final int TYPE_HOME_FLAG_CATEGORY =207;//最热专区,fragment
	public static final int TYPE_HOME_FLAG_STUDYPLAN =208;//学习计划
	public static final int TYPE_HOME_FLAG_LIKES =209;//可能喜欢
	public static final int TYPE_HOME_FLAG_ACTIVE =210;//机构活动
	public static final int TYPE_HOME_FLAG_INTERACTION =211;//互动题
	/**
	 * 215 is declared before 213, and 216 follows below. All of these stay under TYPE_MESSAGE at
	 * 230 and the values from 240 to 255.
	 */
	public static final int TYPE_HOME_FLAG_NEWEST_BRIREREL =215;//在线学习标题
	/*员工八课程推荐*/
	public static final int TYPE_HOME_FLAG_TASK_REDPOINT =213;//课程推荐
	//公共最下面
	public static final int TYPE_HOME_FLAG_BBS =216;




	/**
	 * 用户中心讲师布局标志性任务点，需要刷新
	 */
	/*讲师九－课程*/
	public static final int TYPE_LOOP_BANNER =2;
	/*讲师－课程－标志性标题*/
	public static final int TYPE_CURRI =1110;//培训课件成课程一级栏目，带图
	/**
	 * TYPE_EMPTY and TYPE_TOP_EMPTY share a trailing note but are distinct values, 1120 and 1121,
	 * so code that checks one does not catch the other.
	 */
	public static final int TYPE_EMPTY =1120;//空布局，早起讲师二八，有活动时显示
	public static final int TYPE_TOP_EMPTY =1121;//空布局，早起讲师二八，有活动时显示
	/*讲师－课程－标志性标题－结束*/
	/*课程资源*/
	public static final int TYPE_CURRI_ACCESS =1111;//培训课程的资源内容，包括头部和内部过滤
	/*课程资源*/

	/**
	 *讲师二八课程
	 */
	public static final int TYPE_TIKU =180;//我的题库
	/**
	 * 讲师稿件
	 * */
	public static final int TYPE_TEACHER_BASE_INFO_HEADER = 150;
	/**
	 * The teacher values from 150 to 161 are consecutive. 162 to 168 are unused, and the block
	 * resumes at 169.
	 */
	public static final int TYPE_TEACHER_BASE_INFO = 151;
	public static final int TYPE_TEACHER_WORK_EXPERIENCE_HEADER = 152;
	public static final int TYPE_TEACHER_WORK_EXPERIENCE = 153;
	public static final int TYPE_TEACHER_WORK_EXPERIENCE_ADD = 154;

	public static final int TYPE_TEACHER_PROJECT_EXPERIENCE_HEADER = 155;
	public static final int TYPE_TEACHER_PROJECT_EXPERIENCE = 156;
	public static final int TYPE_TEACHER_PROJECT_EXPERIENCE_ADD = 157;

	public static final int TYPE_TEACHER_ACADEMIC_HEADER = 158;
	public static final int TYPE_TEACHER_ACADEMIC = 159;

	public static final int TYPE_TEACHER_CERTIFICATE_HEADER = 160;
	public static final int TYPE_TEACHER_CERTIFICATE = 161;

	/**
	 * TYPE_TEACHER_SPLITTER (169) differs from the general TYPE_SPLITTER (1000), so a test for one
	 * does not match items tagged with the other.
	 */
	public static final int TYPE_TEACHER_SPLITTER = 169;
	public static final int TYPE_TEACHER_PADDING_SPLITTER = 170;
	
	/**
	 * 190 to 194 lie above TYPE_TIKU (180) and leave 195 to 199 free below the home-flag block
	 * that starts at 200.
	 */
	public static final int TYPE_TEACHER_DETAIL_GUIDE = 190;
	public static final int TYPE_TEACHER_DETAIL_INTRA = 191;
	public static final int TYPE_TEACHER_DETAIL_HEADER = 192;
	public static final int TYPE_TEACHER_DETAIL_ACADEMIC = 193;
	public static final int TYPE_TEACHER_DETAIL_CERTIFICATE = 194;


	
	/**
	 * 全局数据类型，比如分割线等
	 * */
	public int type;
	
	/**
	 * 子类型,比如当type为Course时，他的子type~，他可能对应着New, Like，或者Hot这样的子类型
	 * */
	public int subtype;
	
	/**
	 * Nothing here ties the runtime class of object to type. Code that reads it must cast, and a
	 * wrong cast fails with ClassCastException at that cast, not when the item is built.
	 */
	public Object object;
	
	/**
	 * A second untyped slot with the same casting rule as object; it stays null unless a caller
	 * fills it.
	 */
	public Object extra;


	
}
