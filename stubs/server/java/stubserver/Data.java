// Stand-in for the app's REST backend (the real server cannot be had), for tests and local runs.
// Data: the in-memory state (seeded from resources/stubserver/seed/*.json at each start) and the
// JSON shapes the client parses (models InPutStorage, SendBean, Freight/Express, SendRegion, RackBean...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {

    static final class Account {
        int userId;
        String username;
        String name;
        String mobile;
        String passwordMd5;
        String openPayTypes;
        int smsRemain;
        int smsSent;
        String smsRule = "";
    }

    static final class Region {
        int id;
        String name;
        int parentId;
        int level; // 1 province, 2 city, 3 area
        final List<Region> children = new ArrayList<>();
        boolean listsChildren; // false: the seed gives no child list, so the key is left out
    }

    static final class Company {
        int id;
        String name;
        String color;
    }

    static final class Goods {
        int id;
        String price;
        String smsCount;
    }

    static final class Rack {
        int id;
        int userId;
        String name;
        int gridCount;
        String remark;
    }

    /** The six price values shared by a freight template and a special area. */
    static final class Prices {
        double firstWeight;
        double firstMoney;
        double addWeight;
        double addMoney;
        double prefFirstMoney;
        double prefAddMoney;

        void put(JsonObject o) {
            o.addProperty("first_weight", firstWeight);
            o.addProperty("first_money", firstMoney);
            o.addProperty("add_weight", addWeight);
            o.addProperty("add_money", addMoney);
            o.addProperty("preferential_first_money", prefFirstMoney);
            o.addProperty("preferential_add_money", prefAddMoney);
        }
    }

    static final class Freight {
        int id;
        int userId;
        int companyId;
        Prices prices = new Prices();
        String remark;
    }

    static final class SpecialArea {
        int id;
        int freightId;
        String name;
        List<Integer> provinceIds = new ArrayList<>();
        Prices prices = new Prices();
    }

    static final class Storage {
        int id;
        int userId;
        String trackingId;
        int companyId;
        int rackId;
        String rackName;
        int rackGridCount;
        int gridPoint;
        String name;
        String mobile;
        String telephone;
        String remark;
        int status; // 0 arrived, 1 taken, 2 refused
        long arrivalAt;
        boolean smsAlerts;
        boolean smsSent;
        int receiveSmsStatus;
        long tookAt;
        String tookName = "";
        String tookMobile = "";
        String tookRemark = "";
        long refusedAt;
        String refusedRemark = "";
    }

    static final class Send {
        int id;
        int userId;
        String trackingId;
        int companyId;
        int status; // 0 waiting, 1 sent
        long addAt;
        long sentAt;
        String rName, rMobile, rTelephone, rAddress;
        int provinceId, cityId, areaId;
        double weight, freight, prefFreight;
        String sName, sMobile, sTelephone, sRemark;
        int payType, payMethod, payStatus;
    }

    static final class Trace {
        int userId;
        String trackingId;
        int companyId;
        long at;
        String context;
    }

    static final class Order {
        String orderNo;
        int userId;
        String kind; // "send" or "sms"
        int refId;
        double amount;
        boolean paid; // nothing in the stand-in ever sets it
    }

    static final class OutSms {
        int userId;
        int recordId;
        String mobile;
        String text;
        long at;
    }

    static final class VerifyCode {
        String code;
        long expiresAt;
    }

    final List<Account> accounts = new ArrayList<>();
    final Map<Integer, Region> regions = new LinkedHashMap<>();
    final List<Region> provinces = new ArrayList<>();
    final Map<Integer, Company> companies = new LinkedHashMap<>();
    final List<Goods> goods = new ArrayList<>();
    final List<Rack> racks = new ArrayList<>();
    final List<Freight> freights = new ArrayList<>();
    final List<SpecialArea> specialAreas = new ArrayList<>();
    final List<Storage> storages = new ArrayList<>();
    final List<Send> sends = new ArrayList<>();
    final List<Trace> traces = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<OutSms> outbox = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, VerifyCode> verifyCodes = new LinkedHashMap<>();
    private int nextId = 1;

    int newId() {
        return nextId++;
    }

    // ---------------------------------------------------------------- seed

    static Data load() {
        Data d = new Data();
        for (JsonElement e : seed("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.userId = o.get("user_id").getAsInt();
            a.username = o.get("username").getAsString();
            a.name = o.get("name").getAsString();
            a.mobile = o.get("mobile").getAsString();
            a.passwordMd5 = o.get("password_md5").getAsString().toLowerCase();
            a.openPayTypes = o.get("open_pay_types").getAsString();
            a.smsRemain = o.get("sms_remain_count").getAsInt();
            a.smsSent = o.get("sms_sended_count").getAsInt();
            d.accounts.add(a);
            d.nextId = Math.max(d.nextId, a.userId + 1);
        }
        for (JsonElement e : seed("regions")) {
            d.provinces.add(d.region(e.getAsJsonObject(), 0, 1));
        }
        for (JsonElement e : seed("companies")) {
            JsonObject o = e.getAsJsonObject();
            Company c = new Company();
            c.id = o.get("company_id").getAsInt();
            c.name = o.get("company").getAsString();
            c.color = o.get("color").getAsString();
            d.companies.put(c.id, c);
        }
        for (JsonElement e : seed("goods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.id = o.get("goods_id").getAsInt();
            g.price = o.get("price").getAsString();
            g.smsCount = o.get("sms_count").getAsString();
            d.goods.add(g);
        }
        return d;
    }

    private Region region(JsonObject o, int parentId, int level) {
        Region r = new Region();
        r.id = o.get("region_id").getAsInt();
        r.name = o.get("region_name").getAsString();
        r.parentId = parentId;
        r.level = level;
        regions.put(r.id, r);
        String childKey = level == 1 ? "cities" : "areas";
        if (level < 3 && o.has(childKey)) {
            r.listsChildren = true;
            for (JsonElement c : o.getAsJsonArray(childKey)) {
                r.children.add(region(c.getAsJsonObject(), r.id, level + 1));
            }
        }
        return r;
    }

    private static JsonArray seed(String name) {
        InputStream in = StubServer.class.getResourceAsStream("seed/" + name + ".json");
        if (in == null) throw new IllegalStateException("seed file missing: seed/" + name + ".json");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject().getAsJsonArray(name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- lookups

    Account account(String username) {
        for (Account a : accounts) if (a.username.equals(username)) return a;
        return null;
    }

    Region region(int id, int level) {
        Region r = regions.get(id);
        return r != null && r.level == level ? r : null;
    }

    Rack rack(int userId, int id) {
        for (Rack r : racks) if (r.id == id && r.userId == userId) return r;
        return null;
    }

    Freight freight(int userId, int id) {
        for (Freight f : freights) if (f.id == id && f.userId == userId) return f;
        return null;
    }

    Storage storage(int userId, int id) {
        for (Storage s : storages) if (s.id == id && s.userId == userId) return s;
        return null;
    }

    Send send(int userId, int id) {
        for (Send s : sends) if (s.id == id && s.userId == userId) return s;
        return null;
    }

    int goodsCount(Rack r) {
        int n = 0;
        for (Storage s : storages) if (s.rackId == r.id && s.userId == r.userId && s.status == 0) n++;
        return n;
    }

    void trace(int userId, String trackingId, int companyId, long at, String context) {
        Trace t = new Trace();
        t.userId = userId;
        t.trackingId = trackingId;
        t.companyId = companyId;
        t.at = at;
        t.context = context;
        traces.add(t);
    }

    // ---------------------------------------------------------------- time

    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static String time(long epochSeconds) {
        if (epochSeconds <= 0) return "";
        return FMT.format(Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()));
    }

    // ---------------------------------------------------------------- JSON shapes

    static String logo(String base, int companyId) {
        return base + "logo/" + companyId + ".png";
    }

    String companyName(int id) {
        Company c = companies.get(id);
        return c == null ? "" : c.name;
    }

    static JsonObject regionJson(Region r) {
        JsonObject o = new JsonObject();
        o.addProperty("region_id", r.id);
        o.addProperty("region_name", r.name);
        return o;
    }

    static JsonArray regionList(List<Region> list) {
        JsonArray a = new JsonArray();
        for (Region r : list) a.add(regionJson(r));
        return a;
    }

    JsonObject userJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.userId);
        o.addProperty("username", a.username);
        o.addProperty("name", a.name);
        o.addProperty("mobile", a.mobile);
        JsonObject sms = new JsonObject();
        sms.addProperty("sms_remain_count", a.smsRemain);
        sms.addProperty("sms_sended_count", a.smsSent);
        o.add("sms_info", sms);
        return o;
    }

    JsonObject companyJson(Company c, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("company_id", c.id);
        o.addProperty("company", c.name);
        o.addProperty("company_logo", logo(base, c.id));
        return o;
    }

    JsonObject rackJson(Rack r) {
        JsonObject o = new JsonObject();
        o.addProperty("rack_id", r.id);
        o.addProperty("name", r.name);
        o.addProperty("grid_count", String.valueOf(r.gridCount));
        o.addProperty("goods_count", String.valueOf(goodsCount(r)));
        o.addProperty("remark", r.remark);
        o.addProperty("grid_point", 0);
        return o;
    }

    /** Freight template, carrying the keys of both client models (Freight: company_log, Express: company_logo). */
    JsonObject freightJson(Freight f, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("freight_id", f.id);
        o.addProperty("company_id", f.companyId);
        o.addProperty("company", companyName(f.companyId));
        o.addProperty("company_logo", logo(base, f.companyId));
        o.addProperty("company_log", logo(base, f.companyId));
        f.prices.put(o);
        o.addProperty("remark", f.remark);
        return o;
    }

    JsonObject specialAreaJson(SpecialArea s) {
        JsonObject o = new JsonObject();
        o.addProperty("special_area_id", s.id);
        o.addProperty("freight_id", s.freightId);
        o.addProperty("area_name", s.name);
        JsonArray ps = new JsonArray();
        for (int id : s.provinceIds) {
            Region r = region(id, 1);
            if (r != null) ps.add(regionJson(r));
        }
        o.add("provinces", ps);
        s.prices.put(o);
        return o;
    }

    /** Storage record in the InPutStorage shape; took_info and refused_info are always objects. */
    JsonObject storageJson(Storage s, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("record_id", s.id);
        o.addProperty("tracking_id", s.trackingId);
        o.addProperty("company_id", String.valueOf(s.companyId));
        o.addProperty("company", companyName(s.companyId));
        o.addProperty("company_logo", logo(base, s.companyId));
        o.addProperty("status", s.status);
        o.addProperty("arrival_time", time(s.arrivalAt));
        JsonObject rec = new JsonObject();
        rec.addProperty("name", s.name);
        rec.addProperty("mobile", s.mobile);
        rec.addProperty("telephone", s.telephone);
        rec.addProperty("remark", s.remark);
        o.add("recipient", rec);
        Rack current = rack(s.userId, s.rackId);
        JsonObject rack = new JsonObject();
        rack.addProperty("rack_id", s.rackId);
        rack.addProperty("name", current != null ? current.name : s.rackName);
        rack.addProperty("grid_count", String.valueOf(current != null ? current.gridCount : s.rackGridCount));
        rack.addProperty("grid_point", s.gridPoint);
        rack.addProperty("goods_count", String.valueOf(current != null ? goodsCount(current) : 0));
        rack.addProperty("remark", current != null ? current.remark : "");
        o.add("rack", rack);
        o.addProperty("is_sms_alerts", s.smsAlerts);
        o.addProperty("is_send_sms", s.smsSent);
        o.addProperty("receive_sms_status", s.receiveSmsStatus);
        o.addProperty("took_time", time(s.tookAt));
        JsonObject took = new JsonObject();
        took.addProperty("name", s.tookName);
        took.addProperty("mobile", s.tookMobile);
        took.addProperty("telephone", "");
        took.addProperty("remark", s.tookRemark);
        took.addProperty("took_time", time(s.tookAt));
        o.add("took_info", took);
        o.addProperty("refused_time", time(s.refusedAt));
        JsonObject ref = new JsonObject();
        ref.addProperty("refused_time", time(s.refusedAt));
        ref.addProperty("remark", s.refusedRemark);
        o.add("refused_info", ref);
        return o;
    }

    /** Send record in the SendBean shape; the destination is both top-level and inside recipient. */
    JsonObject sendJson(Send s, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("record_id", s.id);
        o.addProperty("tracking_id", s.trackingId);
        o.addProperty("company_id", s.companyId);
        o.addProperty("company", companyName(s.companyId));
        o.addProperty("company_logo", logo(base, s.companyId));
        o.addProperty("status", s.status);
        o.addProperty("add_time", time(s.addAt));
        o.addProperty("sended_time", time(s.sentAt));
        putPlace(o, s);
        JsonObject snd = new JsonObject();
        snd.addProperty("name", s.sName);
        snd.addProperty("mobile", s.sMobile);
        snd.addProperty("telephone", s.sTelephone);
        snd.addProperty("remark", s.sRemark);
        o.add("sender", snd);
        JsonObject rec = new JsonObject();
        rec.addProperty("name", s.rName);
        rec.addProperty("mobile", s.rMobile);
        rec.addProperty("telephone", s.rTelephone);
        putPlace(rec, s);
        rec.addProperty("province_id", s.provinceId);
        rec.addProperty("company_id", s.companyId);
        rec.addProperty("weight", s.weight);
        rec.addProperty("freight", s.freight);
        rec.addProperty("preferential_freight", s.prefFreight);
        rec.addProperty("remark", "");
        o.add("recipient", rec);
        JsonObject pay = new JsonObject();
        pay.addProperty("pay_type", s.payType);
        pay.addProperty("pay_method", s.payMethod);
        pay.addProperty("pay_status", s.payStatus);
        o.add("pay", pay);
        return o;
    }

    private void putPlace(JsonObject o, Send s) {
        Region p = region(s.provinceId, 1);
        Region c = region(s.cityId, 2);
        Region a = region(s.areaId, 3);
        if (p != null) o.add("province", regionJson(p));
        if (c != null) o.add("city", regionJson(c));
        if (a != null) o.add("area", regionJson(a));
        o.addProperty("address", s.rAddress);
    }

    JsonObject traceJson(Trace t) {
        JsonObject o = new JsonObject();
        o.addProperty("time", time(t.at));
        o.addProperty("context", t.context);
        return o;
    }
}
