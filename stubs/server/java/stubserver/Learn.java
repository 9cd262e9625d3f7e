// Stand-in for the app's remote server: courses, practice, exams, study sync, plans, teachers and
// rankings (the util/HttpUtil paths of /work/tools/endpoints.md), on the data seeded from data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

class Learn extends Api {
    private final Set<String> paid = new HashSet<>();

    Learn(StubServer s, JsonObject data) {
        super(s, data);
        s.route("servlet/app/verifyToken", false, r -> ok("data", o("flag", r.user != null)));
        s.route("servlet/app/getCarousel", false, r -> ok("carousel_list", list("carousels", r)));
        s.route("servlet/app/getCourseTags", false, r -> {
            // Top-level tags ("0" in the seed) hang under the platform: the app's root tag id is the platform id.
            JsonArray out = new JsonArray();
            for (JsonElement e : list("tags", r)) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                if ("0".equals(str(t, "father_id"))) t.addProperty("father_id", r.platform);
                out.add(t);
            }
            return ok("tag_list", out);
        });
        // ---- courses ----
        s.route("servlet/app/getCourseById", false, r -> {
            JsonObject c = find("courses", "course_id", r.s("course_id"));
            return c == null ? fail(3, "课程不存在") : merge(ok(), courseView(c, r.user));
        });
        s.route("servlet/app/getCourseBasicList", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : all("courses")) {
                if (c.has("sysId") && !str(c, "sysId").equals(r.platform) || !newer(str(c, "update_time"), r.s("update_time"))) continue;
                out.add(o("course_id", str(c, "course_id"), "course_name", str(c, "course_name"), "course_teacher", str(c, "course_teacher"),
                        "teacher_id", str(c, "teacher_id"), "course_start_time", str(c, "course_start_time"), "course_end_time", str(c, "course_end_time"),
                        "labelStr", tagPath(str(c, "course_tag")), "course_totalClassNum", classNum(c), "course_pricture", str(c, "course_pricture"),
                        "course_tag", str(c, "course_tag"), "course_score", num(c, "course_score"), "enabled", str(c, "enabled"),
                        "course_type_name", str(c, "course_type_name"), "update_time", str(c, "update_time"), "isSecret", str(c, "isSecret"),
                        "course_user_num", learners(c), "price", dbl(c, "price"), "business_id", r.platform));
            }
            return ok("courseList", out);
        });
        s.route("servlet/app/getMyCourses", true, r -> ok("courseList", marks(r, "courses")));
        s.route("servlet/app/getLessonTypeCollects", true, r -> ok("collectList", marks(r, "collects")));
        s.route("servlet/app/getLessonTypeLogs", true, r -> {
            Map<String, String> latest = new HashMap<>();
            for (JsonObject p : mine("progress", r)) latest.merge(str(p, "course_id"), str(p, "update_time"), (a, b) -> a.compareTo(b) > 0 ? a : b);
            JsonArray out = new JsonArray();
            for (Map.Entry<String, String> e : latest.entrySet()) {
                JsonObject c = find("courses", "course_id", e.getKey());
                if (c != null && newer(e.getValue(), r.s("update_time"))) out.add(o("course_id", e.getKey(), "update_time", e.getValue(),
                        "course_passClassNum", fmt(passedClassNum(r.user, c))));
            }
            return ok("logList", out);
        });
        s.route("servlet/app/syncLessonLog", true, r -> ok());
        s.route("servlet/app/getCourseDetail", false, r -> {
            JsonObject c = find("courses", "course_id", r.s("course_id"));
            if (c == null) return fail(3, "课程不存在");
            JsonArray mats = new JsonArray(), exams = new JsonArray(), practices = new JsonArray();
            for (JsonObject m : list(c, "materials")) mats.add(materialView(m));
            for (JsonObject e : all("exams")) if (str(e, "exam_courseId").equals(str(c, "course_id"))) exams.add(examView(e, r.user));
            for (JsonObject p : list(c, "practices")) practices.add(practiceView(p));
            return ok("materialList", mats, "examList", exams, "practiceList", practices);
        });
        s.route("servlet/app/joinCourse", true, r -> {
            JsonObject c = find("courses", "course_id", r.s("course_id"));
            if (c == null) return fail(3, "课程不存在");
            if (dbl(c, "price") > 0 && !paid.contains(str(r.user, "user_id") + "/" + str(c, "course_id"))) return fail(6, "课程需购买");
            mark(r.user, "courses", str(c, "course_id"), true);
            return ok();
        });
        s.route("servlet/app/collectCourse", true, r -> {
            if (find("courses", "course_id", r.s("course_id")) == null) return fail(3, "课程不存在");
            mark(r.user, "collects", r.s("course_id"), !"0".equals(r.s("collect", "1")));
            return ok();
        });
        s.route("app/course/getCourseFiles.do", true, r -> {
            JsonObject c = find("courses", "course_id", r.s("courseId"));
            return c == null ? fail(3, "课程不存在") : ok("data", c.has("files") ? c.get("files") : new JsonArray());
        });
        s.route("servlet/app/getCourseComments", true, r -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject m : all("comments")) {
                if (!str(m, "course_id").equals(r.s("course_id"))) continue;
                JsonObject v = m.deepCopy();
                v.addProperty("is_permisson", String.valueOf(str(m, "user_id").equals(str(r.user, "user_id"))));
                list.add(v);
            }
            list.sort(Comparator.comparingDouble(e -> -dbl(e.getAsJsonObject(), "comment_date")));
            return ok("total_num", list.size(), "commentList", page(list, r.i("firstSize", 0), r.i("pageSize", 0)));
        });
        s.route("servlet/app/addCourseComment", true, r -> {
            JsonObject c = find("courses", "course_id", r.s("course_id"));
            if (c == null) return fail(3, "课程不存在");
            if (!joined(r.user, c)) return fail(6, "请先参加课程");
            add("comments", o("comment_id", "cm" + (nextId++), "course_id", str(c, "course_id"), "user_id", str(r.user, "user_id"),
                    "comment_author_name", str(r.user, "user_name"), "comment_author_picture", str(r.user, "user_picture"),
                    "comment_date", String.valueOf(System.currentTimeMillis()), "comment_star", Math.max(1, Math.min(5, r.i("comment_star", 5))), "comment_content", r.s("comment_content", "")));
            return ok();
        });
        s.route("servlet/app/deleteCourseComment", true, r -> {
            JsonObject m = find("comments", "comment_id", r.s("comment_id"));
            if (m == null || !str(m, "user_id").equals(str(r.user, "user_id"))) return fail(3, "无权删除");
            db.getAsJsonArray("comments").remove(m);
            return ok();
        });
        s.route("servlet/app/getCoursesHasPractice", true, r -> practiceCourses(r, false));
        s.route("servlet/app/getBuyedCoursesHasPractice", true, r -> practiceCourses(r, true));
        // ---- exams ----
        s.route("servlet/app/getUserExamList", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : myExams(r.user)) out.add(examView(e, r.user));
            return ok("examList", out);
        });
        s.route("servlet/app/getExam", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : myExams(r.user)) {
                double best = bestScore(r.user, str(e, "exam_id"));
                out.add(o("exam_id", str(e, "exam_id"), "exam_score", best < 0 ? "" : fmt(best),
                        "exam_state", best < 0 ? 0 : best >= dbl(e, "exam_pass_score") ? 1 : 2, "exam_remain_num", remaining(r.user, e)));
            }
            return ok("examScoreList", out);
        });
        s.route("servlet/app/getExamPaper", true, r -> {
            JsonObject e = find("exams", "exam_id", r.s("exam_id"));
            if (e == null) return fail(3, "考试不存在");
            if (remaining(r.user, e) <= 0) return fail(5, "考试次数已用完");
            String paper = "pp" + (nextId++);
            add("attempts", o("paper_id", paper, "exam_id", str(e, "exam_id"), "user_id", str(r.user, "user_id"),
                    "exam_starttime", now(), "start", System.currentTimeMillis()));
            JsonArray qs = new JsonArray();
            for (JsonObject q : list(e, "questions")) qs.add(question(q, true));
            return ok("paper_id", paper, "paper_name", str(e, "exam_name"), "start_time", now(), "questionList", qs);
        });
        s.route("servlet/app/submitExam", true, this::submitExam);
        s.route("servlet/app/getExamRanklist", true, r -> {
            Map<String, JsonObject> best = new HashMap<>();
            for (JsonObject a : all("attempts")) {
                if (!str(a, "exam_id").equals(r.s("exam_id")) || !a.has("exam_score")) continue;
                JsonObject b = best.get(str(a, "user_id"));
                if (b == null || dbl(a, "exam_score") > dbl(b, "exam_score")) best.put(str(a, "user_id"), a);
            }
            List<JsonObject> rows = new ArrayList<>(best.values());
            rows.sort(Comparator.comparingDouble((JsonObject a) -> -dbl(a, "exam_score")).thenComparingDouble(a -> dbl(a, "exam_time")));
            JsonArray out = new JsonArray();
            for (JsonObject a : rows) {
                JsonObject u = find("users", "user_id", str(a, "user_id"));
                out.add(o("ranking", out.size() + 1, "name", u == null ? "" : str(u, "user_name"), "score", str(a, "exam_score"),
                        "exam_time", str(a, "exam_time"), "finish_time", str(a, "finish_time")));
            }
            return ok("ranklist", out);
        });
        s.route("servlet/app/getExamLog", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : mine("attempts", r)) {
                if (!str(a, "exam_id").equals(r.s("exam_id")) || !a.has("exam_score")) continue;
                JsonObject e = find("exams", "exam_id", str(a, "exam_id"));
                out.add(o("exam_type", str(e, "exam_type"), "exam_score", str(a, "exam_score"), "exam_time", str(a, "exam_time"),
                        "paper_id", str(a, "paper_id"), "exam_starttime", str(a, "exam_starttime")));
            }
            return ok("examLoglist", out);
        });
        s.route("servlet/app/getCertList", true, r -> ok("certList", page(new ArrayList<>(mine("certs", r)), r.i("firstSize", 0), r.i("pageSize", 0))));
        s.route("servlet/app/getOrderList", true, r -> {
            List<JsonObject> orders = mine("orders", r);
            return ok("data", o("totalCount", orders.size(), "orderList", page(orders, r.i("firstSize", 0), r.i("pageSize", 0))));
        });
        // ---- study plans assigned to the user ----
        s.route("servlet/app/getStudyPlanLogByUser", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : all("plans")) if (inPlan(r.user, p)) out.add(planView(p, r.user));
            return ok("log_list", out);
        });
        s.route("servlet/app/getStudyPlanDetail", true, r -> {
            JsonObject p = find("plans", "plan_id", r.s("plan_id"));
            if (p == null || !inPlan(r.user, p)) return fail(4, "计划不存在");
            JsonArray courses = new JsonArray(), exams = new JsonArray();
            for (JsonObject c : planCourses(p)) {
                courses.add(courseView(c, r.user));
                for (JsonObject e : all("exams")) if (str(e, "exam_courseId").equals(str(c, "course_id"))) exams.add(examView(e, r.user));
            }
            return merge(ok("course_list", courses, "exam_list", exams), planView(p, r.user));
        });
        // ---- teachers ----
        s.route("servlet/app/getTeacherInfo", true, r -> {
            JsonObject u = r.s("teacher_id") == null ? r.user : null;
            for (JsonObject x : all("users")) if (x.has("teacher") && str(x.getAsJsonObject("teacher"), "teacher_id").equals(r.s("teacher_id"))) u = x;
            return u == null || !u.has("teacher") ? fail(4, "不是讲师") : merge(ok(), u.getAsJsonObject("teacher"));
        });
        s.route("servlet/app/updateTeacherInfo", true, this::updateTeacher);
        s.route("servlet/app/getCourseStudyLog", true, r -> {
            JsonObject c = find("courses", "course_id", r.s("course_id"));
            if (c == null) return fail(3, "课程不存在");
            JsonArray out = new JsonArray();
            for (JsonObject u : all("users")) if (joined(u, c)) out.add(o("user_name", str(u, "user_name"), "course_time", fmt(passedClassNum(u, c))));
            return ok("studyLogs", out);
        });
        s.route("servlet/app/getApproveList", true, r -> {
            if (!approver(r.user)) return fail(4, "无审核权限");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : all("courses")) if (str(c, "approved").equals(r.s("approved"))) out.add(courseView(c, r.user));
            out.sort(Comparator.comparing((JsonElement c) -> str(c.getAsJsonObject(), "create_time")));
            if ("1".equals(r.s("ifDesc"))) java.util.Collections.reverse(out);
            return ok("total_num", out.size(), "courseList", page(out, r.i("firstSize", 0), r.i("pageSize", 0)));
        });
        s.route("servlet/app/getApproveHistoryList", true, r -> {
            List<String> states = Arrays.asList(r.s("approved", "4;5").split(";"));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject h : all("approveHistory")) if (states.contains(str(h, "approved"))) out.add(h);
            return ok("total_num", out.size(), "approveHistoryList", page(out, r.i("firstSize", 0), r.i("pageSize", 0)));
        });
        s.route("servlet/app/deleteApproveHistory", true, r -> {
            if (!approver(r.user)) return fail(4, "无审核权限");
            for (String id : r.s("ids", "").split(";")) {
                JsonObject h = find("approveHistory", "courseApproveHistory_id", id);
                if (h != null) db.getAsJsonArray("approveHistory").remove(h);
            }
            return ok();
        });
        // ---- ranking and sync ----
        s.route("app/ranking/getRanking.do", true, this::ranking);
        s.route("servlet/app/syncUp", true, this::syncUp);
        s.route("servlet/app/syncDown", true, r -> {
            JsonArray mats = new JsonArray(), qs = new JsonArray();
            for (JsonObject p : mine("progress", r)) if (newer(str(p, "update_time"), r.s("update_time"))) {
                // The app keeps a material's sync time as epoch milliseconds (Synchronize.lastUpdateTime).
                JsonObject m = p.deepCopy();
                m.addProperty("update_time", millis(str(p, "update_time")));
                mats.add(m);
            }
            for (JsonObject q : mine("answerSync", r)) if (newer(str(q, "update_time"), r.s("update_time"))) qs.add(q);
            return ok("update_time", now(), "material_List", mats, "question_List", qs);
        });
        s.route("servlet/app/postException", false, r -> {
            add("exceptions", o("time", now(), "text", r.raw));
            return new Raw("text/plain", "1".getBytes());
        });
        s.route("webapp/mind.html", false, r -> file("mind.html", false));
        s.route("resources/mobileConfig/educloud/resource/help/InfoPolicy.html", false, r -> file("InfoPolicy.html", false));
        // ---- feedback (message/FeedbackActivity) ----
        s.route("servlet/app/addSuggestion", true, r -> {
            if (r.s("suggestion", "").trim().isEmpty()) return fail(3, "反馈内容为空");
            add("suggestions", o("user_id", str(r.user, "user_id"), "type", r.i("type", 1), "suggestion", r.s("suggestion"),
                    "picture", "", "reply", "", "create_time", now()));
            return ok();
        });
        s.route("servlet/app/getSuggestionList", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject x : mine("suggestions", r)) out.add(x);
            return ok("suggestionList", out);
        });
    }

    void markPaid(String userId, String courseId) {
        paid.add(userId + "/" + courseId);
    }

    // ---- courses ----

    private JsonArray list(String name, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject x : all(name)) if (!x.has("sysId") || str(x, "sysId").equals(r.platform)) out.add(x);
        return out;
    }

    /** The course's tag ids with their ancestors ("t1,t11"): the home page groups courses by the top-level ids in it. */
    private String tagPath(String tags) {
        List<String> out = new ArrayList<>();
        for (String id : tags.split("[,;]")) {
            for (JsonObject t = find("tags", "tag_id", id); t != null && !out.contains(str(t, "tag_id")); t = find("tags", "tag_id", str(t, "father_id"))) {
                out.add(0, str(t, "tag_id"));
            }
        }
        return String.join(",", out);
    }

    /** Course ids of the user's set (joined or collected) changed after update_time. */
    private JsonArray marks(Req r, String set) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : child(r.user, set).entrySet()) {
            if (newer(e.getValue().getAsString(), r.s("update_time"))) out.add(o("course_id", e.getKey(), "update_time", e.getValue()));
        }
        return out;
    }

    List<JsonObject> mine(String name, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : all(name)) if (str(x, "user_id").equals(str(r.user, "user_id"))) out.add(x);
        return out;
    }

    static String millis(String time) {
        try {
            return time.matches("\\d{10,}") ? time : String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
        } catch (Exception e) {
            return String.valueOf(System.currentTimeMillis());
        }
    }

    static boolean newer(String time, String since) {
        return since == null || since.isEmpty() || date(time).compareTo(date(since)) > 0;
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) if (!into.has(e.getKey())) into.add(e.getKey(), e.getValue());
        return into;
    }

    JsonObject materialView(JsonObject m) {
        JsonObject v = m.deepCopy();
        if (str(m, "material_url").isEmpty()) return v;
        String name = str(m, "material_url").substring(str(m, "material_url").lastIndexOf('/') + 1).split("\\?")[0];
        byte[] b = fileBytes(name);
        v.addProperty("material_download_url", str(m, "material_url"));
        v.addProperty("material_md5", md5(b));
        v.addProperty("material_size", String.valueOf(b == null ? 0 : b.length));
        return v;
    }

    private Object practiceCourses(Req r, boolean joinedOnes) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : visible(r)) if (!list(c, "practices").isEmpty() && joined(r.user, c) == joinedOnes) out.add(courseView(c, r.user));
        return ok("num", out.size(), "courseList", page(out, r.i("firstSize", 0), r.i("pageSize", 0)));
    }

    // ---- exams ----

    /** Exams of the user's joined courses, of the user's plans' courses, and exams tied to no course. */
    List<JsonObject> myExams(JsonObject user) {
        Set<String> courses = new HashSet<>(child(user, "courses").keySet());
        for (JsonObject p : all("plans")) if (inPlan(user, p)) for (JsonObject c : planCourses(p)) courses.add(str(c, "course_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : all("exams")) if (str(e, "exam_courseId").isEmpty() || courses.contains(str(e, "exam_courseId"))) out.add(e);
        return out;
    }

    JsonObject examView(JsonObject e, JsonObject user) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.entrySet()) if (en.getKey().startsWith("exam_")) v.add(en.getKey(), en.getValue());
        JsonObject c = find("courses", "course_id", str(e, "exam_courseId"));
        double best = user == null ? -1 : bestScore(user, str(e, "exam_id"));
        v.addProperty("exam_question_num", String.valueOf(list(e, "questions").size()));
        v.addProperty("exam_score", fmt(totalScore(e)));
        v.addProperty("exam_highestScore", best < 0 ? "0" : fmt(best));
        v.addProperty("exam_remain_num", String.valueOf(user == null ? num(e, "allow_num") : remaining(user, e)));
        v.addProperty("examCourseName", str(c, "course_name"));
        v.addProperty("course_teacher", str(c, "course_teacher"));
        return v;
    }

    int remaining(JsonObject user, JsonObject e) {
        int used = 0;
        for (JsonObject a : all("attempts")) if (str(a, "user_id").equals(str(user, "user_id")) && str(a, "exam_id").equals(str(e, "exam_id")) && a.has("exam_score")) used++;
        return Math.max(0, num(e, "allow_num") - used);
    }

    /**
     * Scores a paper: {token, paper_id, answers:[{question_id, answer}]} (answer as letters "AC" or as the
     * option bit mask "5"); a question scores only when the chosen options equal the right ones.
     */
    private Object submitExam(Req r) {
        JsonObject a = find("attempts", "paper_id", r.s("paper_id"));
        if (a == null || !str(a, "user_id").equals(str(r.user, "user_id"))) return fail(3, "试卷不存在");
        if (a.has("exam_score")) return fail(4, "试卷已提交");
        JsonObject e = find("exams", "exam_id", str(a, "exam_id"));
        Map<String, String> given = new HashMap<>();
        JsonElement answers = r.body.get("answers");
        if (answers != null && answers.isJsonArray()) for (JsonElement x : answers.getAsJsonArray()) {
            given.put(str(x.getAsJsonObject(), "question_id"), str(x.getAsJsonObject(), "answer"));
        }
        double score = 0;
        int right = 0;
        for (JsonObject q : list(e, "questions")) {
            if (given.containsKey(str(q, "question_id")) && mask(given.get(str(q, "question_id"))) == mask(str(q, "answer"))) {
                score += dbl(q, "score");
                right++;
            }
        }
        long seconds = (System.currentTimeMillis() - a.get("start").getAsLong()) / 1000;
        a.addProperty("exam_score", fmt(score));
        a.addProperty("exam_time", String.valueOf(seconds));
        a.addProperty("finish_time", now());
        boolean passed = score >= dbl(e, "exam_pass_score");
        if (passed && e.has("certName") && findCert(r.user, str(e, "certName")) == null) {
            add("certs", o("user_id", str(r.user, "user_id"), "certName", str(e, "certName"),
                    "gain", System.currentTimeMillis(), "status", "2"));
        }
        return ok("exam_score", fmt(score), "right_num", right, "exam_state", passed ? 1 : 2, "exam_remain_num", remaining(r.user, e));
    }

    private JsonObject findCert(JsonObject user, String name) {
        for (JsonObject c : all("certs")) if (str(c, "user_id").equals(str(user, "user_id")) && str(c, "certName").equals(name)) return c;
        return null;
    }

    /** Chosen options as a bit mask: letters (A = 1, B = 2, C = 4 ...) or a number that already is one. */
    static int mask(String answer) {
        String a = answer == null ? "" : answer.trim().toUpperCase();
        if (a.matches("\\d+")) return Integer.parseInt(a);
        int m = 0;
        for (char ch : a.toCharArray()) if (ch >= 'A' && ch <= 'Z') m |= 1 << (ch - 'A');
        return m;
    }

    // ---- plans ----

    boolean inPlan(JsonObject user, JsonObject p) {
        for (JsonElement m : p.getAsJsonArray("userList")) if (str(m.getAsJsonObject(), "phone").equals(str(user, "user_phone"))) return true;
        return false;
    }

    /** A plan as its learner sees it, with the learner's progress and rank among the plan's members. */
    JsonObject planView(JsonObject p, JsonObject user) {
        double total = 0, done = 0;
        int required = 0;
        for (JsonObject c : planCourses(p)) {
            total += classNum(c);
            done += passedClassNum(user, c);
            if (classNum(c) > 0 && passedClassNum(user, c) >= classNum(c)) required++;
        }
        int exams = 0, passedExams = 0;
        for (JsonObject e : all("exams")) if (("," + str(p, "courses") + ",").contains("," + str(e, "exam_courseId") + ",")) {
            exams++;
            if (bestScore(user, str(e, "exam_id")) >= dbl(e, "exam_pass_score")) passedExams++;
        }
        double need = dbl(p, "finishPlanNum");
        double progress = need == 0 ? 1 : Math.min(1, done / need);
        int rank = 1;
        for (JsonElement m : p.getAsJsonArray("userList")) {
            JsonObject other = find("users", "user_phone", str(m.getAsJsonObject(), "phone"));
            if (other == null || other == user) continue;
            double d = 0;
            for (JsonObject c : planCourses(p)) d += passedClassNum(other, c);
            if (d > done) rank++;
        }
        return o("plan_id", str(p, "plan_id"), "studyPlan_Log_id", str(p, "plan_id") + "-" + str(user, "user_id"), "name", str(p, "name"),
                "picture", p.has("picture") ? str(p, "picture") : "@/img/plan-" + str(p, "plan_id") + ".png", "introduction", str(p, "introduction"),
                "courses", String.valueOf(planCourses(p).size()), "exams", String.valueOf(exams), "planTotalNum", fmt(total),
                "minPeriodNum", fmt(need), "finishPeriodNum", fmt(done), "finished_requiredNum", String.valueOf(required),
                "finished_examNum", String.valueOf(passedExams), "ifFinishNum", progress >= 1 ? "1" : "0",
                "ifFinishExam", passedExams >= exams ? "1" : "0", "completed_progress", String.valueOf(progress),
                "plan_startTime", str(p, "availableBegain"), "plan_endTime", str(p, "availableEnd"), "create_time", str(p, "create_time"),
                "ranking", String.valueOf(rank), "finishDate", progress >= 1 ? String.valueOf(System.currentTimeMillis()) : "");
    }

    // ---- teachers ----

    static boolean approver(JsonObject user) {
        return user.has("teacher") && "1".equals(str(user.getAsJsonObject("teacher"), "can_approved"));
    }

    /** type 1 = base info; 2 work, 3 project, 4 certificate, 5 job title lists; mode 0 delete, 1 add, 2 edit. */
    private Object updateTeacher(Req r) {
        if (!r.user.has("teacher")) return fail(4, "不是讲师");
        JsonObject t = r.user.getAsJsonObject("teacher");
        int type = r.i("type", 1), mode = r.i("mode", 1);
        if (type == 1) {
            for (String k : new String[]{"teacher_name", "sex", "organization", "id_number", "introduction", "work_years", "picture"}) {
                if (r.s(k) != null) t.addProperty(k, r.s(k));
            }
            return ok();
        }
        String[] lists = {"workExperienceList", "projectExperienceList", "certificateList", "jobTitleList"};
        if (type < 2 || type > 5) return fail(3, "类型错误");
        if (!t.has(lists[type - 2])) t.add(lists[type - 2], new JsonArray());
        JsonArray items = t.getAsJsonArray(lists[type - 2]);
        JsonObject item = findIn(items, "id", r.s("id"));
        if (mode == 0 || mode == 2) {
            if (item == null) return fail(3, "记录不存在");
            if (mode == 0) {
                items.remove(item);
                return ok("id", r.s("id"));
            }
        } else {
            item = o("id", String.valueOf(nextId++));
            items.add(item);
        }
        for (String k : new String[]{"name", "title", "duty", "begin_time", "end_time", "picture", "remark"}) {
            if (r.s(k) != null) item.addProperty(k, r.s(k));
        }
        return ok("id", str(item, "id"));
    }

    // ---- ranking and sync ----

    /** Study time ranking: type "2" ranks within the user's department; cycle 1 = this year, 2 = this month, else all; users who hid themselves ("0") are left out of the list. */
    private Object ranking(Req r) {
        String cycle = r.s("cycle", "0");
        String month = new SimpleDateFormat("1".equals(cycle) ? "yyyy" : "yyyy-MM").format(new Date());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : all("users")) {
            if ("2".equals(r.s("type")) && !str(u, "departmentId").equals(str(r.user, "departmentId"))) continue;
            double seconds = 0;
            for (JsonObject p : all("progress")) {
                if (!str(p, "user_id").equals(str(u, "user_id"))) continue;
                String when = date(str(p, "update_time"));
                if (("1".equals(cycle) || "2".equals(cycle)) && !when.startsWith(month)) continue;
                seconds += dbl(p, "totalTime");
            }
            rows.add(o("user_id", str(u, "user_id"), "name", str(u, "user_name"), "pic", str(u, "user_picture"), "time", fmt(Math.round(seconds / 60.0))));
        }
        rows.sort(Comparator.comparingDouble(x -> -dbl(x, "time")));
        JsonArray out = new JsonArray();
        JsonObject self = null;
        for (JsonObject x : rows) {
            boolean hidden = "0".equals(str(find("users", "user_id", str(x, "user_id")), "is_att_rank"));
            x.addProperty("ranking", hidden ? "暂未上榜" : String.valueOf(out.size() + 1));
            if (str(x, "user_id").equals(str(r.user, "user_id"))) self = x;
            if (!hidden) out.add(x);
        }
        return ok("data", o("pic", str(r.user, "user_picture"), "selfRanking", self, "rankList", out));
    }

    /** Stores material progress (finished once the least study time is reached) and practice answers. */
    private Object syncUp(Req r) {
        for (Map.Entry<String, JsonElement> en : r.body.entrySet()) {
            if (!en.getValue().isJsonArray()) continue;
            for (JsonElement x : en.getValue().getAsJsonArray()) {
                if (!x.isJsonObject()) continue;
                JsonObject in = x.getAsJsonObject();
                if ("material_List".equals(en.getKey())) syncMaterial(r, in);
                else syncQuestion(r, in);
            }
        }
        return ok();
    }

    private void syncMaterial(Req r, JsonObject in) {
        JsonObject m = material(str(in, "material_id"));
        if (m == null) return;
        JsonObject p = null;
        for (JsonObject x : mine("progress", r)) if (str(x, "material_id").equals(str(in, "material_id"))) p = x;
        if (p == null) {
            p = o("user_id", str(r.user, "user_id"), "material_id", str(in, "material_id"), "totalTime", "0", "iffinished", "0");
            add("progress", p);
        }
        double before = dbl(p, "totalTime");
        for (Map.Entry<String, JsonElement> e : in.entrySet()) p.add(e.getKey(), e.getValue());
        // the whole study time (studiedHours), else the time studied since the last submit (recordTime) added up
        double total = in.has("totalTime") ? dbl(in, "totalTime") : in.has("studiedHours") ? Math.max(before, dbl(in, "studiedHours"))
                : before + dbl(in, "recordTime");
        p.addProperty("totalTime", fmt(total));
        for (JsonObject c : all("courses")) if (findIn(c.getAsJsonArray("materials"), "material_id", str(m, "material_id")) != null) {
            p.addProperty("course_id", str(c, "course_id"));
        }
        boolean done = "1".equals(str(in, "iffinished")) || "1".equals(str(p, "iffinished"))
                || dbl(m, "material_leastTime") > 0 && dbl(p, "totalTime") >= dbl(m, "material_leastTime");
        if (done && !p.has("finish_time")) p.addProperty("finish_time", now());
        p.addProperty("iffinished", done ? "1" : "0");
        if (!p.has("studyProgress")) p.addProperty("studyProgress", "0");
        p.addProperty("update_time", now());
    }

    private void syncQuestion(Req r, JsonObject in) {
        String id = str(in, "question_id");
        if (id.isEmpty()) return;
        JsonObject q = null;
        for (JsonObject x : mine("answerSync", r)) if (str(x, "question_id").equals(id)) q = x;
        if (q == null) {
            q = o("user_id", str(r.user, "user_id"), "question_id", id, "collectionState", "0", "answerState", "0", "selectedIndex", "0");
            add("answerSync", q);
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet()) q.add(e.getKey(), e.getValue());
        q.addProperty("update_time", now());
    }
}
