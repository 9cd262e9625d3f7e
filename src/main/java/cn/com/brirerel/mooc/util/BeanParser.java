/*
 * Converts org.json arrays and objects from server responses into the app's bean classes, and
 * writes two member and department arrays straight into database tables through the user session's
 * DAOs. Each list parser creates a fresh bean per array element, copies a key only when `has`
 * finds it (many also skip JSON null), and appends the bean to a new list. Errors are handled in
 * two layers: a per-field try that prints the stack trace and leaves that field unset, and an
 * outer catch that returns either the partial list or null, depending on the method. Detail
 * parsers hand nested arrays to list helpers, passing `HJApplication.getAppContext()` as their
 * context. The only shared state is the constant log tag; the two save methods need
 * `HJApplication.getUserSession()` to supply its DAOs.
 */
package cn.com.brirerel.mooc.util;

import android.app.Activity;
import android.content.Context;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerBean;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerCommentPark;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerDetailBean;
import cn.com.brirerel.mooc.bbs.bean.BbsShareBean;
import cn.com.brirerel.mooc.bbs.bean.BbsShareCommentPark;
import cn.com.brirerel.mooc.bbs.bean.BbsShareDetailBean;
import cn.com.brirerel.mooc.bean.CourseBasicBean;
import cn.com.brirerel.mooc.course_recording.CourseTypeBean;
import cn.com.brirerel.mooc.course_recording.MyCourseBean;
import cn.com.brirerel.mooc.greendao.MemberDepartmentModelDao;
import cn.com.brirerel.mooc.greendao.MemberModelDao;
import cn.com.brirerel.mooc.knowledge.CourseParkBean;
import cn.com.brirerel.mooc.knowledge.KnowledgeBean;
import cn.com.brirerel.mooc.main_update.UserLevelBean;
import cn.com.brirerel.mooc.main_update.UserRankBean;
import cn.com.brirerel.mooc.main_update.labs.AnnexesBean;
import cn.com.brirerel.mooc.mission.MissionForMineBean;
import cn.com.brirerel.mooc.mission.MissionForMineProgressBean;
import cn.com.brirerel.mooc.mission.StudyPlanInfoBean;
import cn.com.brirerel.mooc.missionutils.MemberDepartmentModel;
import cn.com.brirerel.mooc.missionutils.MemberModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly and never create an instance.
 */
public class BeanParser {

	/**
	 * Tag passed to every `Logger` call here except the array dump in `parseCourseParkList`, which
	 * uses its own literal.
	 */
	public static final String logTag;
	
	static {
		logTag = "r";
	}
	
	/**
	 * 任务模块-任务列表
	 * @param cxt
	 * @param jArr
	 * @return
	 */
	public static List<MissionForMineBean> parseMissionForMineList(Context cxt,JSONArray jArr){
		// An outer `JSONException` is logged and the loop stops, but the method still returns the
		// beans parsed so far. It never returns null.
		List<MissionForMineBean> list = new ArrayList<MissionForMineBean>();
		try{
			for (int i=0;i<jArr.length();i++){
				MissionForMineBean bean = new MissionForMineBean();
				// Each element is cast to `JSONObject`, so the array is expected to hold objects.
				// A JSON null element makes `get` throw `JSONException`, which lands in the outer
				// catch.
				JSONObject json = (JSONObject) jArr.get(i);
				try {
					// The value is read as text and then parsed, so both `2` and `"2"` give 2.
					// `"2.0"` makes `parseInt` throw, the catch prints it, and `studyPlanType` is
					// left unset.
					if (json.has("studyPlanType")) bean.studyPlanType = Integer.parseInt(json.getString("studyPlanType"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				try {
					if (json.has("name")) bean.name = json.getString("name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// Parsed as an int through its text form. `"20"` gives 20, but a 13-digit
					// value such as 1500000000000 is outside the int range, so `parseInt` throws
					// and `date` is left unset.
					if (json.has("date")) bean.date = Integer.parseInt(json.getString("date"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				try {
					if (json.has("studyPlanId")) bean.studyPlanId = json.getString("studyPlanId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if (json.has("availableEnd")) bean.availableEnd = json.getString("availableEnd");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if (json.has("availableBegain")) bean.availableBegain = json.getString("availableBegain");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// Unlike the fields above, `type` is read with `getInt` directly, which
					// converts the number itself instead of parsing its text.
					if (json.has("type")) bean.type = json.getInt("type");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				list.add(bean);
			}
		} catch (JSONException e) {
			// Logs only the message. Falling through to the return hands back whatever was added
			// before the failing element.
			Logger.logInfoWithTag(logTag, e.getMessage());
		}
		return list;
	}
	
	/**
	 * 任务模块-我的学习进度列表
	 * @param cxt
	 * @param jArr
	 * @return
	 */
	public static List<MissionForMineProgressBean> parseMissionForMineProgressList(Context cxt,JSONArray jArr){
		// Uses the same per-field and outer error handling as `parseMissionForMineList`, so it
		// also returns a partial list instead of null.
		List<MissionForMineProgressBean> list = new ArrayList<MissionForMineProgressBean>();
		try{
			for (int i=0;i<jArr.length();i++){
				MissionForMineProgressBean bean = new MissionForMineProgressBean();
				JSONObject json = (JSONObject) jArr.get(i);
				try {
					if (json.has("ifFinished")) bean.ifFinished = Integer.parseInt(json.getString("ifFinished"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				try {
					if (json.has("name")) bean.name = json.getString("name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if (json.has("phone")) bean.phone = json.getString("phone");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// Each progress figure is parsed from its text as a float. `"3"` gives 3.0f,
					// while an empty string makes `parseFloat` throw and leaves the field unset.
					if (json.has("studyCourse")) bean.studyCourse = Float.parseFloat(json.getString("studyCourse"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				try {
					if (json.has("toalCourse")) bean.toalCourse = Float.parseFloat(json.getString("toalCourse"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				try {
					if (json.has("completedProgress")) bean.completedProgress = Float.parseFloat(json.getString("completedProgress"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				list.add(bean);
			}
		} catch (JSONException e) {
			Logger.logInfoWithTag(logTag, e.getMessage());
		}
		return list;
	}
	
	/**
	 * 课程模块-课程列表列表
	 * @param cxt
	 * @param jArr
	 * @return
	 */
	public static List<CourseBasicBean> parseCourseBasicList(Context cxt,JSONArray jArr){
		// The outer catch takes any `Exception`, including a failed cast to `JSONObject`. It
		// prints the trace and still returns the partial list, so this method never returns null.
		List<CourseBasicBean> list = new ArrayList<CourseBasicBean>();
		
		try {
			for(int i=0;i<jArr.length();i++){
				CourseBasicBean bean = new CourseBasicBean();
				JSONObject json = (JSONObject) jArr.get(i);
				
				try {
					if(json.has("course_id"))
						bean.setCourse_id(json.getString("course_id"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					// On Android's org.json, `getString` on a JSON null returns the text `"null"`.
					// This check keeps that text out of `course_teacher`, so the field stays unset
					// instead.
					if(json.has("course_teacher")&&!json.getString("course_teacher").equalsIgnoreCase("null")) {
						bean.setCourse_teacher(json.getString("course_teacher"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("course_end_time")) {
						bean.setCourse_end_time(json.getString("course_end_time"));
					}
					
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("course_name")) {
						bean.setCourse_name(json.getString("course_name"));
					}
					
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("labelStr")) {
						bean.setLabelstr(json.getString("labelStr"));
					}
					
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("teacher_id")) {
						bean.setTeacher_id(json.getString("teacher_id"));
					}
				
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("course_totalClassNum")) {
						// `getDouble` accepts a JSON number or numeric text, so `12` and `"12"`
						// both give 12.0. Anything else throws `JSONException`, which this field's
						// catch absorbs.
						bean.setCourse_totalclassnum(json.getDouble("course_totalClassNum"));
					}
				
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("course_pricture")) {
						bean.setCourse_pricture(json.getString("course_pricture"));
					}
				
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("course_start_time")) {
						bean.setCourse_start_time(json.getString("course_start_time"));
					}
					
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("course_tag")) {
						bean.setCourse_tag(json.getString("course_tag"));
					}
				
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("course_score")) {
						// `getInt` converts any JSON number through its int value, so 4.7 becomes
						// 4. Non-numeric text throws and leaves the score unset.
						bean.setCourse_score(json.getInt("course_score"));
					}
			
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				try {
					if(json.has("enabled")) {
						bean.setEnabled(json.getString("enabled"));
					}
				
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("course_type_name")) {
						bean.setCourse_type_name(json.getString("course_type_name"));
					}
			
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("update_time")) {
						bean.setUpdate_time(json.getString("update_time"));
					}
			
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("isSecret")) {
						bean.setIssecret(json.getString("isSecret"));
					}
	
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("course_user_num")) {
						bean.setCourse_user_num(json.getInt("course_user_num"));
					}
			
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("price")) {
						bean.setPrice(json.getDouble("price"));
					}
			
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("business_id")) {
						bean.setBusiness_id(json.getString("business_id"));
					}
			
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				
				// The bean is added even if every field failed, so the list length always matches
				// the number of elements processed.
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Writes each department into the session's department table and returns nothing. Beans are
	 * built from scratch, so any key absent from the JSON is left at the bean's default before the
	 * save.
	 */
	public static void saveMemberDepartmentModels(Context cxt,JSONArray jArr){
		try {
			for (int i=0;i<jArr.length();i++) {
				MemberDepartmentModel bean = new MemberDepartmentModel();
				// Same cast precondition as the list parsers. A JSON null element throws
				// `JSONException`, which ends the whole loop through the outer catch.
				JSONObject json = (JSONObject) jArr.get(i);
				
				try {
					if(json.has("isDelete")) bean.isDelete = json.getString("isDelete");
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("busId")) bean.busId = json.getString("busId");
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("dataId")) bean.dataId = json.getString("dataId");
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					// JSON keys and bean fields do not share names here: `fatherId` goes to
					// `department_fatherid`, `levels` goes to `level`, and `name` goes to
					// `department_name`.
					if(json.has("fatherId")) bean.department_fatherid = json.getString("fatherId");
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				// 缺少 isEndNode、levels 或 orderId 时不保存该部门
				try {
					if(!json.has("isEndNode")) continue;
					bean.isEndNode = json.getString("isEndNode");
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(!json.has("levels")) continue;
					bean.level = json.getString("levels");
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("name")) bean.department_name = json.getString("name");
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(!json.has("orderId")) continue;
					bean.orderId = json.getString("orderId");
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("pathId")) bean.pathId = json.getString("pathId");
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("updateTime")) bean.updateTime = json.getString("updateTime");
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("isDelete")) bean.isDelete = json.getString("isDelete");
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				/**
				 *  保存
				 */
				MemberDepartmentModel m = null;
				// If the lookup throws, the catch prints it and `m` stays null, so the code below
				// takes the insert branch for this department.
				try{
					m = HJApplication.getUserSession().getMemberDepartmentModelDao().queryBuilder()
					.where(MemberDepartmentModelDao.Properties.dataId.eq(bean.dataId),MemberDepartmentModelDao.Properties.busId.eq(bean.busId)).unique();
				} catch(Exception e) {
					e.printStackTrace();
				}
				

				// The lookup matches on both dataId and busId. A non-null result updates the bean,
				// otherwise it is inserted. These calls are outside any per-record try, and only
				// a JSONException is caught further out, so an exception from them leaves the
				// method and the remaining departments are not processed.
				if (m != null) {
					HJApplication.getUserSession().getMemberDepartmentModelDao().update(bean);
				}else{
					HJApplication.getUserSession().getMemberDepartmentModelDao().insert(bean);
				}
			}
		} catch (JSONException e) {
			// Only the message is logged. Departments already inserted or updated before the
			// failure stay written.
			Logger.logInfoWithTag(logTag, e.getMessage());
		}
	}
	
	/**
	 * 集团模块-成员列表
	 * @param cxt
	 * @param jArr
	 */
	public static void saveMemberModels(Context cxt,JSONArray jArr){
		// Writes each member into the session's member table with a fixed type. The per-field
		// reads mirror `saveMemberDepartmentModels`, but no key is required, so every element
		// reaches the save step.
		try {
			for (int i=0;i<jArr.length();i++) {
				// Values are collected on the builder and turned into a `MemberModel` only after
				// every field has been tried. A key that is absent simply leaves its setter
				// uncalled.
				MemberModel.Builder builder = new MemberModel.Builder();
				JSONObject json = (JSONObject) jArr.get(i);
				
				try {
					if(json.has("dataId")) builder.setDataId(json.getString("dataId"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("updateTime")) builder.setUpdateTime(json.getString("updateTime"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("busId")) builder.setBusId(json.getString("busId"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("name")) builder.setName(json.getString("name"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("phone")) builder.setTelephone(json.getString("phone"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("departmentId")) builder.setDepartmentId(json.getString("departmentId"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("simpleSpell")) builder.setSimpleSpell(json.getString("simpleSpell"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("fullSpell")) builder.setFullSpell(json.getString("fullSpell"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("orderId")) builder.setOrderId(json.getString("orderId"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("isDelete")) builder.setIsDelete(json.getString("isDelete"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				// The literal passed to `setType` must match the one in the lookup below. If they
				// differed, the lookup would never find a match and every member would be inserted
				// again.
				MemberModel bean = builder.setType("department").build();
				// The lookup and both saves share one try, so a failure here skips only this
				// member and the loop carries on. The condition combines dataId, the fixed type,
				// busId and telephone. A non-null result updates the bean, otherwise it is
				// inserted.
				try {
					if (HJApplication.getUserSession().getMemberModelDao().queryBuilder()
					.where(MemberModelDao.Properties.dataId.eq(bean.dataId),MemberModelDao.Properties.type.eq("department"),
							MemberModelDao.Properties.busId.eq(bean.busId),MemberModelDao.Properties.telephone.eq(bean.telephone)).unique() != null) {
						HJApplication.getUserSession().getMemberModelDao().update(bean);
					}else{
						HJApplication.getUserSession().getMemberModelDao().insert(bean);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			// Reached only by a `JSONException` from reading the array itself. Members saved
			// before it stay in the table.
			Logger.logInfoWithTag(logTag, e.getMessage());
		}
	}
	
	/**
	 * 课程模块-我的课程列表
	 * @param cxt
	 * @param jArr
	 */
	public static List<MyCourseBean> parseMyCourseList(Context cxt,JSONArray jArr){
		// Unlike the first three parsers, an outer `JSONException` makes this method return null
		// and discards the partial list, so callers must check for null.
		List<MyCourseBean> list = new ArrayList<MyCourseBean>();
		try {
			for (int i=0;i<jArr.length();i++) {
				MyCourseBean bean = new MyCourseBean();
				JSONObject json = (JSONObject) jArr.get(i);
				try {
					if(json.has("createTime")) {
						bean.setCreateTime(json.getString("createTime"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("approved")) {
						bean.setApproved(json.getString("approved"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("pictureUrl")) {
						bean.setPictureUrl(json.getString("pictureUrl"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("course_end_time")) {
						bean.setCourse_end_time(json.getString("course_end_time"));
					}
			
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("course_start_time")) {
						bean.setCourse_start_time(json.getString("course_start_time"));
					}
	
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("name")) {
						bean.setName(json.getString("name"));
					}
	
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("courseId")) {
						bean.setCourseId(json.getString("courseId"));
					}
	
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				
				try {
					if(json.has("course_ifCollect")) {
						bean.setCourse_ifCollect(json.getString("course_ifCollect"));
					}
	
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("course_ifBuy")) {
						bean.setCourse_ifBuy(json.getString("course_ifBuy"));
					}
					
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				list.add(bean);
			}
		}catch (JSONException e) {
			Logger.logInfoWithTag(logTag, e.getMessage());
			// Returns null, not an empty list. An empty input array instead yields an empty list.
			return null;
		}
		return list;
	}
	
	/**
	 * 课程模块-课程类型列表
	 * @param cxt
	 * @param jArr
	 */
	public static List<CourseTypeBean> parseCourseTypeList(Context cxt,JSONArray jArr){
		// Keeps only course types whose `ancestors` path has exactly three parts. Like
		// `parseMyCourseList`, it returns null on an outer `JSONException`.
		List<CourseTypeBean> list = new ArrayList<CourseTypeBean>();
		try {
			for (int i=0;i<jArr.length();i++) {
				CourseTypeBean bean = new CourseTypeBean();
				JSONObject json = (JSONObject) jArr.get(i);
				try {
					if(json.has("ancestors")) {
						// `split` drops trailing empty strings. `"a;b;c"` gives 3 parts and is
						// kept, while `"a;b"` and `"a;b;"` both give 2 parts and are skipped.
						if (json.getString("ancestors").split(";").length == 3) {
							bean.setAncestors(json.getString("ancestors"));
						} else {
							// `continue` leaves the try and moves to the next element, so this
							// bean is never added to the list.
							continue;
						}
					}

				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}

				try {
					if(json.has("name")) {
						bean.setName(json.getString("name"));
					}

				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}

				try {
					if(json.has("id")) {
						bean.setId(json.getString("id"));
					}

				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}

				// An element with no `ancestors` key at all passes the filter and is added with
				// `ancestors` unset.
				list.add(bean);
			}
		}catch (JSONException e) {
			Logger.logInfoWithTag(logTag, e.getMessage());
			return null;
		}
		
		return list;
	}
	
	
	/**
	 * 社区 分享列表
	 * @param activity
	 * @param jArr
	 * @return
	 */
	public static List<BbsShareBean> parseBbsShareList(Activity activity,JSONArray jArr){
		// Returns null on an outer `JSONException`. Otherwise it returns one bean per element,
		// with missing or failing fields left unset.
		List<BbsShareBean> list = new ArrayList<BbsShareBean>();
		try {
			for (int i=0;i<jArr.length();i++) {
				BbsShareBean bean = new BbsShareBean();
				JSONObject json = (JSONObject) jArr.get(i);
				try {
					if(json.has("title")) {
						bean.setTitle(json.getString("title"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("shareId")) {
						bean.setShareId(json.getString("shareId"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				// Both keys write to `shareId`, and `id` is read second, so it wins.
				// `{"shareId":"a","id":"b"}` gives `"b"`.
				try {
					if(json.has("id")) {
						bean.setShareId(json.getString("id"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("userName")) {
						bean.setUserName(json.getString("userName"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("date")) {
						bean.setDate(json.getString("date"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					// The `isNull` check stops a JSON null from being stored as the text `"null"`.
					if(json.has("pic")&&!json.isNull("pic")) {
						bean.setPic(json.getString("pic"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				list.add(bean);
			}
		}catch (JSONException e) {
			Logger.logInfoWithTag(logTag, e.getMessage());
			return null;
		}
		return list;
	}
	
	/**
	 * 社区 分享详情
	 * @param cxt
	 * @param jsonObject
	 * @return
	 */
	public static BbsShareDetailBean parseBbsShareDetail(Context cxt,JSONObject jsonObject){
		// Always returns a bean, never null. Each field is isolated, so a bad value affects only
		// that field.
		BbsShareDetailBean bean = new BbsShareDetailBean();
		try {
			if(jsonObject.has("content")) {
				bean.setContent(jsonObject.getString("content"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if(jsonObject.has("title")) {
				bean.setTitle(jsonObject.getString("title"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if(jsonObject.has("shareId")) {
				bean.setShareId(jsonObject.getString("shareId"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if(jsonObject.has("userName")) {
				bean.setUserName(jsonObject.getString("userName"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if(jsonObject.has("date")) {
				bean.setDate(jsonObject.getString("date"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// `getJSONArray` throws if `picList` is not an array, and the catch leaves the list
			// unset. If `parseSharePicList` hits an error while reading the array, it returns
			// null, and that null is stored.
			if (jsonObject.has("picList")) {
				JSONArray jArrPicList = jsonObject.getJSONArray("picList");
				bean.setPicList(parseSharePicList(HJApplication.getAppContext(),jArrPicList));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		return bean;
	}
	
	/**
	 * 分享的插图列表
	 * @param context
	 * @param jsonArray
	 * @return
	 */
	public static List<BbsShareDetailBean.PicList> parseSharePicList(Context context,
	                                                                 JSONArray jsonArray) {
		// There is no per-field try, so any `JSONException` in any element discards the whole list
		// and returns null.
		List<BbsShareDetailBean.PicList> list = new ArrayList<>();
		try {
			for (int index = 0; index < jsonArray.length(); index++) {
				BbsShareDetailBean.PicList bean = new BbsShareDetailBean.PicList();
				JSONObject jo = (JSONObject) jsonArray.get(index);
				// `{"ord":"x"}` makes `getInt` throw, which drops the entire picture list, not
				// just this entry.
				if (jo.has("ord")) {
					bean.setOrd(jo.getInt("ord"));
				}
				if (jo.has("pic")) {
					bean.setPic(jo.getString("pic"));
				}
				list.add(bean);
			}
		} catch (JSONException e) {
			Logger.logError(logTag, e.getMessage());
			return null;
		}
		return list;
	}
	
	/**
	 * 社区 分享评论列表
	 * @param activity
	 * @param jArr
	 * @return
	 */
	public static List<BbsShareCommentPark.Discuss> parseShareDiscussList(Activity activity, JSONArray jArr) {
		// Like the picture parsers, a single unreadable element makes the whole result null. `pic`
		// and `content` are null-checked, but `time` and `userName` are not.
		List<BbsShareCommentPark.Discuss>   discusses = new ArrayList<BbsShareCommentPark.Discuss>();
		try {
			for(int i = 0; i<jArr.length();i++){
				BbsShareCommentPark.Discuss   discuss = new BbsShareCommentPark.Discuss();
				JSONObject jsObject = (JSONObject) jArr.get(i);
				// Without `isNull`, a JSON null would be stored as the text `"null"` through
				// `getString`.
				if (jsObject.has("pic")&&!jsObject.isNull("pic")) {
					discuss.setPic(jsObject.getString("pic"));
				}
				if (jsObject.has("time")) {
					discuss.setTime(jsObject.getString("time"));
				}
				if (jsObject.has("userName")) {
					discuss.setUserName(jsObject.getString("userName"));
				}
				if (jsObject.has("content")&&!jsObject.isNull("content")) {
					discuss.setContent(jsObject.getString("content"));
				}
				discusses.add(discuss);
			}
		}catch (JSONException e){
			Logger.logError(logTag,e.getMessage());
			return null;
		}
		return discusses;
	}
	
	/**
	 * 社区 提问列表
	 * @param activity
	 * @param jArr
	 * @return
	 */
	public static List<BbsAskerBean> parseBbsAskerList(Activity activity,JSONArray jArr){
		// Every field is both presence-checked and null-checked, and each sits in its own try.
		// Only a failure to read the array itself returns null.
		List<BbsAskerBean> list = new ArrayList<BbsAskerBean>();
		try {
			for (int i=0;i<jArr.length();i++) {
				BbsAskerBean bean = new BbsAskerBean();
				JSONObject json = (JSONObject) jArr.get(i);
				try {
					if(json.has("content")&&!json.isNull("content")) {
						bean.setContent(json.getString("content"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("createTime")&&!json.isNull("createTime")) {
						bean.setCreateTime(json.getString("createTime"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("accept")&&!json.isNull("accept")) {
						// `getBoolean` accepts a JSON boolean or the text `"true"` or `"false"`.
						// Any other value throws and leaves `accept` unset.
						bean.setAccept(json.getBoolean("accept"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("userName")&&!json.isNull("userName")) {
						bean.setUserName(json.getString("userName"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("questionId")&&!json.isNull("questionId")) {
						bean.setQuestionId(json.getString("questionId"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				try {
					if(json.has("url")&&!json.isNull("url")) {
						bean.setUrl(json.getString("url"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				try {
					if(json.has("status")&&!json.isNull("status")) {
						// The `status` key is stored through `setRead`, so its boolean value
						// becomes the bean's read flag.
						bean.setRead(json.getBoolean("status"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				try {
					if(json.has("score")&&!json.isNull("score")) {
						bean.setScore(json.getInt("score"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				try {
					if(json.has("lessonTypeId")&&!json.isNull("lessonTypeId")) {
						bean.setLessonTypeId(json.getString("lessonTypeId"));
					}
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
				
				list.add(bean);
			}
		}catch (JSONException e) {
			Logger.logInfoWithTag(logTag, e.getMessage());
			return null;
		}
		return list;
	}
	
	/**
	 * 提问插图列表
	 *
	 * @param context
	 * @param jsonArray
	 * @return
	 */
	public static List<BbsAskerDetailBean.PicList> parseAskerPicList(Context context,
	                                                                 JSONArray jsonArray) {
		// Same rules as `parseSharePicList`, but JSON nulls are skipped. Any other error still
		// nulls the whole list.
		List<BbsAskerDetailBean.PicList> list = new ArrayList<>();
		try {
			for (int index = 0; index < jsonArray.length(); index++) {
				BbsAskerDetailBean.PicList bean = new BbsAskerDetailBean.PicList();
				JSONObject jo = (JSONObject) jsonArray.get(index);
				if (jo.has("ord")&&!jo.isNull("ord")) {
					bean.setOrd(jo.getInt("ord"));
				}
				if (jo.has("pic")&&!jo.isNull("pic")) {
					bean.setPic(jo.getString("pic"));
				}
				list.add(bean);
			}
		} catch (JSONException e) {
			Logger.logError(logTag, e.getMessage());
			return null;
		}
		return list;
	}
	
	/**
	 * 社区 提问详情
	 * @param cxt
	 * @param jsonObject
	 * @return
	 */
	public static BbsAskerDetailBean parseBbsAskerDetail(Context cxt,JSONObject jsonObject){
		// Only `content`, `lessonTypeId` and `title` are null-checked. For `createTime`,
		// `userName` and `questionId`, a JSON null is stored as the text `"null"`.
		BbsAskerDetailBean bean = new BbsAskerDetailBean();
		try {
			if(jsonObject.has("content")&&!jsonObject.isNull("content")) {
				bean.setContent(jsonObject.getString("content"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if(jsonObject.has("createTime")) {
				bean.setCreateTime(jsonObject.getString("createTime"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if(jsonObject.has("accept")) {
				bean.setAccept(jsonObject.getBoolean("accept"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		
		try {
			if(jsonObject.has("userName")) {
				bean.setUserName(jsonObject.getString("userName"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// Here the picture array is read from the key `list`, not `picList`. A null from
			// `parseAskerPicList` is passed straight to the setter.
			if (jsonObject.has("list")) {
				JSONArray jArrPicList = jsonObject.getJSONArray("list");
				bean.setPicList(parseAskerPicList(HJApplication.getAppContext(),jArrPicList));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if(jsonObject.has("questionId")) {
				bean.setQuestionId(jsonObject.getString("questionId"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if(jsonObject.has("score")) {
				bean.setScore(jsonObject.getInt("score"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		try {
			if(jsonObject.has("lessonTypeId")&&!jsonObject.isNull("lessonTypeId")) {
				bean.setLessonTypeId(jsonObject.getString("lessonTypeId"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if(jsonObject.has("title")&&!jsonObject.isNull("title")) {
				bean.setTitle(jsonObject.getString("title"));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		
		return bean;
	}
	
	/**
	 * 社区 提问评论列表
	 * @param activity
	 * @param jArr
	 * @return
	 */
	public static List<BbsAskerCommentPark.Discuss> parseAskerDiscussList(Activity activity, JSONArray jArr) {
		// Any unconvertible value in any element returns null for the whole list.
		List<BbsAskerCommentPark.Discuss>   discusses = new ArrayList<BbsAskerCommentPark.Discuss>();
		try {
			for(int i = 0; i<jArr.length();i++){
				BbsAskerCommentPark.Discuss   discuss = new BbsAskerCommentPark.Discuss();
				JSONObject jsObject = (JSONObject) jArr.get(i);
				if (jsObject.has("picUrl")&&!jsObject.isNull("picUrl")) {
					discuss.setPicUrl(jsObject.getString("picUrl"));
				}
				if (jsObject.has("createTime")) {
					// `createTime` must be a JSON number or numeric text. `1500000000000` fits in
					// a long, but a non-numeric value throws and voids every comment.
					discuss.setCreateTime(jsObject.getLong("createTime"));
				}
				if (jsObject.has("userName")) {
					discuss.setUserName(jsObject.getString("userName"));
				}
				if (jsObject.has("content")) {
					discuss.setContent(jsObject.getString("content"));
				}
				if (jsObject.has("accept")) {
					discuss.setAccept(jsObject.getBoolean("accept"));
				}
				if (jsObject.has("answerId")) {
					discuss.setAnswerId(jsObject.getString("answerId"));
				}
				discusses.add(discuss);
			}
		}catch (JSONException e){
			Logger.logError(logTag,e.getMessage());
			return null;
		}
		return discusses;
	}
	
	/**
	 * 获取学习计划详情数据
	 *
	 * @param activity
	 * @param jsonObject
	 * @return
	 */
	public static StudyPlanInfoBean parseStudyPlanInfo(Context activity,JSONObject jsonObject){
		// Always returns a bean. Its two nested lists come from private helpers and are set only
		// when their keys hold non-null arrays.
		StudyPlanInfoBean  studyPlanInfo = new StudyPlanInfoBean();
		try {
			if (jsonObject.has("finishPlanNum")&&!jsonObject.isNull("finishPlanNum")) {
				studyPlanInfo.setFinishPlanNum(jsonObject.getDouble("finishPlanNum"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		
		try {
			if (jsonObject.has("availableBegain")&&!jsonObject.isNull("availableBegain")) {
				// Both dates are read as longs here. A non-numeric value throws, and the catch
				// leaves that date unset.
				studyPlanInfo.setAvailableBegain(jsonObject.getLong("availableBegain"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		
		try {
			if (jsonObject.has("availableEnd")&&!jsonObject.isNull("availableEnd")) {
				studyPlanInfo.setAvailableEnd(jsonObject.getLong("availableEnd"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		
		try {
			if (jsonObject.has("introduction")&&!jsonObject.isNull("introduction")) {
				studyPlanInfo.setIntroduction(jsonObject.getString("introduction"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		
		try {
			if (jsonObject.has("name")&&!jsonObject.isNull("name")) {
				studyPlanInfo.setName(jsonObject.getString("name"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		
		try {
			if (jsonObject.has("type")&&!jsonObject.isNull("type")) {
				studyPlanInfo.setType(jsonObject.getInt("type"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		
		try {
			if (jsonObject.has("userList")&&!jsonObject.isNull("userList")) {
				JSONArray userList = jsonObject.getJSONArray("userList");
				// `parseStudyPlanUserList` returns null on error, so `userList` can end up null
				// even though the key was present.
				studyPlanInfo.setUserList(parseStudyPlanUserList(HJApplication.getAppContext(),userList));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		
		try {
			if (jsonObject.has("courseList") && !jsonObject.isNull("courseList")) {
				JSONArray courseList = jsonObject.getJSONArray("courseList");
				studyPlanInfo.setCourseList(parseStudyPlanCourseList(HJApplication.getAppContext(), courseList));
			}
		} catch (NumberFormatException | JSONException e) {
			e.printStackTrace();
		}
		
		return studyPlanInfo;
	}
	
	/**
	 * 学习计划-用户列表解析
	 *
	 * @param activity
	 * @param jArr
	 * @return
	 */
	private static List<StudyPlanInfoBean.UserList> parseStudyPlanUserList(Context activity, JSONArray jArr) {
		// Only `phone` and `name` are read, each null-checked. A failure to read any element
		// returns null for the whole list.
		List<StudyPlanInfoBean.UserList> userLists = new ArrayList<StudyPlanInfoBean.UserList>();
		try {
			for (int i = 0; i < jArr.length(); i++) {
				StudyPlanInfoBean.UserList bean = new StudyPlanInfoBean.UserList();
				JSONObject jsObject = (JSONObject) jArr.get(i);
				if (jsObject.has("phone") && !jsObject.isNull("phone")) {
					bean.setPhone(jsObject.getString("phone"));
				}
				if (jsObject.has("name") && !jsObject.isNull("name")) {
					bean.setName(jsObject.getString("name"));
				}
				userLists.add(bean);
			}
		} catch (JSONException e) {
			Logger.logError(logTag, e.getMessage());
			return null;
		}
		return userLists;
	}
	
	/**
	 * 学习计划-课程列表解析
	 *
	 * @param activity
	 * @param jArr
	 * @return
	 */
	private static List<StudyPlanInfoBean.CourseList> parseStudyPlanCourseList(Context activity, JSONArray jArr) {
		// `course_totalClassNum` is kept as text here, while `parseCourseBasicList` reads a key
		// with the same name as a double.
		List<StudyPlanInfoBean.CourseList> courseLists = new ArrayList<StudyPlanInfoBean.CourseList>();
		try {
			for (int i = 0; i < jArr.length(); i++) {
				StudyPlanInfoBean.CourseList bean = new StudyPlanInfoBean.CourseList();
				JSONObject jsObject = (JSONObject) jArr.get(i);
				if (jsObject.has("courseName") && !jsObject.isNull("courseName")) {
					bean.setCourseName(jsObject.getString("courseName"));
				}
				if (jsObject.has("courseId") && !jsObject.isNull("courseId")) {
					bean.setCourseId(jsObject.getString("courseId"));
				}
				if (jsObject.has("course_totalClassNum") && !jsObject.isNull("course_totalClassNum")) {
					bean.setCourse_totalClassNum(jsObject.getString("course_totalClassNum"));
				}
				courseLists.add(bean);
			}
		} catch (JSONException e) {
			Logger.logError(logTag, e.getMessage());
			return null;
		}
		return courseLists;
	}
	
	/**
	 * 排行榜
	 * @param activity
	 * @param jsonObject
	 * @return
	 */
	public static UserRankBean parseUserRank(Activity activity,JSONObject jsonObject){
		// Always returns a bean. The rank list and the caller's own entry each come from a private
		// helper.
		UserRankBean userRankBean = new UserRankBean();
		try {
			if (jsonObject.has("pic")&&!jsonObject.isNull("pic")) {
				userRankBean.setPic(jsonObject.getString("pic"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		
		try {
			if (jsonObject.has("rankList")&&!jsonObject.isNull("rankList")) {
				JSONArray rankList = jsonObject.getJSONArray("rankList");
				userRankBean.setRankList(parseRankList(HJApplication.getAppContext(),rankList));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		
		try {
			if (jsonObject.has("selfRanking")&&!jsonObject.isNull("selfRanking")) {
				// `getJSONObject` throws if `selfRanking` is not an object, and the catch leaves
				// it unset.
				JSONObject selfRanking = jsonObject.getJSONObject("selfRanking");
				userRankBean.setSelfRanking(parseSelfRanking(HJApplication.getAppContext(),selfRanking));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		
		return userRankBean;
	}
	
	/**
	 * 排行榜-自己的排名
	 * @param cxt
	 * @param jsonObject
	 * @return
	 */
	private static UserRankBean.SelfRanking parseSelfRanking(Context cxt,JSONObject jsonObject){
		// Reads the same four keys as one `parseRankList` element, but each sits in its own try,
		// so this method never returns null.
		UserRankBean.SelfRanking selfRanking = new UserRankBean.SelfRanking();
		try {
			if (jsonObject.has("ranking")&&!jsonObject.isNull("ranking")) {
				selfRanking.setRanking(jsonObject.getString("ranking"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		try {
			if (jsonObject.has("name")&&!jsonObject.isNull("name")) {
				selfRanking.setName(jsonObject.getString("name"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		try {
			if (jsonObject.has("time")&&!jsonObject.isNull("time")) {
				selfRanking.setTime(jsonObject.getString("time"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		try {
			if (jsonObject.has("pic")&&!jsonObject.isNull("pic")) {
				selfRanking.setPic(jsonObject.getString("pic"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		return selfRanking;
	}
	
	/**
	 * 排行榜-其它人的排名
	 *
	 * @param activity
	 * @param jArr
	 * @return
	 */
	private static List<UserRankBean.RankList> parseRankList(Context activity, JSONArray jArr) {
		// Any error while reading an element returns null for the whole list, which
		// `parseUserRank` then stores as is.
		List<UserRankBean.RankList> rankLists = new ArrayList<UserRankBean.RankList>();
		try {
			for (int i = 0; i < jArr.length(); i++) {
				UserRankBean.RankList bean = new UserRankBean.RankList();
				JSONObject jsObject = (JSONObject) jArr.get(i);
				if (jsObject.has("ranking") && !jsObject.isNull("ranking")) {
					bean.setRanking(jsObject.getString("ranking"));
				}
				if (jsObject.has("name") && !jsObject.isNull("name")) {
					bean.setName(jsObject.getString("name"));
				}
				if (jsObject.has("time") && !jsObject.isNull("time")) {
					bean.setTime(jsObject.getString("time"));
				}
				if (jsObject.has("pic") && !jsObject.isNull("pic")) {
					bean.setPic(jsObject.getString("pic"));
				}
				rankLists.add(bean);
			}
		} catch (JSONException e) {
			Logger.logError(logTag, e.getMessage());
			return null;
		}
		return rankLists;
	}
	
	/**
	 * 用户等级
	 * @param activity
	 * @param jsonObject
	 * @return
	 */
	public static UserLevelBean parseUserLevel(Activity activity,JSONObject jsonObject){
		// Each field is null-checked and sits in its own try. `ord` must convert to an int, or it
		// is left unset.
		UserLevelBean bean = new UserLevelBean();
		try {
			if (jsonObject.has("levelName")&&!jsonObject.isNull("levelName")) {
				bean.setLevelName(jsonObject.getString("levelName"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		try {
			if (jsonObject.has("url")&&!jsonObject.isNull("url")) {
				bean.setUrl(jsonObject.getString("url"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		try {
			if (jsonObject.has("ord")&&!jsonObject.isNull("ord")) {
				bean.setOrd(jsonObject.getInt("ord"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		try {
			if (jsonObject.has("icon")&&!jsonObject.isNull("icon")) {
				bean.setIcon(jsonObject.getString("icon"));
			}
		}catch (NumberFormatException | JSONException e){
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 知识点列表
	 * @param activity
	 * @param jArr
	 * @return
	 */
	public static List<KnowledgeBean> parseKnowledgeList(Activity activity, org.json.JSONArray jArr){
		// Reads `rate` as text, not as a number. Any `JSONException` returns null for the whole
		// list.
		List<KnowledgeBean> beans = new ArrayList<KnowledgeBean>();
		try {
			for (int i=0;i<jArr.length();i++) {
				KnowledgeBean bean = new KnowledgeBean();
				JSONObject jsObject = (JSONObject) jArr.get(i);
				if (jsObject.has("rate") && !jsObject.isNull("rate")) {
					bean.setRate(jsObject.getString("rate"));
				}
				if (jsObject.has("name") && !jsObject.isNull("name")) {
					bean.setName(jsObject.getString("name"));
				}
				if (jsObject.has("examId") && !jsObject.isNull("examId")) {
					bean.setExamId(jsObject.getString("examId"));
				}
				beans.add(bean);
			}
		}catch (JSONException e){
			Logger.logError(logTag,e.getMessage());
			return null;
		}
		return beans;
	}
	
	/**
	 * 考试列表
	 * @param activity
	 * @param jArr
	 * @return
	 */
	public static List<CourseParkBean.ExamList> parseExamList(Activity activity, org.json.JSONArray jArr){
		// `totalNum` is read with `getInt`, so non-numeric text throws and nulls the entire exam
		// list.
		List<CourseParkBean.ExamList> list = new ArrayList<CourseParkBean.ExamList>();
		try {
			for (int i=0;i<jArr.length();i++) {
				CourseParkBean.ExamList bean = new CourseParkBean.ExamList();
				JSONObject jsObject = (JSONObject) jArr.get(i);
				if (jsObject.has("totalNum") && !jsObject.isNull("totalNum")) {
					bean.setTotalNum(jsObject.getInt("totalNum"));
				}
				if (jsObject.has("examName") && !jsObject.isNull("examName")) {
					bean.setExamName(jsObject.getString("examName"));
				}
				if (jsObject.has("examId") && !jsObject.isNull("examId")) {
					bean.setExamId(jsObject.getString("examId"));
				}
				if (jsObject.has("exam_url") && !jsObject.isNull("exam_url")) {
					bean.setExam_url(jsObject.getString("exam_url"));
				}
				list.add(bean);
			}
		}catch (JSONException e){
			Logger.logError(logTag,e.getMessage());
			return null;
		}
		return list;
	}
	
	/**
	 * 课程列表
	 * @param activity
	 * @param jArr
	 * @return
	 */
	public static List<CourseParkBean.CourseList> parseCourseParkList(Activity activity, org.json.JSONArray jArr){
		// Logs the whole input array at error level under a separate tag before parsing.
		Logger.logError("debugtag","parseReCourseList :: jsonArray "+jArr.toString());
		List<CourseParkBean.CourseList> list = new ArrayList<CourseParkBean.CourseList>();
		try {
			for (int i=0;i<jArr.length();i++) {
				CourseParkBean.CourseList bean = new CourseParkBean.CourseList();
				JSONObject jsObject = (JSONObject) jArr.get(i);
				if (jsObject.has("userNum") && !jsObject.isNull("userNum")) {
					bean.setUserNum(jsObject.getInt("userNum"));
				}
				if (jsObject.has("courseName") && !jsObject.isNull("courseName")) {
					bean.setCourseName(jsObject.getString("courseName"));
				}
				if (jsObject.has("teacher") && !jsObject.isNull("teacher")) {
					bean.setTeacher(jsObject.getString("teacher"));
				}
				if (jsObject.has("courseId") && !jsObject.isNull("courseId")) {
					bean.setCourseId(jsObject.getString("courseId"));
				}
				if (jsObject.has("picture") && !jsObject.isNull("picture")) {
					bean.setPicture(jsObject.getString("picture"));
				}
				if (jsObject.has("price") && !jsObject.isNull("price")) {
					bean.setPrice(jsObject.getString("price"));
				}
				if (jsObject.has("ifBuy") && !jsObject.isNull("ifBuy")) {
					bean.setIfBuy(jsObject.getString("ifBuy"));
				}
				list.add(bean);
			}
		}catch (JSONException e){
			Logger.logError(logTag,e.getMessage());
			return null;
		}
		return list;
	}
	
	/**
	 * 附件列表
	 * @param activity
	 * @param jArr
	 * @return
	 */
	public static List<AnnexesBean> parseAnnexesList(Activity activity, org.json.JSONArray jArr){
		// Each element gives an attachment with `path`, `name` and `id` taken only when present
		// and non-null. Any `JSONException` returns null.
		List<AnnexesBean> list = new ArrayList<AnnexesBean>();
		try {
			for (int i=0;i<jArr.length();i++) {
				AnnexesBean bean = new AnnexesBean();
				JSONObject jsObject = (JSONObject) jArr.get(i);
				if (jsObject.has("path") && !jsObject.isNull("path")) {
					bean.setPath(jsObject.getString("path"));
				}
				
				if (jsObject.has("name") && !jsObject.isNull("name")) {
					bean.setName(jsObject.getString("name"));
				}
				
				if (jsObject.has("id") && !jsObject.isNull("id")) {
					bean.setId(jsObject.getString("id"));
				}
				list.add(bean);
			}
		}catch (JSONException e){
			Logger.logError(logTag,e.getMessage());
			return null;
		}
		return list;
	}
}
