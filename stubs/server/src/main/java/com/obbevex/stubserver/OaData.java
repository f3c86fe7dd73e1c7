/*
 * Stand-in for the state and rules of the app's unreachable OA backend: users, tokens, approval
 * templates, applications with their approver steps, messages and comments, all in memory.
 * Request fields and answer field names are those the app's presenters send and its beans read.
 */
package com.obbevex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

/**
 * Every request goes through the synchronized call method, which looks up the token with need
 * (login excepted) and passes the path to one handler; handlers report failure by throwing Fail
 * with a code. Seed forms and steps, and later applications, steps, messages, comments and
 * attachments, all take ids from the shared counter seq. An application goes through submit, which
 * builds its steps and sends type 6 messages. Then advance opens the next step whose type is not
 * 2. Next, act or cancel mark approver records. Last, finish sets the final status. Lists come
 * newest first, in pages of PAGE_SIZE.
 */
final class OaData {
    static final int PAGE_SIZE = 10;

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }
    static final class Part {
        final String name, filename; final byte[] data;
        Part(String name, String filename, byte[] data) { this.name = name; this.filename = filename; this.data = data; }
    }
    static final class User { int id, deptId; String account, password, name, duty, headImg, sex, sexDesc, mobile, wxOpenid; List<String> roles; }
    static final class Dept { int id, manager, parentId; String title; }
    static final class Seed { List<User> users; List<Dept> departments; List<JsonObject> companies, groups; JsonObject version; }
    static final class Rec { String sts = "0", time; }
    static final class Step { int id; String type, pattern, position, time; final LinkedHashMap<Integer, Rec> recs = new LinkedHashMap<>(); }
    static final class Apply {
        int id, userId, cur; String num, title, approveId, approveName, time, urgent, company, sts = "0", endTime;
        final List<Map<String, Object>> forms = new ArrayList<>(), atts = new ArrayList<>(), comments = new ArrayList<>();
        final List<Step> steps = new ArrayList<>();
    }
    static final class Msg { int id, applyId, from, to, rank; String type, sts = "0", content, time; }

    private final Gson gson = new Gson();
    private final Path dir;
    private final Seed seed;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> types = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Apply> applies = new ArrayList<>();
    private final List<Msg> msgs = new ArrayList<>();
    private int seq = 1000;

    OaData(Path dir) throws IOException {
        this.dir = dir;
        try (InputStreamReader r = new InputStreamReader(OaData.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, Seed.class);
        }
        seed.users.forEach(u -> users.put(u.id, u));
        for (JsonObject g : seed.groups)
            for (JsonElement e : g.getAsJsonArray("oaApproveList")) {
                JsonObject t = e.getAsJsonObject();
                String id = t.get("id").getAsString();
                t.addProperty("oaApproveGroupId", g.get("id").getAsInt());
                for (JsonElement f : t.getAsJsonArray("forms")) {
                    fillForm(f.getAsJsonObject(), id);
                    if (f.getAsJsonObject().has("childForm"))
                        for (JsonElement c : f.getAsJsonObject().getAsJsonArray("childForm")) fillForm(c.getAsJsonObject(), id);
                }
                for (JsonElement s : t.getAsJsonArray("steps")) {
                    s.getAsJsonObject().addProperty("id", ++seq);
                    s.getAsJsonObject().addProperty("oaApproveId", id);
                }
                types.put(Integer.parseInt(id), t);
            }
    }

    private void fillForm(JsonObject f, String approveId) {
        String type = f.get("formType").getAsString();
        boolean pick = "34678".contains(type);
        f.addProperty("id", ++seq);
        f.addProperty("oaApproveId", approveId);
        def(f, "isMust", "0"); def(f, "formPrompt", pick ? "请选择" : "请输入"); def(f, "isAbstract", "0");
        def(f, "isPrint", "1"); def(f, "delSts", "0"); def(f, "formGroupId", ""); def(f, "formValue", "");
        if (pick && !"6".equals(type)) def(f, "formTimeFormat", "34".contains(type) ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
    }

    private static void def(JsonObject o, String k, String v) { if (!o.has(k)) o.addProperty(k, v); }

    synchronized void setVersion(int versionNumber, int isMust) {
        seed.version.addProperty("versionNumber", versionNumber);
        seed.version.addProperty("version", versionNumber / 100 + "." + versionNumber / 10 % 10 + "." + versionNumber % 10);
        seed.version.addProperty("isMust", isMust);
    }

    /** Answers one call under /erp/; returns the envelope's data or throws Fail. */
    synchronized Object call(String path, String token, Map<String, String> f, List<Part> files) throws IOException {
        switch (path) {
            case "app/login/toLogin": return login(f);
            case "app/login/outLogin": need(token); tokens.remove(token); return null;
            case "app/login/changePassword": return changePassword(need(token), f);
            case "oa/version/getRecord": need(token); return version(f);
            case "oa/work/getAppApproves": need(token); return approveGroups();
            case "oa/work/getApprove": return approve(need(token), f);
            case "oa/base/getListDepAndPeo": need(token); return tree(0);
            case "oa/base/getListData": need(token); return search(f);
            case "oa/message/getMessageList":
            case "oa/message/getMessageListByCondition": return messages(need(token), f);
            case "oa/record/getMyApplyList": return myApplies(need(token), f);
            case "oa/record/agreeApply": return act(need(token), f, "1");
            case "oa/record/refuseApply": return act(need(token), f, "-1");
            case "oa/record/cancelApply": return cancel(need(token), f);
            case "oa/record/addApproveUser": return addApproveUser(need(token), f);
            case "oa/work/submitApply": return submit(need(token), f, files);
            case "oa/record/getApplyDetails": return details(need(token), f);
            case "oa/record/addComment": return comment(need(token), f, files);
            default: throw new Fail(404, "接口不存在: " + path);
        }
    }

    private User need(String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id == null) throw new Fail(1001, "登录已过期");
        return users.get(id);
    }

    // ---- account

    private Object login(Map<String, String> f) {
        String account = f.get("account"), password = f.get("oldPassword");
        if (empty(account) || empty(password)) throw new Fail(400, "账号和密码不能为空");
        User u = users.values().stream().filter(x -> x.account.equals(account)).findFirst().orElse(null);
        if (u == null || !u.password.equals(password)) throw new Fail(401, "账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        List<Object> roles = new ArrayList<>();
        for (int i = 0; i < u.roles.size(); i++) roles.add(m("id", i + 1, "roleName", u.roles.get(i)));
        return m("id", u.id, "account", u.account, "name", u.name, "headImg", u.headImg, "deptName", dept(u.deptId).title,
                "duty", u.duty, "sex", u.sex, "sexDesc", u.sexDesc, "mobile", u.mobile, "wxOpenid", u.wxOpenid, "roleModels", roles, "token", token);
    }

    private Object changePassword(User me, Map<String, String> f) {
        String old = f.get("oldPassword"), pw = f.get("password");
        if (empty(old) || empty(pw)) throw new Fail(400, "密码不能为空");
        if (!me.account.equals(f.get("account"))) throw new Fail(403, "账号与登录用户不符");
        if (!me.password.equals(old)) throw new Fail(400, "原密码错误");
        me.password = pw;
        tokens.values().removeIf(id -> id == me.id);
        return "";
    }

    private Object version(Map<String, String> f) {
        if (empty(f.get("osType"))) throw new Fail(400, "osType 不能为空");
        if (!seed.version.get("osType").getAsString().equals(f.get("osType"))) throw new Fail(404, "没有该系统的版本记录");
        return seed.version;
    }

    // ---- organisation and templates

    private Dept dept(int id) { return seed.departments.stream().filter(d -> d.id == id).findFirst().orElseThrow(); }

    private User user(String id, String field) {
        User u = users.get(num(id, field));
        if (u == null) throw new Fail(400, field + " 用户不存在: " + id);
        return u;
    }

    private List<User> users(String ids, String field) {
        List<User> l = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) if (!id.isBlank()) l.add(user(id.trim(), field));
        return l;
    }

    /** The manager of the user's department, or of the next department up when the user manages it. */
    private User supervisor(User u) {
        for (Dept d = dept(u.deptId); ; d = dept(d.parentId)) {
            if (d.manager != u.id) return users.get(d.manager);
            if (d.parentId == 0) return null;
        }
    }

    private List<Object> tree(int parent) {
        List<Object> l = new ArrayList<>();
        for (Dept d : seed.departments)
            if (d.parentId == parent)
                l.add(m("id", d.id, "title", d.title, "manager", String.valueOf(d.manager), "parentId", String.valueOf(d.parentId),
                        "children", tree(d.id), "userVos", users.values().stream().filter(u -> u.deptId == d.id).map(this::userVo).collect(Collectors.toList())));
        return l;
    }

    private Map<String, Object> userVo(User u) { return m("id", String.valueOf(u.id), "name", u.name, "headImg", u.headImg, "position", u.duty); }

    private Object search(Map<String, String> f) {
        String name = f.get("name");
        if (name == null) throw new Fail(400, "name 不能为空");
        return users.values().stream().filter(u -> u.name.contains(name.trim()))
                .map(u -> m("id", u.id, "name", u.name, "headImg", u.headImg)).collect(Collectors.toList());
    }

    private Object approveGroups() {
        List<Object> l = new ArrayList<>();
        for (JsonObject g : seed.groups) {
            JsonArray list = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("oaApproveList")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.remove("forms"); t.remove("steps");
                list.add(t);
            }
            l.add(m("id", g.get("id").getAsInt(), "oaApproveGroupName", g.get("oaApproveGroupName").getAsString(), "oaApproveList", list));
        }
        return l;
    }

    private JsonObject type(String id) {
        JsonObject t = types.get(num(id, "oaApproveId"));
        if (t == null) throw new Fail(404, "审批类型不存在: " + id);
        return t;
    }

    private Object approve(User me, Map<String, String> f) {
        JsonObject t = type(f.get("id"));
        List<String> companyIds = Arrays.asList(t.get("oaApproveCompanys").getAsString().split(","));
        JsonArray steps = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("steps")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            String userType = str(s, "oaApproveUserType");
            List<User> l = new ArrayList<>();
            if ("2".equals(str(s, "oaApproveType")) || "1".equals(userType)) l = users(str(s, "oaApproveUserIds"), "oaApproveUserIds");
            else if ("2".equals(userType) || "4".equals(userType)) {
                int levels = "2".equals(userType) ? 1 : Integer.parseInt(str(s, "multipleChargeLevel"));
                for (User u = supervisor(me); u != null && l.size() < levels; u = supervisor(u)) l.add(u);
            }
            s.add("usersModelList", gson.toJsonTree(l.stream().map(u -> m("id", u.id, "name", u.name, "headImg", u.headImg)).collect(Collectors.toList())));
            s.addProperty("oaApproveUserIds", l.stream().map(u -> String.valueOf(u.id)).collect(Collectors.joining(",")));
            if ("1".equals(str(s, "selfChoiceType")))
                s.add("selfChoiceUsers", gson.toJsonTree(users(str(s, "selfChoiceOptionUsers"), "selfChoiceOptionUsers").stream().map(this::userVo).collect(Collectors.toList())));
            steps.add(s);
        }
        JsonArray forms = t.getAsJsonArray("forms").deepCopy();
        return m("companyModels", seed.companies.stream().filter(c -> companyIds.contains(c.get("id").getAsString())).collect(Collectors.toList()),
                "oaApproveFormList", forms, "oaApproveUsersList", steps);
    }

    // ---- applications

    private Object submit(User me, Map<String, String> f, List<Part> files) throws IOException {
        JsonObject form = json(f.get("oaRecordForm"), "oaRecordForm");
        JsonObject oa = form.has("oaApply") && form.get("oaApply").isJsonObject() ? form.getAsJsonObject("oaApply") : null;
        if (oa == null) throw new Fail(400, "oaApply 不能为空");
        JsonObject t = type(str(oa, "oaApproveId"));
        String company = str(oa, "applyBelongCompanyId");
        if (seed.companies.stream().noneMatch(c -> c.get("id").getAsString().equals(company))) throw new Fail(400, "请选择公司");
        JsonArray forms = form.has("oaApplyForms") ? form.getAsJsonArray("oaApplyForms") : new JsonArray();
        if (forms.size() == 0) throw new Fail(400, "表单不能为空");
        Apply a = new Apply();
        a.id = ++seq; a.userId = me.id; a.time = now(); a.company = company;
        a.approveId = t.get("id").getAsString(); a.approveName = t.get("oaApproveName").getAsString();
        a.num = "OA" + a.time.replaceAll("\\D", "").substring(0, 8) + a.id;
        a.title = empty(str(oa, "applyTitle")) ? me.name + "的" + a.approveName : str(oa, "applyTitle");
        a.urgent = "1".equals(str(oa, "applyUrgentLevel")) ? "1" : "0";
        for (JsonElement e : forms) {
            JsonObject x = e.getAsJsonObject();
            a.forms.add(m("id", ++seq, "oaApplyId", String.valueOf(a.id), "oaApproveId", a.approveId, "formTitle", str(x, "formTitle"),
                    "formValue", str(x, "formValue"), "isAbstract", str(x, "isAbstract"), "isPrint", str(x, "isPrint"), "addId", String.valueOf(me.id), "addTime", a.time));
        }
        for (JsonElement e : form.has("oaApplyApproveUsers") ? form.getAsJsonArray("oaApplyApproveUsers") : new JsonArray()) {
            JsonObject x = e.getAsJsonObject();
            Step s = new Step();
            s.id = ++seq; s.type = str(x, "oaApproveUserType"); s.pattern = str(x, "multipleApprovePattern"); s.time = a.time;
            if (!"1".equals(s.type) && !"2".equals(s.type)) throw new Fail(400, "oaApproveUserType 错误: " + s.type);
            for (User u : users(str(x, "oaApproveUserIds"), "oaApproveUserIds")) {
                Rec r = new Rec();
                if ("2".equals(s.type)) { r.sts = null; r.time = a.time; }
                s.recs.put(u.id, r);
            }
            if (!s.recs.isEmpty()) a.steps.add(s);
        }
        if (a.steps.stream().noneMatch(s -> "1".equals(s.type))) throw new Fail(400, "请选择审批人");
        for (Part p : files) a.atts.add(save(a, p, p.name.startsWith("file") ? "FILE" : "IMG", me));
        applies.add(a);
        for (Step s : a.steps)
            if ("2".equals(s.type)) for (int u : s.recs.keySet()) msg(a, "6", me.id, u, s.id, me.name + "的" + a.approveName + "申请抄送给您");
        advance(a, -1);
        return String.valueOf(a.id);
    }

    private Map<String, Object> save(Apply a, Part p, String kind, User me) throws IOException {
        int id = ++seq;
        String name = p.filename.replaceAll(".*[/\\\\]", ""), ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        if (!ext.matches("[A-Za-z0-9]{1,8}")) ext = "";
        String file = id + (ext.isEmpty() ? "" : "." + ext);
        Files.write(dir.resolve(file), p.data);
        return m("id", id, "oaApplyId", String.valueOf(a.id), "attachmentName", name, "attachmentUrl", "upload/" + file, "fileType", ext,
                "attachmentType", kind, "oaApproveId", a.approveId, "addId", String.valueOf(me.id), "addTime", now());
    }

    private Apply apply(String id) {
        int n = num(id, "oaApplyId");
        return applies.stream().filter(a -> a.id == n).findFirst().orElseThrow(() -> new Fail(404, "申请不存在: " + id));
    }

    /** Makes the next approver step after index from current and messages its approvers; none left = passed. */
    private void advance(Apply a, int from) {
        for (int i = from + 1; i < a.steps.size(); i++) {
            Step s = a.steps.get(i);
            if ("2".equals(s.type)) continue;
            a.cur = i;
            for (int u : s.recs.keySet()) msg(a, "2", a.userId, u, s.id, users.get(a.userId).name + "提交了" + a.approveName + "申请，请审批");
            return;
        }
        finish(a, "1");
    }

    private void finish(Apply a, String sts) {
        a.sts = sts; a.endTime = now();
        for (Msg x : msgs) if (x.applyId == a.id && "6".equals(x.type)) x.sts = sts;
    }

    // code 0: the action is no longer possible for this user; the details screen tells it and reloads
    private Step pending(Apply a, User me) {
        if (!"0".equals(a.sts)) throw new Fail(0, "该申请已结束");
        Step s = a.steps.get(a.cur);
        Rec r = s.recs.get(me.id);
        if (r == null || !"0".equals(r.sts)) throw new Fail(0, "当前不是您的审批节点");
        return s;
    }

    private void mark(Apply a, Step s, int user, String sts) {
        Rec r = s.recs.get(user);
        r.sts = sts;
        if (sts.equals("1") || sts.equals("-1")) r.time = now();
        for (Msg x : msgs) if (x.applyId == a.id && x.rank == s.id && x.to == user && "2".equals(x.type) && "0".equals(x.sts)) x.sts = sts;
    }

    private Object act(User me, Map<String, String> f, String sts) {
        Apply a = apply(f.get("oaApplyId"));
        Step s = pending(a, me);
        mark(a, s, me.id, sts);
        if (sts.equals("-1") || "2".equals(s.pattern))
            for (Map.Entry<Integer, Rec> e : s.recs.entrySet()) if ("0".equals(e.getValue().sts)) mark(a, s, e.getKey(), sts.equals("1") ? "2" : "-2");
        if (sts.equals("-1")) finish(a, "-1");
        else if (s.recs.values().stream().noneMatch(r -> "0".equals(r.sts))) advance(a, a.cur);
        msg(a, "5", me.id, a.userId, s.id, me.name + (sts.equals("1") ? "同意了" : "拒绝了") + "您的" + a.approveName + "申请"
                + ("1".equals(a.sts) ? "，审批通过" : "-1".equals(a.sts) ? "，审批不通过" : "")).sts = sts;
        return null;
    }

    private Object cancel(User me, Map<String, String> f) {
        Apply a = apply(f.get("oaApplyId"));
        if (a.userId != me.id) throw new Fail(0, "只有申请人可以撤回");
        if (!"0".equals(a.sts)) throw new Fail(0, "该申请已结束，不能撤回");
        for (Step s : a.steps)
            for (Map.Entry<Integer, Rec> e : s.recs.entrySet()) if ("0".equals(e.getValue().sts)) mark(a, s, e.getKey(), "-3");
        finish(a, "-3");
        return null;
    }

    /** The current approver adds a temporary approver after the current step and passes the application on. */
    private Object addApproveUser(User me, Map<String, String> f) {
        Apply a = apply(f.get("oaApplyId"));
        pending(a, me);
        User add = user(f.get("addId"), "addId");
        if (add.id == me.id) throw new Fail(0, "不能添加自己为临时审批人");
        Step t = new Step();
        t.id = ++seq; t.type = "3"; t.position = f.get("position"); t.time = now();
        t.recs.put(add.id, new Rec());
        a.steps.add(a.cur + 1, t);
        return act(me, f, "1");
    }

    private Object comment(User me, Map<String, String> f, List<Part> files) throws IOException {
        JsonObject c = json(f.get("oaApplyComment"), "oaApplyComment");
        Apply a = apply(str(c, "oaApplyId"));
        if (empty(str(c, "commentText"))) throw new Fail(400, "请输入评论内容");
        List<String> urls = new ArrayList<>();
        for (Part p : files) urls.add((String) save(a, p, "IMG", me).get("attachmentUrl"));
        Map<String, Object> m = m("id", String.valueOf(++seq), "oaApproveId", str(c, "oaApproveId"), "oaApplyId", String.valueOf(a.id),
                "fromUserId", String.valueOf(me.id), "fromUserName", me.name, "toUserId", str(c, "toUserId"), "toUserName", str(c, "toUserName"),
                "commentText", str(c, "commentText"), "commentTime", now(), "comentImgsUrl", String.join(",", urls),
                "commentTitle", me.name + " 评论", "headImg", me.headImg);
        a.comments.add(m);
        return m.get("id");
    }

    private Object details(User me, Map<String, String> f) {
        Apply a = apply(f.get("id"));
        User applicant = users.get(a.userId);
        List<Object> flow = new ArrayList<>();
        flow.add(m("id", 0, "oaApproveUserType", "0", "oaApplyId", String.valueOf(a.id), "oaApproveId", a.approveId, "approveRank", "0",
                "oaApproveUserIds", String.valueOf(a.userId), "usersModelList", List.of(flowUser(a, applicant, "1", a.time, "0"))));
        for (Step s : a.steps)
            flow.add(m("id", s.id, "oaApproveUserType", s.type, "oaApplyId", String.valueOf(a.id), "oaApproveId", a.approveId, "approveRank", String.valueOf(s.id),
                    "oaApproveUserIds", s.recs.keySet().stream().map(String::valueOf).collect(Collectors.joining(",")), "multipleApprovePattern", s.pattern,
                    "approveUserType", s.position, "addTime", s.time,
                    "usersModelList", s.recs.entrySet().stream().map(e -> flowUser(a, users.get(e.getKey()), e.getValue().sts, e.getValue().time, String.valueOf(s.id))).collect(Collectors.toList())));
        return m("oaApply", applyInfo(a), "oaApplyForms", a.forms, "oaApplyApproveUsers", flow, "commentList", a.comments,
                "images", a.atts.stream().filter(x -> "IMG".equals(x.get("attachmentType"))).collect(Collectors.toList()),
                "files", a.atts.stream().filter(x -> "FILE".equals(x.get("attachmentType"))).collect(Collectors.toList()));
    }

    private Map<String, Object> flowUser(Apply a, User u, String sts, String time, String rank) {
        return m("id", u.id, "name", u.name, "headImg", u.headImg, "duty", u.duty, "oaApplyApproveRecord",
                m("oaApplyId", String.valueOf(a.id), "oaApproveId", a.approveId, "approveUserId", String.valueOf(u.id), "approveSts", sts, "approveTime", time, "approveUserRankId", rank));
    }

    private Map<String, Object> applyInfo(Apply a) {
        User u = users.get(a.userId);
        return m("id", a.id, "applyId", a.id, "applyNum", a.num, "applyTitle", a.title, "applyUserId", String.valueOf(a.userId), "oaApproveId", a.approveId,
                "applyTime", a.time, "applyUrgentLevel", a.urgent, "applyBelongCompanyId", a.company, "applySts", a.sts, "applyEndTime", a.endTime,
                "name", u.name, "headImg", u.headImg);
    }

    private List<Map<String, Object>> abstractForms(Apply a) {
        List<Map<String, Object>> l = a.forms.stream().filter(x -> "1".equals(x.get("isAbstract"))).collect(Collectors.toList());
        return l.isEmpty() ? a.forms.subList(0, Math.min(3, a.forms.size())) : l;
    }

    // ---- messages and lists

    private Msg msg(Apply a, String type, int from, int to, int rank, String content) {
        Msg x = new Msg();
        x.id = ++seq; x.applyId = a.id; x.type = type; x.from = from; x.to = to; x.rank = rank; x.content = content; x.time = now();
        msgs.add(x);
        return x;
    }

    private static boolean match(String filter, String value) { return empty(filter) || filter.equals(value); }

    private Object messages(User me, Map<String, String> f) {
        int page = page(f);
        String undo = String.valueOf(msgs.stream().filter(x -> x.to == me.id && "2".equals(x.type) && "0".equals(x.sts)).count());
        String sts = f.get("msgSts");
        List<Object> l = new ArrayList<>();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            Msg x = msgs.get(i);
            Apply a = apply(String.valueOf(x.applyId));
            if (x.to != me.id || !match(f.get("msgType"), x.type) || !match(f.get("applyUrgentLevel"), a.urgent) || !match(f.get("applySts"), a.sts)
                    || !("20".equals(sts) ? !"0".equals(x.sts) : match(sts, x.sts))) continue;
            User from = users.get(x.from);
            String company = seed.companies.stream().filter(c -> c.get("id").getAsString().equals(a.company)).map(c -> c.get("companyName").getAsString()).findFirst().orElse("");
            l.add(m("undoCount", undo, "oaApplyFormList", abstractForms(a), "message", m("id", x.id, "applyId", a.id, "msgType", x.type,
                    "msgTypeId", a.approveId, "fromUserId", String.valueOf(x.from), "toUserId", String.valueOf(x.to), "msgContent", x.content,
                    "msgProduceTime", x.time, "msgSts", x.sts, "msgRecordId", String.valueOf(a.id), "approveName", a.approveName, "name", from.name,
                    "rankId", String.valueOf(x.rank), "headImg", from.headImg, "companyId", a.company, "companyName", company,
                    "applyUrgentLevel", a.urgent, "msgTitle", a.title)));
        }
        return page(l, page);
    }

    private Object myApplies(User me, Map<String, String> f) {
        int page = page(f);
        List<Object> l = new ArrayList<>();
        for (int i = applies.size() - 1; i >= 0; i--) {
            Apply a = applies.get(i);
            if (a.userId == me.id && match(f.get("applyUrgentLevel"), a.urgent) && match(f.get("applySts"), a.sts) && match(f.get("msgSts"), a.sts) && match(f.get("msgType"), "2"))
                l.add(m("oaApply", applyInfo(a), "oaApplyFormList", abstractForms(a)));
        }
        return page(l, page);
    }

    private static int page(Map<String, String> f) {
        int p = empty(f.get("page")) ? 1 : num(f.get("page"), "page");
        if (p < 1) throw new Fail(400, "page 从 1 开始");
        return p;
    }

    private static List<Object> page(List<Object> l, int page) {
        int from = Math.min(l.size(), (page - 1) * PAGE_SIZE);
        return l.subList(from, Math.min(l.size(), from + PAGE_SIZE));
    }

    // ---- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(String s, String field) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(400, field + " 参数错误: " + s);
        }
    }

    private static JsonObject json(String s, String field) {
        try {
            return JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, field + " 不是有效的 JSON");
        }
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
