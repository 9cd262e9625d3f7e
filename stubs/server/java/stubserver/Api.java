// Stand-in for the app's remote server: the endpoints, working on the in-memory data seeded from
// data.json. Keys are the ones the app's parsers read; where the app reads a blanked key "", so does this.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

class Api {
    /** User fields that stay on the server. */
    private static final Set<String> PRIVATE = new HashSet<>(Arrays.asList(
            "password", "courses", "collects", "sysIds", "pattern", "patternKey", "teacher", "read"));
    final JsonObject db;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    int nextId = 5000;
    /** The seed's binary files (e-books, video, PDF): files/ beside the data file. */
    File filesDir;

    Api(StubServer s, JsonObject data) {
        this.db = data;
        // ---- account (util/UserApi) ----
        s.blankResult.addAll(Arrays.asList("servlet/app/loginInUser", "servlet/app/sendCode", "servlet/app/confirmCode",
                "servlet/app/setPassword", "servlet/app/changePassword", "servlet/app/loginOutUser", "servlet/app/getUserInfo",
                "servlet/app/updateUserInfo", "app/upload/uploadUserPicture.do", "app/token/agreement.do", "app/ranking/attRank.do"));
        s.route("servlet/app/loginInUser", false, this::login);
        s.route("servlet/app/sendCode", false, r -> {
            if (!r.s("phoneno", "").matches("1\\d{10}")) return fail(3, "手机号格式错误");
            String code = String.valueOf(100000 + (int) (Math.random() * 900000));
            codes.put(r.s("phoneno", ""), code);
            // The code is only printed to this process's console and kept in codes for confirmCode
            // to check. No text message reaches the phone, although the reply says the code was
            // sent.
            System.out.println("stand-in server: code for " + r.s("phoneno") + " is " + code);
            return ok("message", "验证码已发送");
        });
        s.route("servlet/app/confirmCode", false, this::confirmCode);
        s.route("servlet/app/setPassword", true, r -> {
            if ("2".equals(r.s("type"))) { // type 2 sets the gesture pattern (the app sends its SHA-1)
                r.user.addProperty("pattern", "1");
                r.user.addProperty("patternKey", r.s("password", ""));
            } else {
                r.user.addProperty("password", r.s("password", ""));
            }
            return ok();
        });
        s.route("servlet/app/changePassword", true, r -> {
            if (!r.s("oldpassword", "").equals(str(r.user, "password"))) return fail(3, "原密码错误");
            r.user.addProperty("password", r.s("password", ""));
            tokens.remove(r.token);
            return session(r, r.user);
        });
        s.route("servlet/app/loginOutUser", true, r -> {
            tokens.remove(r.token);
            return ok();
        });
        s.route("servlet/app/getUserInfo", true, r -> ok("", userView(r.user)));
        s.route("servlet/app/updateUserInfo", true, r -> {
            JsonElement info = r.body.get("");
            if (info != null && info.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : info.getAsJsonObject().entrySet()) r.user.add(e.getKey(), e.getValue());
            }
            r.user.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
            return ok();
        });
        s.route("app/upload/uploadUserPicture.do", true, r -> {
            if (r.files.isEmpty()) return fail(3, "没有文件");
            String name = "upload" + (nextId++) + ".png";
            uploads.put(name, r.files.values().iterator().next());
            r.user.addProperty("user_picture", "@/img/" + name);
            return ok();
        });
        s.route("app/token/agreement.do", true, r -> {
            r.user.addProperty("is_agreement", r.s("agreement", "1"));
            return ok();
        });
        s.route("app/ranking/attRank.do", true, r -> { // "0" hides the user from the ranking (MySettingActivity)
            r.user.addProperty("is_att_rank", r.s("", "1"));
            return ok();
        });
        s.route("app/ranking/getperiod.do", true, this::classHours);
        s.route("app/score/getUserLevel.do", true, r -> {
            int score = num(r.user, "user_score");
            JsonObject level = null;
            for (JsonObject l : all("levels")) if (score >= num(l, "min")) level = l;
            return ok("data", level == null ? new JsonObject() : level);
        });
        s.route("app/version/findVersion.do", false, r -> {
            JsonObject v = obj(db.getAsJsonObject("version"));
            v.addProperty("md5_check_code", md5(fileBytes(str(v, "apk_name"))));
            v.addProperty("update_url", "@/files/" + str(v, "apk_name"));
            return ok("data", v);
        });
        // ---- notices (api/MoocApi) ----
        s.route("servlet/app/getSystemMessage", true, r -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject m : all("messages")) list.add(message(m, r.user));
            return ok("total_num", list.size(), "message_list", page(list, r.i("firstPage", 0), r.i("pageNum", 0)));
        });
        s.route("servlet/app/getSystemMessageById", true, r -> {
            JsonObject m = find("messages", "message_id", r.s("dataId"));
            return m == null ? fail(3, "消息不存在") : ok("total_num", 1, "message_list", arr(message(m, r.user)));
        });
        s.route("servlet/app/setMessageState", true, r -> {
            JsonObject read = child(r.user, "read");
            read.addProperty(r.s("message_id", ""), r.s("status", "1"));
            return ok();
        });
        // ---- courses ----
        s.route("servlet/app/GetUserCourseList2", true, r -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject c : visible(r)) if (joined(r.user, c)) list.add(courseView(c, r.user));
            return ok("total_num", list.size(), "courseList", page(list, r.i("firstSize", 0), r.i("pageSize", 0)));
        });
        s.route("servlet/app/saveTeacherLessonOrd", true, r -> {
            JsonObject c = find("courses", "course_id", r.s("course_id"));
            if (c == null || !str(c, "creator").equals(str(r.user, "user_id"))) return fail(3, "不是该课程的讲师");
            for (JsonElement e : r.body.getAsJsonArray("materialist")) {
                JsonObject m = findIn(c.getAsJsonArray("materials"), "material_id", str(e.getAsJsonObject(), "material_id"));
                if (m != null) m.addProperty("ord", num(e.getAsJsonObject(), "ord"));
            }
            sortBy(c.getAsJsonArray("materials"), "ord");
            return ok("retCode", 1);
        });
        s.route("app/studyPlan/toPlanCourseListByOrder.do", true, this::planCourseList);
        s.route("app/course/toCourseListByCreateId.do", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : all("courses")) {
                if (!str(r.user, "user_id").equals(str(c, "creator"))) continue;
                list.add(o("courseId", str(c, "course_id"), "name", str(c, "course_name"), "pictureUrl", str(c, "course_pricture"),
                        "approved", str(c, "approved"), "createTime", str(c, "create_time"), "course_start_time", str(c, "course_start_time"),
                        "course_end_time", str(c, "course_end_time"), "course_ifBuy", joined(r.user, c) ? "1" : "0",
                        "course_ifCollect", has(r.user, "collects", str(c, "course_id")) ? "1" : "0"));
            }
            return ok("list", list);
        });
        s.route("app/course/getCourseTypeInfo.do", false, r -> ok("typelist", db.get("courseTypes")));
        s.route("app/course/randomPic.do", false, r -> ok("pictureURL", "@/img/cover" + (int) (Math.random() * 100) + ".png"));
        s.route("app/course/getMessage.do", false, r -> ok("content", str(db, "uploadNotice")));
        s.route("app/course/getSize.do", false, r -> ok("content", str(db, "uploadSize")));
        // ---- community (api/MoocApi, util/PlatformApi) ----
        s.route("app/share/toShareAll.do", true, r -> shares(r, x -> true));
        s.route("app/share/toShareByCreateId.do", true, r -> shares(r, x -> str(x, "creator").equals(str(r.user, "user_id"))));
        s.route("app/share/toShareInfoById.do", false, r -> {
            JsonObject sh = find("shares", "shareId", r.s("shareId"));
            return sh == null ? fail(3, "分享不存在") : ok("data", sh);
        });
        s.route("app/share/toDiscussList.do", false, r -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject d : all("discuss")) if (str(d, "shareId").equals(r.s("shareId"))) list.add(d);
            return ok("data", o("totalDiscuss", list.size(), "discussList", page(list, r.i("firstSize", 0), r.i("pageSize", 0))));
        });
        s.route("app/share/doSubmitDiscuss.do", true, r -> {
            if (find("shares", "shareId", r.s("shareId")) == null) return fail(3, "分享不存在");
            add("discuss", o("shareId", r.s("shareId"), "content", r.s("content", ""), "time", String.valueOf(System.currentTimeMillis()),
                    "userName", str(r.user, "user_name"), "pic", str(r.user, "user_picture")));
            return ok();
        });
        s.route("app/share/doSubmitShare.do", true, r -> {
            if (r.s("title", "").isEmpty() || r.s("content", "").isEmpty()) return fail(3, "标题和内容不能为空");
            db.getAsJsonArray("shares").add(o("shareId", "s" + (nextId++), "title", r.s("title"), "content", r.s("content"),
                    "userName", str(r.user, "user_name"), "date", String.valueOf(System.currentTimeMillis()), "creator", str(r.user, "user_id"),
                    "picList", new JsonArray()));
            return ok();
        });
        s.route("app/question/doSubmitQuestion.do", true, r -> {
            int score = r.i("score", 0);
            if (r.s("content", "").isEmpty()) return fail(3, "问题内容不能为空");
            if (score < 0 || num(r.user, "user_score") < score) return fail(4, "积分不足");
            r.user.addProperty("user_score", String.valueOf(num(r.user, "user_score") - score));
            db.getAsJsonArray("questions").add(o("questionId", "q" + (nextId++), "title", r.s("content"), "content", r.s("content"),
                    "createTime", String.valueOf(System.currentTimeMillis()), "accept", false, "userName", str(r.user, "user_name"),
                    "score", score, "creator", str(r.user, "user_id"), "url", "", "list", new JsonArray()));
            return ok();
        });
        s.route("app/question/toQuestionList.do", true, r -> questions(r, x -> true));
        s.route("app/question/toQuestionByCreateId.do", true, r -> questions(r, x -> str(x, "creator").equals(str(r.user, "user_id"))));
        s.route("app/question/toQuestionInfo.do", false, r -> {
            JsonObject q = find("questions", "questionId", r.s("questionId"));
            return q == null ? fail(3, "问题不存在") : ok("data", q);
        });
        s.route("app/question/toAnswerList.do", true, r -> {
            JsonObject q = find("questions", "questionId", r.s("questionId"));
            if (q == null) return fail(3, "问题不存在");
            child(r.user, "read").addProperty(str(q, "questionId"), "1");
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject a : all("answers")) if (str(a, "questionId").equals(r.s("questionId"))) list.add(a);
            return ok("data", o("total", list.size(), "isCurrentUser", str(q, "creator").equals(str(r.user, "user_id")),
                    "list", page(list, r.i("firstSize", 0), r.i("pageSize", 0))));
        });
        s.route("app/question/doSubmitAnswer.do", true, r -> {
            if (find("questions", "questionId", r.s("questionId")) == null) return fail(3, "问题不存在");
            add("answers", o("answerId", "a" + (nextId++), "questionId", r.s("questionId"), "content", r.s("content", ""),
                    "createTime", System.currentTimeMillis(), "userName", str(r.user, "user_name"), "picUrl", str(r.user, "user_picture"),
                    "accept", false, "creator", str(r.user, "user_id")));
            return ok();
        });
        s.route("app/question/acceptAnswer.do", false, r -> {
            JsonObject q = find("questions", "questionId", r.s("questionId"));
            JsonObject a = find("answers", "answerId", r.s("answerId"));
            if (q == null || a == null || !str(a, "questionId").equals(str(q, "questionId"))) return fail(3, "回答不存在");
            if (q.get("accept").getAsBoolean()) return fail(4, "已采纳过回答");
            q.addProperty("accept", true);
            a.addProperty("accept", true);
            JsonObject who = find("users", "user_id", str(a, "creator"));
            if (who != null) who.addProperty("user_score", String.valueOf(num(who, "user_score") + num(q, "score")));
            return ok();
        });
        s.route("app/question/toQuestionIntegral.do", false, r -> ok("data", db.get("integral")));
        // ---- knowledge graph (api/MoocApi) ----
        s.route("app/recommendCourse/moduleExamList.do", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : all("modules")) {
                JsonObject e = find("exams", "exam_id", str(m, "examId"));
                double best = bestScore(r.user, str(m, "examId"));
                double total = e == null ? 0 : totalScore(e);
                list.add(o("name", str(m, "name"), "examId", str(m, "examId"), "rate",
                        best < 0 || total == 0 ? "0" : String.valueOf(Math.round(best * 100 / total))));
            }
            return ok("data", list);
        });
        s.route("app/recommendCourse/courseList.do", true, r -> {
            JsonObject m = find("modules", "examId", r.s("examId"));
            if (m == null) return fail(3, "模块不存在");
            JsonObject e = find("exams", "exam_id", str(m, "examId"));
            JsonArray exams = arr(o("examId", str(m, "examId"), "examName", e == null ? "" : str(e, "exam_name"),
                    "exam_url", "@/files/exam-" + str(m, "examId") + ".json", "totalNum", e == null ? 0 : e.getAsJsonArray("questions").size()));
            JsonArray courses = new JsonArray();
            for (JsonElement id : m.getAsJsonArray("courses")) {
                JsonObject c = find("courses", "course_id", id.getAsString());
                if (c != null) courses.add(o("courseId", str(c, "course_id"), "courseName", str(c, "course_name"), "teacher", str(c, "course_teacher"),
                        "picture", str(c, "course_pricture"), "price", str(c, "price"), "ifBuy", joined(r.user, c) ? "1" : "0", "userNum", learners(c)));
            }
            return ok("data", o("examList", exams, "courseList", courses));
        });
        // ---- study plans created by a manager (util/PlatformApi) ----
        s.route("app/studyPlan/doSubmit.do", true, this::submitPlan);
        s.route("app/studyPlan/toStudyPlanListById.do", true, r -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject p : all("plans")) {
                if (!str(p, "creator").equals(str(r.user, "user_id"))) continue;
                long end = p.get("availableEnd").getAsLong();
                list.add(o("studyPlanId", str(p, "plan_id"), "name", str(p, "name"), "type", num(p, "type"),
                        "availableBegain", str(p, "availableBegain"), "availableEnd", str(p, "availableEnd"),
                        "date", String.valueOf(Math.max(0, (end - System.currentTimeMillis()) / 86400000L)),
                        "studyPlanType", end < System.currentTimeMillis() ? "2" : "1"));
            }
            return ok("totalNum", list.size(), "resultInfo", page(list, r.i("firstSize", 0), r.i("pageSize", 0)));
        });
        s.route("app/studyPlan/toStudyPlanInfo.do", false, r -> {
            JsonObject p = find("plans", "plan_id", r.s("studyPlanId"));
            if (p == null) return fail(3, "计划不存在");
            JsonObject out = o("name", str(p, "name"), "type", num(p, "type"), "introduction", str(p, "introduction"),
                    "finishPlanNum", p.get("finishPlanNum"), "availableBegain", p.get("availableBegain"), "availableEnd", p.get("availableEnd"),
                    "userList", p.get("userList"));
            JsonArray cl = new JsonArray();
            for (JsonObject c : planCourses(p)) cl.add(o("courseId", str(c, "course_id"), "courseName", str(c, "course_name"),
                    "course_totalClassNum", fmt(classNum(c))));
            out.add("courseList", cl);
            return ok("data", out);
        });
        s.route("app/studyPlan/toStudyPlanlogListById.do", true, r -> {
            JsonObject p = find("plans", "plan_id", r.s("studyPlanId"));
            if (p == null) return fail(3, "计划不存在");
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement m : p.getAsJsonArray("userList")) {
                JsonObject who = find("users", "user_phone", str(m.getAsJsonObject(), "phone"));
                double done = 0, total = 0;
                for (JsonObject c : planCourses(p)) {
                    total += classNum(c);
                    done += who == null ? 0 : passedClassNum(who, c);
                }
                double progress = total == 0 ? 0 : done * 100 / total;
                list.add(o("name", str(m.getAsJsonObject(), "name"), "phone", str(m.getAsJsonObject(), "phone"),
                        "studyCourse", fmt(done), "toalCourse", fmt(total), "completedProgress", String.valueOf(Math.round(progress)),
                        "ifFinished", done >= dbl(p, "finishPlanNum") ? "0" : "1")); // finishPlanNum is class hours; 0 = finished, as the app reads it
            }
            return ok("totalNum", list.size(), "resultInfo", page(list, r.i("firstSize", 0), r.i("pageSize", 0)));
        });
        // the platform's departments and members changed after updateTime (epoch-ms text)
        s.route("app/department/getDepartments.do", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : all("departments")) if (str(d, "busId").equals(r.platform)) list.add(d);
            return ok("departmentList", since(list, r.s("updateTime")));
        });
        s.route("app/department/getUserList.do", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : all("users")) if (has(u, "sysIds", r.platform)) list.add(o("dataId", str(u, "user_id"), "name", str(u, "user_name"), "phone", str(u, "user_phone"),
                    "departmentId", str(u, "departmentId"), "fullSpell", str(u, "fullSpell"), "simpleSpell", str(u, "simpleSpell"),
                    "orderId", str(u, "user_id"), "busId", r.platform, "isDelete", "0", "updateTime", str(u, "updateTime")));
            return ok("userList", since(list, r.s("updateTime")));
        });
    }

    static JsonObject fail(int code, String msg) {
        return o("result", code, "message", msg);
    }

    static JsonObject ok(Object... kv) {
        JsonObject j = o("result", 1);
        for (Map.Entry<String, JsonElement> e : o(kv).entrySet()) j.add(e.getKey(), e.getValue());
        return j;
    }

    // ---- account ----

    private Object login(Req r) {
        JsonObject u = find("users", "user_phone", r.s("phoneno", ""));
        if (u == null) return fail(4, "该手机号未注册");
        if ("2".equals(r.s("type"))) {
            if (!"1".equals(str(u, "pattern"))) return fail(7, "未设置手势密码");
            String key = str(u, "patternKey");
            return key.isEmpty() || !key.equals(r.s("password", "")) ? fail(5, "请使用手势密码登录") : session(r, u);
        }
        if (!str(u, "password").equals(r.s("password", ""))) return fail(2, "密码错误");
        return session(r, u);
    }

    String sentCode(String phone) {
        return codes.get(phone);
    }

    private Object confirmCode(Req r) {
        String phone = r.s("phoneno", "");
        if (phone.isEmpty() || !r.s("code", "").equals(codes.get(phone))) return fail(2, "验证码错误");
        codes.remove(phone);
        JsonObject u = find("users", "user_phone", phone);
        if (u == null) {
            String id = String.valueOf(nextId++);
            u = o("user_id", id, "", id, "user_phone", phone, "user_name", phone, "role", "1", "is_agreement", "0",
                    "user_score", "0", "user_regtime", now(), "user_picture", "@/img/user" + id + ".png",
                    "sysIds", arr(all("platforms").get(0).get("sysId")), "courses", new JsonObject(), "collects", new JsonObject());
            add("users", u);
        }
        if (r.s("password") != null) u.addProperty("password", r.s("password"));
        return session(r, u);
    }

    /** A fresh token with the user and the user's platforms, as login and password change answer. */
    private JsonObject session(Req r, JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "user_id"));
        JsonArray systems = new JsonArray();
        for (JsonObject p : all("platforms")) {
            if (!has(u, "sysIds", str(p, "sysId"))) continue;
            String path = str(p, "path");
            systems.add(o("sysId", str(p, "sysId"), "sysName", str(p, "sysName"), "sysPic", str(p, "sysPic"),
                    "sysRootPath", r.base().replaceAll("/$", "") + (path.isEmpty() ? "" : "/" + path)));
        }
        return ok("token", token, "user", userView(u), "userSyslist", systems, "message", "登录成功");
    }

    private static JsonObject userView(JsonObject u) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet()) if (!PRIVATE.contains(e.getKey())) v.add(e.getKey(), e.getValue());
        return v;
    }

    JsonObject userOf(String token) {
        return token == null || !tokens.containsKey(token) ? null : find("users", "user_id", tokens.get(token));
    }

    /** The platform a request is for: a path prefix naming one, else businessId/busId, else the user's first. */
    String platformOf(Req r) {
        String[] seg = r.path.split("/");
        for (JsonObject p : all("platforms")) {
            String path = str(p, "path"), id = str(p, "sysId");
            if (!path.isEmpty() && seg.length > 1 && seg[1].equals(path)) return id;
            if (id.equals(r.s("businessId")) || id.equals(r.s("busId"))) return id;
        }
        if (r.user != null && r.user.has("sysIds") && r.user.getAsJsonArray("sysIds").size() > 0) {
            return r.user.getAsJsonArray("sysIds").get(0).getAsString();
        }
        return str(all("platforms").get(0), "sysId");
    }

    /** Class hours of the materials finished this month, this year and in all (their material_classNum). */
    private Object classHours(Req r) {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        double m = 0, y = 0, sum = 0;
        for (JsonObject p : all("progress")) {
            if (!str(p, "user_id").equals(str(r.user, "user_id")) || !"1".equals(str(p, "iffinished"))) continue;
            JsonObject mat = material(str(p, "material_id"));
            double hours = mat == null ? 0 : dbl(mat, "material_classNum");
            String when = date(str(p, p.has("finish_time") ? "finish_time" : "update_time"));
            sum += hours;
            if (when.startsWith(month.substring(0, 4))) y += hours;
            if (when.startsWith(month)) m += hours;
        }
        return ok("data", o("month", fmt(m), "year", fmt(y), "sum", fmt(sum)));
    }

    // ---- courses ----

    /** Enabled courses of the request's platform. */
    List<JsonObject> visible(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : all("courses")) {
            if ("1".equals(str(c, "enabled")) && (!c.has("sysId") || str(c, "sysId").equals(r.platform))) list.add(c);
        }
        return list;
    }

    static boolean joined(JsonObject user, JsonObject c) {
        return user != null && has(user, "courses", str(c, "course_id"));
    }

    /** A course as the app reads it (C keys), with the caller's own state filled in. */
    JsonObject courseView(JsonObject c, JsonObject user) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.entrySet()) {
            if (!Arrays.asList("materials", "practices", "files", "creator").contains(e.getKey())) v.add(e.getKey(), e.getValue());
        }
        JsonArray practices = new JsonArray();
        for (JsonObject p : list(c, "practices")) practices.add(practiceView(p));
        v.addProperty("course_ifBuy", joined(user, c) ? "1" : "0");
        v.addProperty("course_ifCollect", user != null && has(user, "collects", str(c, "course_id")) ? "1" : "0");
        v.addProperty("course_user_num", String.valueOf(learners(c)));
        v.addProperty("course_totalClassNum", fmt(classNum(c)));
        v.addProperty("course_passClassNum", fmt(user == null ? 0 : passedClassNum(user, c)));
        v.addProperty("practice_num", String.valueOf(practices.size()));
        v.add("practice_list", practices);
        return v;
    }

    JsonObject practiceView(JsonObject p) {
        JsonObject v = o("practice_id", str(p, "practice_id"), "practice_name", str(p, "practice_name"),
                "practice_num", String.valueOf(p.getAsJsonArray("questions").size()), "practice_version", str(p, "practice_version"),
                "practice_url", "@/files/practice-" + str(p, "practice_id") + ".json");
        v.addProperty("practice_md5", md5(fileBytes("practice-" + str(p, "practice_id") + ".json")));
        return v;
    }

    int learners(JsonObject c) {
        int n = 0;
        for (JsonObject u : all("users")) if (joined(u, c)) n++;
        return n;
    }

    static double classNum(JsonObject c) {
        double n = 0;
        for (JsonObject m : list(c, "materials")) n += dbl(m, "material_classNum");
        return n;
    }

    double passedClassNum(JsonObject user, JsonObject c) {
        double n = 0;
        for (JsonObject m : list(c, "materials")) if (finished(user, str(m, "material_id"))) n += dbl(m, "material_classNum");
        return n;
    }

    boolean finished(JsonObject user, String materialId) {
        for (JsonObject p : all("progress")) {
            if (str(p, "user_id").equals(str(user, "user_id")) && str(p, "material_id").equals(materialId)) return "1".equals(str(p, "iffinished"));
        }
        return false;
    }

    JsonObject material(String id) {
        for (JsonObject c : all("courses")) {
            JsonObject m = findIn(c.getAsJsonArray("materials"), "material_id", id);
            if (m != null) return m;
        }
        return null;
    }

    /** Category/search list: filtered by name, tag (with its sub-tags) and price range, then sorted. */
    private Object planCourseList(Req r) {
        String name = r.s("query_name", ""), tag = r.s("tagId", "");
        Set<String> tags = new HashSet<>();
        if (!tag.isEmpty()) tags.addAll(subTags(tag));
        double min = dblOf(r.s("min"), 0), max = dblOf(r.s("max"), Double.MAX_VALUE);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : visible(r)) {
            if (!name.isEmpty() && !str(c, "course_name").contains(name)) continue;
            if (!tags.isEmpty() && noneOf(tags, str(c, "course_tag").split("[,;]"))) continue;
            if (r.s("query") != null && (dbl(c, "price") < min || dbl(c, "price") > max)) continue;
            hits.add(c);
        }
        String order = r.s("order", "0");
        String key = "1".equals(order) ? "price" : "2".equals(order) ? "course_user_num" : "create_time";
        Comparator<JsonObject> cmp = "course_user_num".equals(key) ? Comparator.comparingInt(this::learners)
                : "price".equals(key) ? Comparator.comparingDouble(c -> dbl(c, "price")) : Comparator.comparing(c -> str(c, "create_time"));
        hits.sort("1".equals(r.s("ifDesc", "1")) ? cmp.reversed() : cmp);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : hits) out.add(courseView(c, r.user));
        return ok("total_num", out.size(), "courseList", page(out, r.i("firstSize", 0), r.i("pageSize", 0)));
    }

    private static boolean noneOf(Set<String> tags, String[] courseTags) {
        for (String t : courseTags) if (tags.contains(t.trim())) return false;
        return true;
    }

    Set<String> subTags(String tag) {
        Set<String> out = new HashSet<>(Arrays.asList(tag));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject t : all("tags")) if (out.contains(str(t, "father_id")) && out.add(str(t, "tag_id"))) grew = true;
        }
        return out;
    }

    // ---- community ----

    private Object shares(Req r, Predicate<JsonObject> which) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject x : all("shares")) {
            if (!which.test(x)) continue;
            JsonArray pics = x.getAsJsonArray("picList");
            list.add(o("shareId", str(x, "shareId"), "title", str(x, "title"), "userName", str(x, "userName"), "date", str(x, "date"),
                    "pic", pics != null && pics.size() > 0 ? pics.get(0).getAsJsonObject().get("pic") : JsonNull.INSTANCE));
        }
        return ok("data", o("totalCount", list.size(), "shareList", page(list, r.i("firstSize", 0), r.i("pageSize", 0))));
    }

    private Object questions(Req r, Predicate<JsonObject> which) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject q : all("questions")) {
            if (!which.test(q)) continue;
            JsonObject v = q.deepCopy();
            v.remove("list");
            v.addProperty("status", has(r.user, "read", str(q, "questionId")));
            list.add(v);
        }
        return ok("data", o("total", list.size(), "list", page(list, r.i("firstSize", 0), r.i("pageSize", 0))));
    }

    private JsonObject message(JsonObject m, JsonObject user) {
        JsonObject v = m.deepCopy();
        JsonObject read = user == null ? null : user.getAsJsonObject("read");
        v.addProperty("state", read != null && read.has(str(m, "message_id")) ? str(read, str(m, "message_id")) : "0");
        return v;
    }

    // ---- plans ----

    private Object submitPlan(Req r) {
        String id = r.s("studyPlanId", "");
        JsonObject p = id.isEmpty() ? null : find("plans", "plan_id", id);
        if (!id.isEmpty() && p == null) return fail(3, "计划不存在");
        if (p == null) {
            p = o("plan_id", "p" + (nextId++), "creator", str(r.user, "user_id"), "create_time", now());
            add("plans", p);
        }
        p.addProperty("name", r.s("name", ""));
        p.addProperty("introduction", r.s("introduction", ""));
        p.addProperty("type", r.i("type", 1));
        p.addProperty("finishPlanNum", dblOf(r.s("finishPlanNum"), 100));
        p.addProperty("availableBegain", longOf(r.s("availableBegain")));
        p.addProperty("availableEnd", longOf(r.s("availableEnd")));
        p.addProperty("courses", r.s("courseList", ""));
        JsonElement users = r.body.get("userList");
        p.add("userList", users != null && users.isJsonArray() ? users : new JsonArray());
        return ok();
    }

    List<JsonObject> planCourses(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : str(p, "courses").split("[,;]")) {
            JsonObject c = find("courses", "course_id", id.trim());
            if (c != null) out.add(c);
        }
        return out;
    }

    // ---- exams ----

    double bestScore(JsonObject user, String examId) {
        double best = -1;
        for (JsonObject a : all("attempts")) {
            if (str(a, "user_id").equals(str(user, "user_id")) && str(a, "exam_id").equals(examId) && a.has("exam_score")) {
                best = Math.max(best, dbl(a, "exam_score"));
            }
        }
        return best;
    }

    static double totalScore(JsonObject exam) {
        double t = 0;
        for (JsonObject q : list(exam, "questions")) t += dbl(q, "score");
        return t;
    }

    // ---- files ----

    /** A file the data names, or a picture: one a user uploaded, else a generated placeholder. */
    Raw file(String name, boolean image) {
        if (uploads.containsKey(name)) return new Raw("image/png", uploads.get(name));
        byte[] b = fileBytes(name);
        if (b != null) return new Raw(name.endsWith(".json") ? "application/json" : name.endsWith(".html") ? "text/html;charset=utf-8"
                : "application/octet-stream", b);
        return image ? new Raw("image/png", StubServer.png(name)) : null;
    }

    /** Bytes of a named file: a practice or exam question file built from the data, else the data's "files" text, else a file in filesDir. */
    byte[] fileBytes(String name) {
        if (name == null) return null;
        if (name.startsWith("practice-") && name.endsWith(".json")) {
            String id = name.substring(9, name.length() - 5);
            for (JsonObject c : all("courses")) {
                JsonObject p = findIn(c.getAsJsonArray("practices"), "practice_id", id);
                if (p != null) return questionFile(p.getAsJsonArray("questions"));
            }
        }
        if (name.startsWith("exam-") && name.endsWith(".json")) {
            JsonObject e = find("exams", "exam_id", name.substring(5, name.length() - 5));
            if (e != null) return questionFile(e.getAsJsonArray("questions"));
        }
        JsonObject files = db.getAsJsonObject("files");
        if (files.has(name)) return str(files, name).getBytes(StandardCharsets.UTF_8);
        File file = new File(filesDir, name);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The practice file format JsonResponseParser.parseQuestionList reads. */
    static byte[] questionFile(JsonArray questions) {
        JsonArray out = new JsonArray();
        for (JsonElement q : questions) out.add(question(q.getAsJsonObject(), true));
        return StubServer.GSON.toJson(o("question_list", out)).getBytes(StandardCharsets.UTF_8);
    }

    /** A question as the app reads it; the options go into the question text. */
    static JsonObject question(JsonObject q, boolean withAnswer) {
        JsonObject v = o("question_id", str(q, "question_id"), "type", str(q, "type"), "question", str(q, "question"),
                "analysis", str(q, "analysis"), "score", str(q, "score"), "knowledge_id", str(q, "knowledge_id"));
        if (withAnswer) v.addProperty("answer", str(q, "answer"));
        return v;
    }

    static String md5(byte[] b) {
        if (b == null) return "";
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- JSON and data helpers ----

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : StubServer.GSON.toJsonTree(v));
        }
        return j;
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonObject obj(JsonObject o) {
        return o == null ? new JsonObject() : o.deepCopy();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        return (int) dbl(o, k);
    }

    static double dbl(JsonObject o, String k) {
        return dblOf(str(o, k), 0);
    }

    static double dblOf(String s, double def) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return def;
        }
    }

    static long longOf(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime();
            } catch (Exception e2) {
                return System.currentTimeMillis();
            }
        }
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A "yyyy-MM-dd ..." date from a stored time, which may be epoch milliseconds. */
    static String date(String t) {
        return t.matches("\\d{10,}") ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(t))) : t;
    }

    List<JsonObject> all(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return list(db, name);
    }

    static List<JsonObject> list(JsonObject o, String name) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(name)) for (JsonElement e : o.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    void add(String name, JsonElement item) {
        all(name);
        db.getAsJsonArray(name).add(item);
    }

    JsonObject find(String name, String key, String value) {
        return findIn(db.getAsJsonArray(name), key, value);
    }

    static JsonObject findIn(JsonArray a, String key, String value) {
        if (a == null || value == null) return null;
        for (JsonElement e : a) if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    /** Whether the array (or object) under name in o holds value. */
    static boolean has(JsonObject o, String name, String value) {
        if (o == null || !o.has(name)) return false;
        JsonElement e = o.get(name);
        if (e.isJsonObject()) return e.getAsJsonObject().has(value);
        for (JsonElement x : e.getAsJsonArray()) if (x.getAsString().equals(value)) return true;
        return false;
    }

    static JsonObject child(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonObject()) o.add(name, new JsonObject());
        return o.getAsJsonObject(name);
    }

    /** Adds (with the time) or removes id in the set object under name in o. */
    static void mark(JsonObject o, String name, String id, boolean on) {
        if (on) child(o, name).addProperty(id, now());
        else child(o, name).remove(id);
    }

    /** The page of items from offset first; size 0 (not sent) means all. */
    static JsonArray page(List<? extends JsonElement> items, int first, int size) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, first); i < items.size() && (size <= 0 || i < first + size); i++) a.add(items.get(i));
        return a;
    }

    static void sortBy(JsonArray a, String key) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        l.sort(Comparator.comparingDouble(e -> dbl(e.getAsJsonObject(), key)));
        while (a.size() > 0) a.remove(0);
        l.forEach(a::add);
    }

    /** Items changed after the given time (all when none is given). */
    static JsonArray since(List<JsonObject> items, String time) {
        JsonArray a = new JsonArray();
        for (JsonObject x : items) if (time == null || time.isEmpty() || longOf(str(x, "updateTime")) > longOf(time)) a.add(x);
        return a;
    }
}
