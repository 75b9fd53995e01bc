package stub.server;

// Stands in for the portal's backend logic: in-memory state seeded from stubs/server/seed.json
// (dates as day offsets from today) and the rules of every *.do path the app calls.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Portal {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static class Act {
        String id, name, kind, type, area, time, end, address, host, organizer, coOrganizer, tel, join, performer, memo, reserve, online;
        int dayOffset, max, tickets, booked, rows, cols;
        List<String> sold;
        String video; // the video file and its query, as the backend stores the link
        transient LocalDate date;
        transient int[][] seats;

        boolean seated() { return "Y".equals(online); }

        int left() {
            if (!seated()) return Math.max(tickets - booked, 0);
            int n = 0;
            for (int[] row : seats) for (int s : row) if (s == 1) n++;
            return n;
        }
    }

    static class Room { String id, name; List<String> periods; List<Integer> dayOffsets; List<String> taken; transient Venue venue; transient List<LocalDate> dates = new ArrayList<>(); }
    static class Venue { String id, name, address, mobile, memo; double lat, lon; int images; List<Room> rooms; }
    static class Team { String managerName, TuserId, teamUserName; }
    static class User { String userId, userName, userPwd, userNickName, userEmail, userMobileNo, userType, userGroupLevel; Team team; transient String token; }

    static class Order {
        String id, number, code, userId, mobile, created;
        Act act;
        Map<String, String> lines = new LinkedHashMap<>(); // line id -> seat "row_col", or "" for a ticket
    }

    static class RoomOrder {
        String id, number, code, userId, team, created;
        Map<String, String> details = new LinkedHashMap<>(); // orderDetailId -> bookId
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private JsonObject tags, version;
    private final Map<String, Act> acts = new LinkedHashMap<>();
    private final List<Venue> venues = new ArrayList<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> taken = new HashMap<>(); // bookId -> userId ("" for someone else)
    private final List<Order> orders = new ArrayList<>();
    private final List<RoomOrder> roomOrders = new ArrayList<>();
    private int seq = 1000;

    Portal(String seedFile) {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed data not found: " + seedFile, e);
        }
        LocalDate today = LocalDate.now();
        tags = seed.getAsJsonObject("tags");
        version = seed.getAsJsonObject("version");
        for (Act a : gson.fromJson(seed.get("activities"), Act[].class)) {
            a.date = today.plusDays(a.dayOffset);
            if (a.seated()) {
                a.seats = new int[a.rows][a.cols];
                for (int[] row : a.seats) java.util.Arrays.fill(row, 1);
                if (a.sold != null) for (String s : a.sold) a.seats[rowOf(s) - 1][colOf(s) - 1] = 2;
            }
            acts.put(a.id, a);
        }
        for (Venue v : gson.fromJson(seed.get("venues"), Venue[].class)) {
            venues.add(v);
            for (Room r : v.rooms) {
                r.venue = v;
                for (int d : r.dayOffsets) r.dates.add(today.plusDays(d));
                if (r.taken != null) for (String t : r.taken) {
                    String[] dp = t.split("/");
                    taken.put(bookId(r, today.plusDays(Integer.parseInt(dp[0])), Integer.parseInt(dp[1])), "");
                }
                rooms.put(r.id, r);
            }
        }
        for (User u : gson.fromJson(seed.get("users"), User[].class)) users.put(u.userId, u);
    }

    /** Answers one *.do path, or null when the path is unknown. base is "http://host:port". */
    synchronized JsonObject handle(String path, Map<String, String> p, String base) {
        switch (path) {
            case "/appActivity/appActivityTagByType.do": {
                JsonObject r = tags.deepCopy();
                r.addProperty("status", 0);
                return r;
            }
            case "/appActivity/appActivityIndex.do":
            case "/appActivity/appActivityListIndex.do": return activities(p, base);
            case "/appActivity/activityAppDetail.do": {
                Act a = acts.get(p.get("activityId"));
                if (a == null) return fail(1, "活动不存在");
                return ok(array(actJson(a, base)));
            }
            case "/appActivity/activityCode.do":
            case "/appLogin/userCode.do": {
                String mobile = p.get("userMobile");
                if (blank(mobile)) return fail(13104, "手机号码参数缺失");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                return ok(code);
            }
            case "/appActivity/appActivityOrder.do": return order(p);
            case "/appActivity/appActivityBook.do": return seatMap(p);
            case "/appUserActivity/appUserOrder.do": return userOrders(p, base);
            case "/appUserActivity/removeAppActivity.do": return cancelOrder(p);
            case "/appVenue/appVenueIndex.do": {
                JsonArray data = new JsonArray();
                for (Venue v : page(venues, p)) {
                    JsonObject o = venueJson(v);
                    o.addProperty("venueIconUrl", base + "/img/venue-" + v.id + "-1.png");
                    data.add(o);
                }
                return ok(data);
            }
            case "/appVenue/venueAppDetail.do": return venueDetail(p, base);
            case "/appRoom/roomTeamUser.do": {
                if (blank(p.get("userId"))) return fail(10111, "用户id缺失");
                User u = users.get(p.get("userId"));
                if (u == null || u.team == null) return fail(1, "该用户不是团体用户");
                return ok(array(gson.toJsonTree(u.team)));
            }
            case "/appRoom/roomAppDetail.do": return roomDays(p);
            case "/appRoom/roomBook.do": return roomBook(p);
            case "/appUserVenue/userAppVenue.do": return roomOrders(p, base);
            case "/appUserVenue/removeAppOrder.do": return cancelRoom(p);
            case "/appLogin/doRegister.do": return register(p);
            case "/appLogin/doLogin.do": return login(p, base);
            case "/appLogin/appAndroidVersion.do": {
                JsonObject v = version.deepCopy();
                v.addProperty("updateUrl", base + "/files/app.apk");
                return ok(array(v));
            }
            default: return null;
        }
    }

    private JsonObject activities(Map<String, String> p, String base) {
        LocalDate today = LocalDate.now();
        List<Act> found = new ArrayList<>();
        for (Act a : acts.values()) {
            if (!matches(p.get("activityTagId"), a.kind) || !matches(p.get("activityType"), a.type)
                    || !matches(p.get("activityLocation"), a.area)) continue;
            String t = p.get("activityTime");
            if (("1".equals(t) || "当天".equals(t)) && !a.date.equals(today)) continue;
            if (("2".equals(t) || "本周".equals(t)) && !a.date.with(DayOfWeek.MONDAY).equals(today.with(DayOfWeek.MONDAY))) continue;
            if (("3".equals(t) || "本月".equals(t)) && !YearMonth.from(a.date).equals(YearMonth.from(today))) continue;
            found.add(a);
        }
        JsonArray data = new JsonArray();
        for (Act a : page(found, p)) data.add(actJson(a, base));
        return ok(data);
    }

    private JsonObject order(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        Act a = acts.get(p.get("activityId"));
        if (u == null) return fail(14101, "用户不存在，请重新登录");
        if (a == null) return fail(14101, "活动不存在");
        if (!"2".equals(a.reserve)) return fail(14101, "本活动无需预订");
        if (a.date.isBefore(LocalDate.now())) return fail(2, "活动已结束");
        Order o = new Order();
        if (a.seated()) {
            String seatId = p.get("seatId");
            if (blank(seatId)) return fail(14101, "请选择座位");
            String[] chosen = seatId.split(",");
            if (chosen.length > a.max) return fail(14101, "本场活动最多可订票" + a.max + "张");
            for (String s : chosen) {
                int r = rowOf(s), c = colOf(s);
                if (r < 1 || c < 1 || r > a.rows || c > a.cols) return fail(14101, "座位" + s + "不存在");
                if (a.seats[r - 1][c - 1] != 1) return fail(1, r + "排" + c + "座已被预订，请重新选座");
            }
            for (String s : chosen) {
                a.seats[rowOf(s) - 1][colOf(s) - 1] = 2;
                o.lines.put(newId("L"), s.trim());
            }
        } else {
            int n = num(p.get("bookCount"), 0);
            if (n < 1) return fail(14101, "订票数量有误");
            if (n > a.max) return fail(14101, "本场活动最多可订票" + a.max + "张");
            if (n > a.left()) return fail(1, "余票不足，剩余" + a.left() + "张");
            a.booked += n;
            for (int i = 0; i < n; i++) o.lines.put(newId("L"), "");
        }
        o.id = newId("O");
        o.number = "HD" + o.id.substring(1);
        o.code = String.format("%08d", random.nextInt(100000000));
        o.userId = u.userId;
        o.act = a;
        o.mobile = p.get("orderMobileNum");
        o.created = LocalDateTime.now().format(STAMP);
        orders.add(0, o);
        return ok("预订成功");
    }

    private JsonObject seatMap(Map<String, String> p) {
        Act a = acts.get(p.get("activityId"));
        if (a == null) return fail(14101, "活动不存在");
        if (!a.seated()) return fail(14101, "本活动不支持在线选座");
        JsonArray list = new JsonArray();
        for (int r = 1; r <= a.rows; r++) {
            for (int c = 1; c <= a.cols; c++) {
                JsonObject s = new JsonObject();
                s.addProperty("seatRow", r);
                s.addProperty("seatColumn", c);
                s.addProperty("seatStatus", a.seats[r - 1][c - 1]);
                s.addProperty("seatVal", c);
                list.add(s);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("ticketCount", a.left());
        d.add("seatList", list);
        return ok(array(d));
    }

    private JsonObject userOrders(Map<String, String> p, String base) {
        if (blank(p.get("userId"))) return fail(14101, "用户信息缺失");
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) if (o.userId.equals(p.get("userId"))) mine.add(o);
        JsonArray data = new JsonArray();
        for (Order o : page(mine, p)) {
            Act a = o.act;
            JsonObject j = new JsonObject();
            j.addProperty("activityOrderId", o.id);
            j.addProperty("activityName", a.name);
            j.addProperty("activityAddress", a.address);
            j.addProperty("activityIconUrl", base + "/img/act-" + a.id + ".png");
            j.addProperty("activityTime", startTime(a));
            j.addProperty("orderLine", String.join(",", o.lines.keySet()));
            j.addProperty("orderNumber", o.number);
            j.addProperty("orderPrice", "0");
            j.addProperty("orderTime", o.created);
            j.addProperty("orderVotes", o.lines.size());
            j.addProperty("activityQrcodeUrl", base + "/img/qr-" + o.id + ".png");
            j.addProperty("activitySeats", a.seated() ? String.join(",", o.lines.values()) : String.valueOf(o.lines.size()));
            j.addProperty("orderValidateCode", o.code);
            j.addProperty("activitySalesOnline", a.online);
            j.addProperty("activityIsReservation", a.reserve);
            j.addProperty("timeStatus", a.date.isBefore(LocalDate.now()) ? "0" : "1");
            data.add(j);
        }
        return ok(data);
    }

    private JsonObject cancelOrder(Map<String, String> p) {
        Order o = null;
        for (Order x : orders) if (x.id.equals(p.get("activityOrderId")) && x.userId.equals(p.get("userId"))) o = x;
        if (o == null) return fail(1, "订单不存在");
        if (!LocalDate.now().isBefore(o.act.date)) return fail(1, "活动当天及活动结束后不可退票");
        String line = p.get("orderSeat");
        List<String> gone = blank(line) ? new ArrayList<>(o.lines.keySet()) : Collections.singletonList(line);
        if (!o.lines.keySet().containsAll(gone)) return fail(1, "所退座位或票不在此订单中");
        for (String id : gone) {
            String seat = o.lines.remove(id);
            if (seat.isEmpty()) o.act.booked--;
            else o.act.seats[rowOf(seat) - 1][colOf(seat) - 1] = 1;
        }
        if (o.lines.isEmpty()) orders.remove(o);
        return ok("退订成功");
    }

    private JsonObject venueDetail(Map<String, String> p, String base) {
        Venue v = null;
        for (Venue x : venues) if (x.id.equals(p.get("venueId"))) v = x;
        if (v == null) return fail(1, "场馆不存在");
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= v.images; i++) images.add(base + "/img/venue-" + v.id + "-" + i + ".png");
        JsonObject d = venueJson(v);
        d.addProperty("venueIconUrl", String.join(";", images));
        d.addProperty("venueMemo", v.memo);
        d.addProperty("venueMobile", v.mobile);
        d.addProperty("shareUrl", base + "/share/venue/" + v.id);
        JsonArray roomList = new JsonArray();
        for (Room r : v.rooms) {
            JsonObject j = new JsonObject();
            j.addProperty("roomId", r.id);
            j.addProperty("roomName", r.name);
            j.addProperty("roomPicUrl", base + "/img/room-" + r.id + ".png");
            roomList.add(j);
        }
        JsonObject res = ok(array(d));
        res.add("data2", roomList);
        return res;
    }

    private JsonObject roomDays(Map<String, String> p) {
        Room r = rooms.get(p.get("roomId"));
        if (r == null) return fail(1, "活动室不存在");
        JsonArray data = new JsonArray();
        for (LocalDate d : r.dates) {
            if (!d.isAfter(LocalDate.now())) continue;
            List<String> ids = new ArrayList<>(), status = new ArrayList<>();
            for (int i = 0; i < r.periods.size(); i++) {
                ids.add(bookId(r, d, i));
                status.add(taken.containsKey(bookId(r, d, i)) ? "0" : "1");
            }
            JsonObject j = new JsonObject();
            j.addProperty("curDate", d.format(DAY));
            j.addProperty("openPeriod", String.join(",", r.periods));
            j.addProperty("bookId", String.join(",", ids));
            j.addProperty("status", String.join(",", status));
            data.add(j);
        }
        return ok(data);
    }

    private JsonObject roomBook(Map<String, String> p) {
        if (blank(p.get("userId"))) return fail(10111, "用户id缺失");
        User u = users.get(p.get("userId"));
        if (u == null || u.team == null) return fail(10112, "个人用户无法预订场馆");
        if (blank(p.get("bookIds"))) return fail(10113, "您未选择活动室时间");
        Map<LocalDate, Integer> perDay = new HashMap<>();
        for (RoomOrder o : roomOrders) {
            if (!o.userId.equals(u.userId)) continue;
            for (String b : o.details.values()) perDay.merge(dateOf(b), 1, Integer::sum);
        }
        List<String> ids = new ArrayList<>();
        for (String b : p.get("bookIds").split(",")) {
            b = b.trim();
            Room r = roomOf(b);
            if (r == null || !r.dates.contains(dateOf(b)) || periodOf(b) >= r.periods.size() || !dateOf(b).isAfter(LocalDate.now()))
                return fail(10113, "所选场次不存在");
            if (taken.containsKey(b) || ids.contains(b)) return fail(2, dateOf(b).format(DAY) + " " + r.periods.get(periodOf(b)) + "已被预订");
            if (perDay.merge(dateOf(b), 1, Integer::sum) > 2) return fail(3, "每位用户每日最多预订两个场次");
            ids.add(b);
        }
        ids.sort(null);
        RoomOrder o = new RoomOrder();
        o.id = newId("R");
        o.number = "CG" + o.id.substring(1);
        o.code = String.format("%08d", random.nextInt(100000000));
        o.userId = u.userId;
        o.team = u.team.teamUserName;
        o.created = LocalDateTime.now().format(STAMP);
        for (String b : ids) {
            taken.put(b, u.userId);
            o.details.put(newId("D"), b);
        }
        roomOrders.add(0, o);
        return ok("预订成功");
    }

    private JsonObject roomOrders(Map<String, String> p, String base) {
        if (blank(p.get("userId"))) return fail(10111, "用户id缺失");
        List<RoomOrder> mine = new ArrayList<>();
        for (RoomOrder o : roomOrders) if (o.userId.equals(p.get("userId"))) mine.add(o);
        JsonArray data = new JsonArray();
        LocalDate today = LocalDate.now();
        for (RoomOrder o : page(mine, p)) {
            List<String> dates = new ArrayList<>(), periods = new ArrayList<>(), names = new ArrayList<>(), times = new ArrayList<>(), states = new ArrayList<>();
            for (String b : o.details.values()) {
                Room r = roomOf(b);
                LocalDate d = dateOf(b);
                dates.add(d.format(DAY));
                periods.add(r.periods.get(periodOf(b)));
                names.add(r.name);
                times.add(d.isAfter(today) ? "2" : d.isEqual(today) ? "0" : "1");
                states.add("1");
            }
            Venue v = roomOf(o.details.values().iterator().next()).venue;
            JsonObject j = new JsonObject();
            j.addProperty("roomOrderId", o.id);
            j.addProperty("roomOrderNo", o.number);
            j.addProperty("roomQrcodeUrl", base + "/img/qr-" + o.id + ".png");
            j.addProperty("roomFee", "0");
            j.addProperty("venueName", v.name);
            j.addProperty("venueAddress", v.address);
            j.addProperty("orderCreateTime", o.created);
            j.addProperty("tuserName", o.team);
            j.addProperty("validCode", o.code);
            j.addProperty("orderDetailId", String.join(",", o.details.keySet()));
            j.addProperty("curDate", String.join(",", dates));
            j.addProperty("openPeriod", String.join(",", periods));
            j.addProperty("roomNames", String.join(",", names));
            j.addProperty("timeStatus", String.join(",", times));
            j.addProperty("orderStatus", String.join(",", states));
            data.add(j);
        }
        return ok(data);
    }

    private JsonObject cancelRoom(Map<String, String> p) {
        String id = p.get("orderDetailId");
        for (RoomOrder o : roomOrders) {
            if (!o.userId.equals(p.get("userId")) || !o.details.containsKey(id)) continue;
            if (!dateOf(o.details.get(id)).isAfter(LocalDate.now())) return fail(1, "活动当天及之后不可退订");
            taken.remove(o.details.remove(id));
            if (o.details.isEmpty()) roomOrders.remove(o);
            return ok("退订成功");
        }
        return fail(1, "订单不存在");
    }

    private JsonObject register(Map<String, String> p) {
        String name = p.get("userName"), pwd = p.get("userPwd"), mobile = p.get("userMobile");
        if (blank(name) || blank(pwd) || blank(mobile)) return fail(1, "注册信息不完整");
        if (blank(p.get("code")) || !p.get("code").equals(codes.get(mobile))) return fail(1, "验证码错误");
        if (userNamed(name) != null) return fail(1, "用户名已存在");
        if (!pwd.equals(p.get("confirmPwd"))) return fail(1, "两次输入的密码不一致");
        User u = new User();
        u.userId = newId("U");
        u.userName = name;
        u.userPwd = pwd;
        u.userNickName = name;
        u.userEmail = p.get("userEmail");
        u.userMobileNo = mobile;
        u.userType = "1";
        u.userGroupLevel = "1";
        users.put(u.userId, u);
        codes.remove(mobile);
        JsonObject j = new JsonObject();
        j.addProperty("userId", u.userId);
        return ok(array(j));
    }

    private JsonObject login(Map<String, String> p, String base) {
        if (blank(p.get("userName")) || blank(p.get("userPwd"))) return fail(1, "用户名或密码不能为空！");
        User u = userNamed(p.get("userName"));
        if (u == null || !u.userPwd.equals(p.get("userPwd"))) return fail(1, "用户名或密码错误");
        u.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject j = gson.toJsonTree(u).getAsJsonObject();
        j.remove("team");
        j.addProperty("userHeadImgUrl", base + "/img/user-" + u.userId + ".png");
        j.addProperty("token", u.token);
        return ok(array(j));
    }

    private JsonObject actJson(Act a, String base) {
        JsonObject j = new JsonObject();
        j.addProperty("activityId", a.id);
        j.addProperty("activityName", a.name);
        j.addProperty("activityIconUrl", base + "/img/act-" + a.id + ".png");
        j.addProperty("activityStartTime", startTime(a));
        if (a.end != null) j.addProperty("activityEndTime", a.date.format(DAY) + " " + a.end);
        j.addProperty("activityAddress", a.address);
        j.addProperty("activityHost", a.host);
        j.addProperty("activityOrganizer", a.organizer);
        j.addProperty("activityCoOrganizer", a.coOrganizer);
        j.addProperty("activityTel", a.tel);
        j.addProperty("activityJoinMethod", a.join);
        j.addProperty("activityPerFormed", a.performer);
        j.addProperty("activityMemo", a.memo);
        j.addProperty("activityIsReservation", a.reserve);
        j.addProperty("activitySalesOnline", a.online);
        j.addProperty("activityAbleCount", "2".equals(a.reserve) ? String.valueOf(a.left()) : "");
        j.addProperty("activityMaxBookCount", String.valueOf(a.max));
        if (a.video != null) j.addProperty("activityVideoUrl", base + "/files/" + a.video);
        j.addProperty("shareUrl", base + "/share/activity/" + a.id);
        j.entrySet().removeIf(e -> e.getValue().isJsonNull());
        return j;
    }

    private static JsonObject venueJson(Venue v) {
        JsonObject o = new JsonObject();
        o.addProperty("venueId", v.id);
        o.addProperty("venueName", v.name);
        o.addProperty("venueAddress", v.address);
        o.addProperty("venueLat", String.valueOf(v.lat));
        o.addProperty("venueLon", String.valueOf(v.lon));
        return o;
    }

    // ---- state for tests ----

    public synchronized int ticketsLeft(String activityId) { return acts.get(activityId).left(); }

    public synchronized boolean seatFree(String activityId, int row, int col) { return acts.get(activityId).seats[row - 1][col - 1] == 1; }

    public synchronized int orderCount(String userId) {
        int n = 0;
        for (Order o : orders) if (o.userId.equals(userId)) n++;
        return n;
    }

    public synchronized int roomOrderCount(String userId) {
        int n = 0;
        for (RoomOrder o : roomOrders) if (o.userId.equals(userId)) n++;
        return n;
    }

    /** bookId of a room's period: day offset from today and period index, as roomAppDetail.do sends it. */
    public static String bookIdOf(String roomId, int dayOffset, int period) {
        return roomId + "-" + LocalDate.now().plusDays(dayOffset).format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + period;
    }

    public synchronized boolean periodTaken(String bookId) { return taken.containsKey(bookId); }

    public synchronized String lastCode(String mobile) { return codes.get(mobile); }

    public synchronized boolean hasUser(String userName) { return userNamed(userName) != null; }

    public synchronized void setLatestVersion(int buildNumber, boolean forced) {
        version.addProperty("buildNumber", String.valueOf(buildNumber));
        version.addProperty("versionUpdateStatus", forced ? "1" : "0");
    }

    // ---- helpers ----

    private User userNamed(String name) {
        for (User u : users.values()) if (u.userName.equals(name)) return u;
        return null;
    }

    private String newId(String prefix) { return prefix + (++seq); }

    private static String bookId(Room r, LocalDate d, int period) { return r.id + "-" + d.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + period; }

    private Room roomOf(String bookId) {
        int i = bookId.lastIndexOf('-', bookId.lastIndexOf('-') - 1);
        return i < 0 ? null : rooms.get(bookId.substring(0, i));
    }

    private static LocalDate dateOf(String bookId) {
        String[] s = bookId.split("-");
        try {
            return LocalDate.parse(s[s.length - 2], DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return LocalDate.MIN;
        }
    }

    private static int periodOf(String bookId) { return num(bookId.substring(bookId.lastIndexOf('-') + 1), Integer.MAX_VALUE); }

    private static int rowOf(String seat) { return num(seat.trim().split("_")[0], 0); }

    private static int colOf(String seat) {
        String[] rc = seat.trim().split("_");
        return rc.length == 2 ? num(rc[1], 0) : 0;
    }

    private static String startTime(Act a) { return a.date.format(DAY) + " " + a.time; }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty() || "null".equals(s); }

    private static boolean matches(String filter, String value) { return blank(filter) || filter.equals(value); }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = Math.min(Math.max(num(p.get("pageIndex"), 0), 0), all.size());
        int n = num(p.get("pageNum"), all.size());
        return all.subList(from, Math.min(all.size(), from + Math.max(n, 0)));
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject ok(Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        if (data instanceof JsonElement) r.add("data", (JsonElement) data);
        else r.addProperty("data", String.valueOf(data));
        return r;
    }

    private static JsonObject fail(int status, String reason) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("data", reason);
        return r;
    }
}
