// Stand-in for the app's API server: device, record, pressure and repair endpoints.
package stub.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import stub.server.Http.Reply;
import stub.server.Http.Request;

final class DeviceApi {
    private static final String[] REPAIR_STATUS = {"", "报修中", "已派单", "处理中", "已解除"};

    private final Store store;
    private final FileApi files;

    DeviceApi(Store store, FileApi files) {
        this.store = store;
        this.files = files;
    }

    // ---- views -------------------------------------------------------------------------------

    private Map<String, Object> alarm(String key) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("key", key);
        String val = store.seed.alarmStates == null ? null : store.seed.alarmStates.get(key);
        a.put("val", val != null ? val : ("6".equals(key) ? "正常" : "7".equals(key) ? "离线" : "报警"));
        return a;
    }

    private static String stateKey(Seed.Device d) {
        if ("offline".equals(d.state)) {
            return "7";
        }
        if ("alarm".equals(d.state)) {
            return d.alarmKey == null ? "1" : d.alarmKey;
        }
        return "6";
    }

    private static String position(Seed.Device d) {
        return nz(d.city) + nz(d.district) + nz(d.community) + nz(d.address);
    }

    private static String shortAddress(Seed.Device d) {
        return nz(d.district) + nz(d.community) + nz(d.address);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** ItemDeviceNewBean */
    private Map<String, Object> deviceView(Seed.Device d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceId", d.deviceId);
        m.put("deviceLat", d.lat);
        m.put("deviceLng", d.lng);
        m.put("address", d.address);
        m.put("installDate", d.installDate);
        m.put("temperature", d.temperature);
        m.put("inStress", d.type == 1 ? d.inStress : "暂无");
        m.put("outStress", d.type == 1 ? d.outStress : "暂无");
        m.put("prbName", d.stationName);
        m.put("valveStatus", d.type == 2 ? d.valveStatus : "无阀门");
        m.put("alarm", alarm(stateKey(d)));
        m.put("backPic", files.pictureUrl(d.backPic));
        m.put("pressSensor", d.pressSensor);
        m.put("type", d.type);
        m.put("prbId", d.prbId);
        List<String> alarmType = new ArrayList<>();
        if ("alarm".equals(d.state) && d.alarmTypes != null) {
            alarmType.addAll(d.alarmTypes);
        }
        m.put("alarmType", alarmType);
        m.put("position", position(d));
        return m;
    }

    /** SearchResultItemResBean */
    private Map<String, Object> searchItem(Seed.Device d, String time, String alarmKey) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("address", shortAddress(d));
        m.put("time", time);
        m.put("deviceId", d.deviceId);
        m.put("alarm", alarm(alarmKey));
        m.put("prbName", d.stationName);
        m.put("prbId", d.prbId);
        m.put("deviceLat", d.lat);
        m.put("deviceLng", d.lng);
        return m;
    }

    // ---- access and paging -------------------------------------------------------------------

    /** The project a request may see, or a failure reply in {@code fail[0]}. */
    private Seed.Project resolveProject(String userPhone, String projectId, Reply[] fail) {
        Seed.User user = store.userByPhone(userPhone);
        if (user == null) {
            fail[0] = Reply.fail("用户不存在");
            return null;
        }
        if (Http.empty(projectId)) {
            if (user.projectIds.isEmpty()) {
                fail[0] = Reply.fail("该用户暂无项目");
                return null;
            }
            projectId = user.projectIds.get(0);
        }
        Seed.Project project = store.project(projectId);
        if (project == null) {
            fail[0] = Reply.fail("项目不存在");
            return null;
        }
        if (!user.projectIds.contains(project.projectId)) {
            fail[0] = Reply.fail("无权查看该项目");
            return null;
        }
        return project;
    }

    /** page (from 1) and size from the query; null when they are missing or wrong. */
    private static int[] paging(Request req) {
        try {
            int page = Integer.parseInt(req.query.getOrDefault("page", "1"));
            int size = Integer.parseInt(req.query.getOrDefault("size", "20"));
            if (page < 1 || size < 1 || size > 200) {
                return null;
            }
            return new int[]{page, size};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static <T> List<T> page(List<T> all, int[] paging) {
        int from = (paging[0] - 1) * paging[1];
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + paging[1])));
    }

    private static Map<String, Object> listData(List<?> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    // ---- project level -----------------------------------------------------------------------

    /** device/info */
    Reply info(Request req) {
        JsonObject body = req.json();
        synchronized (store) {
            Reply[] fail = new Reply[1];
            Seed.Project project = resolveProject(Http.str(body, "userPhone"), Http.str(body, "projectId"), fail);
            if (project == null) {
                return fail[0];
            }
            List<Object> normal = new ArrayList<>();
            List<Object> offline = new ArrayList<>();
            List<Object> alarm = new ArrayList<>();
            for (Seed.Device d : store.devicesOf(project.projectId)) {
                if ("offline".equals(d.state)) {
                    offline.add(deviceView(d));
                } else if ("alarm".equals(d.state)) {
                    alarm.add(deviceView(d));
                } else {
                    normal.add(deviceView(d));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("topic", project.topic);
            data.put("projectName", project.projectName);
            data.put("projectId", project.projectId);
            data.put("telephone", project.telephone);
            data.put("alarmList", alarm);
            data.put("offlineList", offline);
            data.put("normalList", normal);
            return Reply.ok(data);
        }
    }

    /** device/getwindow */
    Reply window(Request req) {
        JsonObject body = req.json();
        synchronized (store) {
            Reply[] fail = new Reply[1];
            Seed.Project project = resolveProject(Http.str(body, "userPhone"), Http.str(body, "projectId"), fail);
            if (project == null) {
                return fail[0];
            }
            int alarm = 0;
            int offline = 0;
            List<Seed.Device> all = store.devicesOf(project.projectId);
            for (Seed.Device d : all) {
                if ("alarm".equals(d.state)) {
                    alarm++;
                } else if ("offline".equals(d.state)) {
                    offline++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("alarmCount", alarm);
            data.put("allCount", all.size());
            data.put("offLineCount", offline);
            return Reply.ok(data);
        }
    }

    /** device/project/{userPhone} */
    Reply projects(Request req) {
        String phone = req.segments[2];
        synchronized (store) {
            Seed.User user = store.userByPhone(phone);
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            List<Object> list = new ArrayList<>();
            for (String id : user.projectIds) {
                Seed.Project p = store.project(id);
                if (p != null) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("projectId", p.projectId);
                    m.put("projectName", p.projectName);
                    list.add(m);
                }
            }
            return Reply.ok(list);
        }
    }

    /** device/getalarm: the project's alarm records, newest first. */
    Reply recentAlarms(Request req) {
        int[] paging = paging(req);
        if (paging == null) {
            return Reply.fail("分页参数错误");
        }
        JsonObject body = req.json();
        synchronized (store) {
            Reply[] fail = new Reply[1];
            Seed.Project project = resolveProject(Http.str(body, "userPhone"), Http.str(body, "projectId"), fail);
            if (project == null) {
                return fail[0];
            }
            List<Object[]> events = new ArrayList<>();
            for (Seed.Device d : store.devicesOf(project.projectId)) {
                for (Seed.AlarmRecord a : d.alarms) {
                    events.add(new Object[]{d, a});
                }
            }
            events.sort(Comparator.comparing((Object[] e) -> ((Seed.AlarmRecord) e[1]).time).reversed());
            List<Object> items = new ArrayList<>();
            for (Object[] e : page(events, paging)) {
                Seed.AlarmRecord a = (Seed.AlarmRecord) e[1];
                items.add(searchItem((Seed.Device) e[0], a.time, String.valueOf(a.typeKey)));
            }
            return Reply.ok(items);
        }
    }

    /** device/getdetails: listType "1" offline devices, "2" all devices. */
    Reply details(Request req) {
        int[] paging = paging(req);
        if (paging == null) {
            return Reply.fail("分页参数错误");
        }
        JsonObject body = req.json();
        String listType = Http.str(body, "listType");
        if (!"1".equals(listType) && !"2".equals(listType)) {
            return Reply.fail("列表类型错误");
        }
        synchronized (store) {
            Reply[] fail = new Reply[1];
            Seed.Project project = resolveProject(Http.str(body, "userPhone"), Http.str(body, "projectId"), fail);
            if (project == null) {
                return fail[0];
            }
            List<Seed.Device> chosen = new ArrayList<>();
            for (Seed.Device d : store.devicesOf(project.projectId)) {
                if ("2".equals(listType) || "offline".equals(d.state)) {
                    chosen.add(d);
                }
            }
            List<Object> items = new ArrayList<>();
            for (Seed.Device d : page(chosen, paging)) {
                items.add(searchItem(d, d.lastTime, stateKey(d)));
            }
            return Reply.ok(items);
        }
    }

    /** device/demand: form fields userPhone, projectId, keyWord, keyType (1 number, 2 community, 3 address, 4 station). */
    Reply search(Request req) {
        Map<String, String> form = req.form();
        String keyWord = form.get("keyWord");
        int keyType;
        try {
            keyType = Integer.parseInt(form.getOrDefault("keyType", ""));
        } catch (NumberFormatException e) {
            return Reply.fail("搜索类型错误");
        }
        if (keyType < 1 || keyType > 4) {
            return Reply.fail("搜索类型错误");
        }
        if (Http.empty(keyWord)) {
            return Reply.fail("请输入搜索关键字");
        }
        String needle = keyWord.trim().toLowerCase();
        synchronized (store) {
            Reply[] fail = new Reply[1];
            Seed.Project project = resolveProject(form.get("userPhone"), form.get("projectId"), fail);
            if (project == null) {
                return fail[0];
            }
            List<Object> items = new ArrayList<>();
            for (Seed.Device d : store.devicesOf(project.projectId)) {
                String field;
                switch (keyType) {
                    case 1:
                        field = d.deviceId;
                        break;
                    case 2:
                        field = d.community;
                        break;
                    case 3:
                        field = position(d);
                        break;
                    default:
                        field = d.stationName;
                        break;
                }
                if (field != null && field.toLowerCase().contains(needle)) {
                    items.add(searchItem(d, d.lastTime, stateKey(d)));
                }
            }
            return Reply.ok(items);
        }
    }

    // ---- one device --------------------------------------------------------------------------

    /** device/getinfobyid/{id} and device/details/{id} */
    Reply device(Request req) {
        synchronized (store) {
            Seed.Device d = store.device(req.segments[2]);
            if (d == null) {
                return Reply.fail("设备不存在");
            }
            return Reply.ok(deviceView(d));
        }
    }

    /** device/control: closes the valve of a type 2 device. */
    Reply control(Request req) {
        JsonObject body = req.json();
        String phone = Http.str(body, "userPhone");
        String deviceId = Http.str(body, "deviceId");
        synchronized (store) {
            Seed.Device d = store.device(deviceId);
            if (d == null) {
                return Reply.fail("设备不存在");
            }
            Seed.User user = store.userByPhone(phone);
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if (!user.projectIds.contains(d.projectId)) {
                return Reply.fail("无权操作该设备");
            }
            if (d.type != 2) {
                return Reply.fail("该设备没有可控阀门");
            }
            if ("offline".equals(d.state)) {
                return Reply.fail("设备离线，无法关阀");
            }
            if ("关闭".equals(d.valveStatus)) {
                return Reply.fail("阀门已关闭");
            }
            d.valveStatus = "关闭";
            Seed.ValveRecord record = new Seed.ValveRecord();
            record.created = Store.now();
            record.opType = 3;
            d.closeValves.add(0, record);
            ApiServer.log("valve of " + d.deviceId + " closed by " + user.phone);
            return Reply.ok("关阀指令已下发", null);
        }
    }

    /** device/alarm/list/{deviceId} */
    Reply alarmList(Request req) {
        return recordList(req, d -> d.alarms, (d, a) -> {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("key", a.typeKey);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", a.status);
            m.put("alarmTime", a.time);
            m.put("type", type);
            m.put("temperature", a.temperature);
            m.put("mev", a.mev);
            m.put("inStress", a.inStress);
            m.put("outStress", a.outStress);
            return m;
        });
    }

    /** One page of a device's records (device id in the fourth path part), each shown by view. */
    private <T> Reply recordList(Request req, Function<Seed.Device, List<T>> records,
                                 BiFunction<Seed.Device, T, Map<String, Object>> view) {
        int[] paging = paging(req);
        if (paging == null) {
            return Reply.fail("分页参数错误");
        }
        synchronized (store) {
            Seed.Device d = store.device(req.segments[3]);
            if (d == null) {
                return Reply.fail("设备不存在");
            }
            List<Object> items = new ArrayList<>();
            for (T record : page(records.apply(d), paging)) {
                items.add(view.apply(d, record));
            }
            return Reply.ok(listData(items));
        }
    }

    /** device/repair/list/{deviceId} */
    Reply repairList(Request req) {
        return recordList(req, d -> d.repairs, this::repairView);
    }

    /** RepairRecordBean */
    private Map<String, Object> repairView(Seed.Device d, Seed.RepairRecord r) {
        List<String> reasons = new ArrayList<>();
        for (String id : r.typeIds) {
            String text = store.repairTypeText(id);
            reasons.add(text != null ? text : id);
        }
        Seed.User reporter = store.userByPhone(r.reporter);
        int st = Math.max(1, Math.min(4, r.statusType));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", REPAIR_STATUS[st]);
        m.put("statusType", st);
        m.put("spendTime", spendTime(r.repairTime, r.handleTime));
        m.put("repairTime", r.repairTime);
        m.put("handleTime", r.handleTime);
        m.put("title", d.stationName + "报修");
        m.put("repairReason", String.join("、", reasons));
        m.put("repairPic", files.pictureUrl(r.pic));
        m.put("dealResult", r.dealResult);
        m.put("repairName", reporter != null ? reporter.name : r.reporter);
        m.put("dealName", r.dealName);
        m.put("dealTel", r.dealTel);
        m.put("dealType", r.dealType);
        m.put("id", r.id);
        m.put("type", String.join(",", r.typeIds));
        m.put("content", r.description);
        return m;
    }

    private static String spendTime(String from, String to) {
        if (Http.empty(from) || Http.empty(to)) {
            return "--";
        }
        try {
            long minutes = java.time.Duration.between(LocalDateTime.parse(from, Store.TIME),
                    LocalDateTime.parse(to, Store.TIME)).toMinutes();
            if (minutes < 60) {
                return minutes + "分钟";
            }
            return (minutes / 60) + "小时" + (minutes % 60) + "分钟";
        } catch (RuntimeException e) {
            return "--";
        }
    }

    /** device/offvalve/list/{deviceId} */
    Reply valveList(Request req) {
        return recordList(req, d -> d.closeValves, (d, v) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("created", v.created);
            m.put("opType", v.opType);
            return m;
        });
    }

    /** device/notice/list/{deviceId or userId}/{phoneNo} */
    Reply noticeList(Request req) {
        int[] paging = paging(req);
        if (paging == null) {
            return Reply.fail("分页参数错误");
        }
        String id = req.segments[3];
        String phone = req.segments[4];
        synchronized (store) {
            if (!Http.empty(phone) && store.userByPhone(phone) == null) {
                return Reply.fail("用户不存在");
            }
            List<Seed.Notice> notices = new ArrayList<>();
            Seed.Device d = store.device(id);
            Seed.User owner = store.userById(id);
            if (d != null) {
                notices.addAll(d.notices);
            } else if (owner != null) {
                for (String projectId : owner.projectIds) {
                    for (Seed.Device od : store.devicesOf(projectId)) {
                        notices.addAll(od.notices);
                    }
                }
                notices.sort(Comparator.comparing((Seed.Notice n) -> n.time).reversed());
            } else {
                return Reply.fail("设备不存在");
            }
            List<Object> items = new ArrayList<>();
            for (Seed.Notice n : page(notices, paging)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", n.title);
                m.put("content", n.content);
                m.put("noticeTime", n.time);
                items.add(m);
            }
            return Reply.ok(listData(items));
        }
    }

    /** device/press/line/{deviceId}/{duration}: "1" half an hour, "2" one hour, ending at the newest point. */
    Reply pressLine(Request req) {
        String duration = req.segments[4];
        int minutes;
        if ("1".equals(duration)) {
            minutes = 30;
        } else if ("2".equals(duration)) {
            minutes = 60;
        } else {
            return Reply.fail("时长参数错误");
        }
        synchronized (store) {
            Seed.Device d = store.device(req.segments[3]);
            if (d == null) {
                return Reply.fail("设备不存在");
            }
            Seed.Pressure p = d.pressure;
            List<LocalDateTime> times = new ArrayList<>();
            String unit = "kPa";
            if (p != null && p.start != null) {
                unit = p.unit == null ? unit : p.unit;
                LocalDateTime t = LocalDateTime.parse(p.start, Store.TIME);
                int n = Math.min(p.inlet.size(), p.outlet.size());
                for (int i = 0; i < n; i++) {
                    times.add(t.plusMinutes((long) i * p.intervalMinutes));
                }
            }
            int from = 0;
            if (!times.isEmpty()) {
                LocalDateTime cut = times.get(times.size() - 1).minusMinutes(minutes);
                while (from < times.size() && times.get(from).isBefore(cut)) {
                    from++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("input", line(times, from, p == null ? Collections.emptyList() : p.inlet, unit));
            data.put("output", line(times, from, p == null ? Collections.emptyList() : p.outlet, unit));
            return Reply.ok(data);
        }
    }

    private static Map<String, Object> line(List<LocalDateTime> times, int from, List<Double> values, String unit) {
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        List<Object> points = new ArrayList<>();
        double max = 0;
        for (int i = from; i < times.size(); i++) {
            double v = values.get(i);
            max = Math.max(max, v);
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("key", times.get(i).format(hm));
            point.put("value", num(v));
            points.add(point);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", points.size());
        m.put("max", num(max));
        m.put("unit", unit);
        m.put("press_info", points);
        return m;
    }

    private static String num(double v) {
        return new java.math.BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
    }

    // ---- repairs -----------------------------------------------------------------------------

    /** device/repair/type */
    Reply repairTypes(Request req) {
        synchronized (store) {
            List<Object> items = new ArrayList<>();
            for (Seed.RepairType t : store.seed.repairTypes) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("val", t.val);
                m.put("remark", t.remark);
                items.add(m);
            }
            return Reply.ok(listData(items));
        }
    }

    /** device/repair: adds a repair record to the device. */
    Reply submitRepair(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.fail("请求格式错误");
        }
        String deviceId = Http.str(body, "deviceId");
        String image = Http.str(body, "image");
        String description = Http.str(body, "problemDescription");
        String typeId = Http.str(body, "typeId");
        String login = Http.str(body, "login");
        synchronized (store) {
            Seed.Device d = store.device(deviceId);
            if (d == null) {
                return Reply.fail("设备不存在");
            }
            if (Http.empty(typeId)) {
                return Reply.fail("请选择报修类型");
            }
            List<String> typeIds = new ArrayList<>();
            for (String t : typeId.split(",")) {
                t = t.trim();
                if (store.repairTypeText(t) == null) {
                    return Reply.fail("报修类型不存在：" + t);
                }
                typeIds.add(t);
            }
            if (Http.empty(description)) {
                return Reply.fail("请填写故障描述");
            }
            if (Http.empty(image) || !files.isStoredImage(image)) {
                return Reply.fail("请上传故障图片");
            }
            Seed.RepairRecord r = new Seed.RepairRecord();
            r.id = store.nextRepairId(d.deviceId);
            r.statusType = 1;
            r.repairTime = Store.now();
            r.typeIds = typeIds;
            r.description = description.trim();
            r.pic = image;
            r.reporter = login;
            d.repairs.add(0, r);
            ApiServer.log("repair " + r.id + " for " + d.deviceId + " by " + login);
            return Reply.ok("报修成功", null);
        }
    }
}
