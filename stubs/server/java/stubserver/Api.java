// Stand-in for the app's REST backend (the real server cannot be had), for tests and local runs.
// Api: the 50 endpoints the app calls (the API*Request classes of its service package), routed by
// "METHOD path" with numeric path segments written as {}; the logic works on Data under one lock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

final class Api {

    interface Handler {
        JsonObject handle(Req r, int[] ids);
    }

    static final String DEFAULT_SMS_RULE = "【[$storageName]】您的快递[$pid]已到站，取件码[$did]，请及时领取。";
    private static final int VERIFY_SECONDS = 600;

    private final Data d;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Set<String> paths = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    Api(Data d) {
        this.d = d;
        // account
        pub("POST user/login", (r, id) -> login(r));
        usr("POST user", (r, id) -> userResp(r.user));
        usr("PUT user", (r, id) -> changeUser(r));
        usr("PUT user/bind_mobile", (r, id) -> bindMobile(r));
        usr("PUT user/modify_password", (r, id) -> modifyPassword(r));
        pub("PUT user/reset_password", (r, id) -> resetPassword(r));
        usr("GET user/delete_user", (r, id) -> deleteUser(r));
        pub("GET common/sms_verify", (r, id) -> smsVerify(r));
        usr("POST common/feedback", (r, id) -> feedback(r));
        // regions
        pub("GET common/provinces", (r, id) -> provinces());
        pub("GET common/cities", (r, id) -> children(r.integer("province_id", -1), 1, "cities"));
        pub("GET common/areas", (r, id) -> children(r.integer("city_id", -1), 2, "areas"));
        // companies, freight templates, special areas, price
        usr("GET user/logistics_companies", (r, id) -> companies(r));
        usr("GET user/freights", (r, id) -> freights(r));
        usr("DELETE user/freights", (r, id) -> deleteFreights(r));
        usr("POST user/freights", (r, id) -> saveFreight(r, 0));
        usr("PUT user/freights/{}", (r, id) -> saveFreight(r, id[0]));
        usr("GET user/freights/{}/special_areas", (r, id) -> specialAreas(r, id[0]));
        usr("DELETE user/freights/{}/special_areas", (r, id) -> deleteSpecialAreas(r, id[0]));
        usr("POST user/freights/{}/special_areas", (r, id) -> saveSpecialArea(r, id[0], 0));
        usr("PUT user/freights/{}/special_areas/{}", (r, id) -> saveSpecialArea(r, id[0], id[1]));
        usr("GET user/freights/query_price", (r, id) -> queryPrice(r));
        // racks
        usr("GET user/racks", (r, id) -> racks(r));
        usr("DELETE user/racks", (r, id) -> deleteRacks(r));
        usr("POST user/racks", (r, id) -> saveRack(r, 0));
        usr("PUT user/racks/{}", (r, id) -> saveRack(r, id[0]));
        // SMS rule, SMS packages
        usr("GET user/sms_rule", (r, id) -> smsRule(r.user));
        usr("POST user/sms_rule", (r, id) -> setSmsRule(r));
        usr("GET sms/goods", (r, id) -> goods());
        usr("POST sms/creat", (r, id) -> smsCreate(r));
        // traces
        pub("GET common/query_trace", (r, id) -> trace(r, true));
        pub("GET common/traces", (r, id) -> trace(r, false));
        // storage records
        usr("GET warehousing_records", (r, id) -> storages(r, true));
        usr("GET my_warehousing_records", (r, id) -> storages(r, false));
        usr("GET warehousing_records/{}", (r, id) -> storageResp(r, storage(r, id[0])));
        usr("POST warehousing_records", (r, id) -> saveStorage(r, 0));
        usr("PUT warehousing_records/{}", (r, id) -> saveStorage(r, id[0]));
        usr("PUT warehousing_records/{}/refuse", (r, id) -> refuse(r, id[0]));
        usr("PUT warehousing_records/{}/take", (r, id) -> take(r, id[0]));
        usr("POST warehousing_records/{}/send_sms", (r, id) -> {
            Data.Storage s = storage(r, id[0]);
            sendSms(r.user, s, true);
            return storageResp(r, s);
        });
        usr("DELETE warehousing_records/{}", (r, id) -> {
            d.storages.remove(storage(r, id[0]));
            return new JsonObject();
        });
        // send records and payment
        usr("GET send_records", (r, id) -> sends(r, true));
        usr("GET my_send_records", (r, id) -> sends(r, false));
        usr("GET send_records/{}", (r, id) -> sendResp(r, send(r, id[0])));
        usr("POST send_records", (r, id) -> saveSend(r, 0));
        usr("PUT send_records/{}", (r, id) -> saveSend(r, id[0]));
        usr("PUT send_records/{}/paid", (r, id) -> paid(r, id[0]));
        usr("PUT send_records/{}/sended", (r, id) -> sended(r, id[0]));
        usr("POST pay/pay_qrcode", (r, id) -> payQrcode(r));
        usr("GET pay/pay_set", (r, id) -> {
            JsonObject o = new JsonObject();
            o.addProperty("open_pay_types", r.user.openPayTypes);
            return o;
        });
    }

    private void pub(String key, Handler h) {
        open.add(key);
        usr(key, h);
    }

    private void usr(String key, Handler h) {
        routes.put(key, h);
        paths.add(key.substring(key.indexOf(' ') + 1));
    }

    // ---------------------------------------------------------------- dispatch

    synchronized JsonObject dispatch(String method, String path, Req r, String authorization) {
        List<Integer> ids = new ArrayList<>();
        StringBuilder shape = new StringBuilder();
        for (String seg : path.split("/")) {
            if (seg.isEmpty()) continue;
            if (shape.length() > 0) shape.append('/');
            if (seg.matches("-?\\d{1,9}")) {
                ids.add(Integer.parseInt(seg));
                shape.append("{}");
            } else {
                shape.append(seg);
            }
        }
        String key = method + " " + shape;
        Handler h = routes.get(key);
        if (h == null) {
            if (paths.contains(shape.toString())) {
                throw new Req.ApiException(405, Req.CODE_SERVER, "不支持的请求方法");
            }
            throw Req.notFound("接口不存在");
        }
        if (!open.contains(key)) {
            r.user = authenticate(authorization);
        }
        int[] idArr = new int[ids.size()];
        for (int i = 0; i < idArr.length; i++) idArr[i] = ids.get(i);
        JsonObject out = h.handle(r, idArr);
        return out == null ? new JsonObject() : out;
    }

    private Data.Account authenticate(String authorization) {
        if (authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                        StandardCharsets.UTF_8);
                int i = pair.indexOf(':');
                if (i > 0) {
                    Data.Account a = d.account(pair.substring(0, i));
                    if (a != null && a.passwordMd5.equalsIgnoreCase(pair.substring(i + 1))) return a;
                }
            } catch (IllegalArgumentException ignored) {
                // bad base64: fall through to 401
            }
        }
        throw new Req.ApiException(401, Req.CODE_AUTH, "登录已失效，请重新登录");
    }

    synchronized String lastSmsCode(String mobile) {
        Data.VerifyCode v = d.verifyCodes.get(mobile);
        return v == null ? null : v.code;
    }

    synchronized String lastFeedback() {
        return d.feedback.isEmpty() ? null : d.feedback.get(d.feedback.size() - 1).toString();
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject of(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static <T> JsonArray array(List<T> rows, Function<T, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (T t : rows) a.add(f.apply(t));
        return a;
    }

    /** Rows [page_index, page_index + page_size) of rows; page_index is a row offset. */
    private static <T> JsonObject page(Req r, List<T> rows, String key, Function<T, JsonObject> f) {
        int offset = Math.max(0, r.integer("page_index", 0));
        int size = r.integer("page_size", 20);
        if (size <= 0) size = 20;
        int from = Math.min(offset, rows.size());
        int to = (int) Math.min((long) from + size, rows.size());
        JsonObject o = new JsonObject();
        o.addProperty("total_count", rows.size());
        o.add(key, array(rows.subList(from, to), f));
        return o;
    }

    private static <T> List<T> filter(List<T> rows, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : rows) if (p.test(t)) out.add(t);
        return out;
    }

    /** Ids from "3,7", a single number, or a JSON array of numbers, strings or {region_id}/{id} objects. */
    private static List<Integer> ids(JsonElement e, String key) {
        List<Integer> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        List<JsonElement> items = new ArrayList<>();
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) items.add(x);
        } else {
            items.add(e);
        }
        for (JsonElement x : items) {
            if (x.isJsonObject()) {
                JsonObject o = x.getAsJsonObject();
                x = o.has("region_id") ? o.get("region_id") : o.get("id");
                if (x == null) throw Req.bad("参数" + key + "格式错误");
            }
            String s = x.getAsString().trim();
            if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
            for (String part : s.split("[,，\\s]+")) {
                part = part.trim().replace("\"", "");
                if (part.isEmpty()) continue;
                try {
                    out.add((int) Double.parseDouble(part));
                } catch (NumberFormatException ex) {
                    throw Req.bad("参数" + key + "格式错误");
                }
            }
        }
        return out;
    }

    private static boolean contains(String field, String keyword) {
        return field != null && field.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static boolean isMobile(String m) {
        return m.matches("1\\d{10}");
    }

    private JsonObject userResp(Data.Account a) {
        return of("user", d.userJson(a));
    }

    // ---------------------------------------------------------------- account

    private JsonObject login(Req r) {
        Data.Account a = d.account(r.str("username"));
        String pwd = r.str("password");
        if (a == null || pwd.isEmpty() || !a.passwordMd5.equalsIgnoreCase(pwd)) {
            throw new Req.ApiException(400, Req.CODE_LOGIN, "用户名或密码错误");
        }
        return userResp(a);
    }

    private JsonObject changeUser(Req r) {
        if (r.params.containsKey("name")) {
            String name = r.str("name");
            if (name.isEmpty()) throw Req.bad("请填写驿站名称");
            r.user.name = name;
        }
        return userResp(r.user);
    }

    private void checkCode(String mobile, String code) {
        Data.VerifyCode v = d.verifyCodes.get(mobile);
        if (code.isEmpty()) throw new Req.ApiException(400, Req.CODE_VERIFY, "请输入验证码");
        if (v == null || v.code == null || v.expiresAt < Data.now() || !v.code.equals(code)) {
            throw new Req.ApiException(400, Req.CODE_VERIFY, "验证码错误或已过期");
        }
        v.expiresAt = 0; // used once
    }

    private JsonObject smsVerify(Req r) {
        String mobile = r.str("mobile");
        if (!isMobile(mobile)) throw Req.bad("手机号格式不正确");
        Data.VerifyCode v = new Data.VerifyCode();
        v.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        v.expiresAt = Data.now() + VERIFY_SECONDS;
        d.verifyCodes.put(mobile, v);
        System.out.println("[stubserver] 验证码短信 -> " + mobile + "：" + v.code);
        return new JsonObject();
    }

    private JsonObject bindMobile(Req r) {
        String mobile = r.str("mobile");
        if (!isMobile(mobile)) throw Req.bad("手机号格式不正确");
        checkCode(mobile, r.str("sms_verify"));
        for (Data.Account a : d.accounts) {
            if (a != r.user && mobile.equals(a.mobile)) throw Req.state("该手机号已被其他账号绑定");
        }
        r.user.mobile = mobile;
        return userResp(r.user);
    }

    private JsonObject modifyPassword(Req r) {
        String oldPwd = r.str("old_password");
        String newPwd = r.has("new_password") ? r.str("new_password") : r.str("password");
        if (oldPwd.isEmpty()) throw Req.bad("请输入原密码");
        if (newPwd.isEmpty()) throw Req.bad("请输入新密码");
        if (!r.user.passwordMd5.equalsIgnoreCase(oldPwd)) throw Req.bad("原密码错误");
        r.user.passwordMd5 = newPwd.toLowerCase(Locale.ROOT);
        return new JsonObject();
    }

    private JsonObject resetPassword(Req r) {
        String mobile = r.str("mobile");
        String pwd = r.str("password");
        if (!isMobile(mobile)) throw Req.bad("手机号格式不正确");
        if (pwd.isEmpty()) throw Req.bad("请输入新密码");
        checkCode(mobile, r.str("sms_verify"));
        for (Data.Account a : d.accounts) {
            if (mobile.equals(a.mobile)) {
                a.passwordMd5 = pwd.toLowerCase(Locale.ROOT);
                return new JsonObject();
            }
        }
        throw Req.notFound("该手机号未绑定账号");
    }

    private JsonObject deleteUser(Req r) {
        int uid = r.user.userId;
        Set<Integer> freightIds = new HashSet<>();
        for (Data.Freight f : d.freights) if (f.userId == uid) freightIds.add(f.id);
        d.specialAreas.removeIf(s -> freightIds.contains(s.freightId));
        d.freights.removeIf(f -> f.userId == uid);
        d.racks.removeIf(x -> x.userId == uid);
        d.storages.removeIf(x -> x.userId == uid);
        d.sends.removeIf(x -> x.userId == uid);
        d.traces.removeIf(x -> x.userId == uid);
        d.orders.values().removeIf(x -> x.userId == uid);
        d.accounts.remove(r.user);
        return new JsonObject();
    }

    private JsonObject feedback(Req r) {
        if (!r.has("advice")) throw Req.bad("请填写反馈内容");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", r.user.userId);
        o.addProperty("advice", r.str("advice"));
        o.addProperty("email", r.str("email"));
        o.addProperty("name", r.str("name"));
        o.addProperty("time", Data.time(Data.now()));
        d.feedback.add(o);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- regions

    private JsonObject provinces() {
        return of("provinces", Data.regionList(d.provinces));
    }

    /** Children of a province or city; the key is left out when there is no such list (the client then offers one fallback row). */
    private JsonObject children(int parentId, int level, String key) {
        Data.Region p = d.region(parentId, level);
        if (p == null || !p.listsChildren) return new JsonObject();
        return of(key, Data.regionList(p.children));
    }

    // ---------------------------------------------------------------- companies, freights, special areas

    private Data.Company company(int id) {
        return d.companies.get(id);
    }

    private JsonObject companies(Req r) {
        String kw = r.str("keyword");
        List<Data.Company> list = filter(new ArrayList<>(d.companies.values()),
                c -> kw.isEmpty() || contains(c.name, kw));
        return of("logistics_companies", array(list, c -> d.companyJson(c, r.base)));
    }

    private JsonObject freights(Req r) {
        String kw = r.str("keyword");
        int uid = r.user.userId;
        List<Data.Freight> list = filter(d.freights,
                f -> f.userId == uid && (kw.isEmpty() || contains(d.companyName(f.companyId), kw)));
        return page(r, list, "freights", f -> d.freightJson(f, r.base));
    }

    private static Data.Prices prices(Req r, Data.Prices old) {
        Data.Prices p = new Data.Prices();
        p.firstWeight = r.dbl("first_weight", old.firstWeight);
        p.firstMoney = r.dbl("first_money", old.firstMoney);
        p.addWeight = r.dbl("add_weight", old.addWeight);
        p.addMoney = r.dbl("add_money", old.addMoney);
        p.prefFirstMoney = r.dbl("preferential_first_money", old.prefFirstMoney);
        p.prefAddMoney = r.dbl("preferential_add_money", old.prefAddMoney);
        if (p.firstWeight <= 0) throw Req.bad("首重必须大于0");
        if (p.addWeight <= 0) throw Req.bad("续重必须大于0");
        if (p.firstMoney < 0 || p.addMoney < 0 || p.prefFirstMoney < 0 || p.prefAddMoney < 0) {
            throw Req.bad("价格不能为负数");
        }
        return p;
    }

    private JsonObject saveFreight(Req r, int freightId) {
        int uid = r.user.userId;
        Data.Freight f;
        if (freightId == 0) {
            f = new Data.Freight();
        } else {
            f = d.freight(uid, freightId);
            if (f == null) throw Req.notFound("运费模版不存在");
        }
        int companyId = r.integer("company_id", freightId == 0 ? -1 : f.companyId);
        if (company(companyId) == null) throw Req.bad("请选择快递公司");
        for (Data.Freight o : d.freights) {
            if (o.userId == uid && o.companyId == companyId && o != f) throw Req.state("该快递公司已有运费模版");
        }
        Data.Prices p = prices(r, f.prices);
        f.companyId = companyId;
        f.prices = p;
        f.remark = r.params.containsKey("remark") || f.remark == null ? r.str("remark") : f.remark;
        if (freightId == 0) {
            f.id = d.newId();
            f.userId = uid;
            d.freights.add(f);
        }
        return of("freight", d.freightJson(f, r.base));
    }

    private JsonObject deleteFreights(Req r) {
        List<Integer> ids = ids(r.element("freight_ids"), "freight_ids");
        if (ids.isEmpty()) throw Req.bad("请选择要删除的运费模版");
        int uid = r.user.userId;
        Set<Integer> gone = new HashSet<>();
        for (Data.Freight f : d.freights) if (f.userId == uid && ids.contains(f.id)) gone.add(f.id);
        d.freights.removeIf(f -> gone.contains(f.id));
        d.specialAreas.removeIf(s -> gone.contains(s.freightId));
        return new JsonObject();
    }

    private Data.Freight freightOf(Req r, int freightId) {
        Data.Freight f = d.freight(r.user.userId, freightId);
        if (f == null) throw Req.notFound("运费模版不存在");
        return f;
    }

    private JsonObject specialAreas(Req r, int freightId) {
        Data.Freight f = freightOf(r, freightId);
        return of("special_areas", array(filter(d.specialAreas, s -> s.freightId == f.id), d::specialAreaJson));
    }

    private JsonObject saveSpecialArea(Req r, int freightId, int areaId) {
        Data.Freight f = freightOf(r, freightId);
        Data.SpecialArea s;
        if (areaId == 0) {
            s = new Data.SpecialArea();
        } else {
            s = null;
            for (Data.SpecialArea x : d.specialAreas) if (x.id == areaId && x.freightId == f.id) s = x;
            if (s == null) throw Req.notFound("指定地区不存在");
        }
        String name = r.params.containsKey("area_name") || s.name == null ? r.str("area_name") : s.name;
        if (name.isEmpty()) throw Req.bad("请填写地区名称");
        List<Integer> provinceIds;
        if (r.params.containsKey("province_ids")) {
            provinceIds = ids(r.element("province_ids"), "province_ids");
        } else if (r.params.containsKey("provinces")) {
            provinceIds = ids(r.element("provinces"), "provinces");
        } else {
            provinceIds = s.provinceIds;
        }
        if (provinceIds.isEmpty()) throw Req.bad("请选择省份");
        List<Integer> clean = new ArrayList<>();
        for (int id : provinceIds) {
            if (d.region(id, 1) == null) throw Req.bad("省份不存在");
            if (!clean.contains(id)) clean.add(id);
        }
        Data.Prices p = areaId == 0 ? prices(r, f.prices) : prices(r, s.prices);
        s.name = name;
        s.provinceIds = clean;
        s.prices = p;
        if (areaId == 0) {
            s.id = d.newId();
            s.freightId = f.id;
            d.specialAreas.add(s);
        }
        return of("special_area", d.specialAreaJson(s));
    }

    private JsonObject deleteSpecialAreas(Req r, int freightId) {
        Data.Freight f = freightOf(r, freightId);
        List<Integer> ids = ids(r.element("special_area_ids"), "special_area_ids");
        if (ids.isEmpty()) throw Req.bad("请选择要删除的地区");
        d.specialAreas.removeIf(s -> s.freightId == f.id && ids.contains(s.id));
        return new JsonObject();
    }

    private JsonObject queryPrice(Req r) {
        int companyId = r.integer("company_id", -1);
        int provinceId = r.integer("province_id", -1);
        Data.Freight f = null;
        for (Data.Freight x : d.freights) {
            if (x.userId == r.user.userId && x.companyId == companyId) f = x;
        }
        if (f == null) throw Req.notFound("该快递公司未设置运费模版");
        Data.Prices p = f.prices;
        int areaId = 0;
        String areaName = "";
        for (Data.SpecialArea s : d.specialAreas) {
            if (s.freightId == f.id && s.provinceIds.contains(provinceId)) {
                p = s.prices;
                areaId = s.id;
                areaName = s.name;
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("freight_id", f.id);
        o.addProperty("company_id", f.companyId);
        o.addProperty("special_area_id", areaId);
        o.addProperty("area_name", areaName);
        p.put(o);
        return of("freight", o);
    }

    // ---------------------------------------------------------------- racks

    private JsonObject racks(Req r) {
        int uid = r.user.userId;
        return page(r, filter(d.racks, x -> x.userId == uid), "racks", d::rackJson);
    }

    private JsonObject saveRack(Req r, int rackId) {
        Data.Rack k;
        if (rackId == 0) {
            k = new Data.Rack();
        } else {
            k = d.rack(r.user.userId, rackId);
            if (k == null) throw Req.notFound("货架不存在");
        }
        String name = r.params.containsKey("name") || k.name == null ? r.str("name") : k.name;
        if (name.isEmpty()) throw Req.bad("请填写货架名称");
        int grid = r.integer("grid_count", rackId == 0 ? 0 : k.gridCount);
        if (grid < 1) throw Req.bad("格子数量必须大于0");
        k.name = name;
        k.gridCount = grid;
        k.remark = r.params.containsKey("remark") || k.remark == null ? r.str("remark") : k.remark;
        if (rackId == 0) {
            k.id = d.newId();
            k.userId = r.user.userId;
            d.racks.add(k);
        }
        return of("rack", d.rackJson(k));
    }

    private JsonObject deleteRacks(Req r) {
        List<Integer> ids = ids(r.element("rack_ids"), "rack_ids");
        if (ids.isEmpty()) throw Req.bad("请选择要删除的货架");
        d.racks.removeIf(k -> k.userId == r.user.userId && ids.contains(k.id));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- SMS

    private JsonObject smsRule(Data.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("rule", a.smsRule);
        return o;
    }

    private JsonObject setSmsRule(Req r) {
        String rule = r.str("rule");
        if (rule.isEmpty()) throw Req.bad("请填写短信规则");
        r.user.smsRule = rule;
        return smsRule(r.user);
    }

    private JsonObject goods() {
        return of("goods", array(d.goods, g -> {
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", g.id);
            o.addProperty("price", g.price);
            o.addProperty("sms_count", g.smsCount);
            return o;
        }));
    }

    /** Recharge order: answers a pay string, but nothing ever marks it paid, so no credit is added. */
    private JsonObject smsCreate(Req r) {
        int goodsId = r.integer("goods_id", 0);
        Data.Goods g = null;
        for (Data.Goods x : d.goods) if (x.id == goodsId) g = x;
        if (g == null) throw Req.notFound("短信套餐不存在");
        Data.Order o = new Data.Order();
        o.orderNo = "SMS" + String.format(Locale.ROOT, "%08d", d.newId());
        o.userId = r.user.userId;
        o.kind = "sms";
        o.refId = g.id;
        o.amount = Double.parseDouble(g.price);
        d.orders.put(o.orderNo, o);
        JsonObject out = new JsonObject();
        out.addProperty("alipay_pay_string", "stubpay://sms?order_no=" + o.orderNo + "&goods_id=" + g.id
                + "&sms_count=" + g.smsCount + "&amount=" + String.format(Locale.ROOT, "%.2f", o.amount));
        out.addProperty("order_no", o.orderNo);
        return out;
    }

    /** Sends the pickup SMS of a parcel: uses one unit of credit; the text is only recorded. */
    private boolean sendSms(Data.Account a, Data.Storage s, boolean strict) {
        if (s.status != 0) {
            if (strict) throw Req.state("快件已不在站内，无需发送短信");
            return false;
        }
        if (a.smsRemain <= 0) {
            if (strict) throw new Req.ApiException(400, Req.CODE_SMS_CREDIT, "短信余额不足，请先充值");
            return false;
        }
        String rule = a.smsRule == null || a.smsRule.isEmpty() ? DEFAULT_SMS_RULE : a.smsRule;
        String rackName = s.rackName;
        Data.Rack k = d.rack(a.userId, s.rackId);
        if (k != null) rackName = k.name;
        String text = rule.replace("[$storageName]", a.name)
                .replace("[$pid]", s.trackingId)
                .replace("[$did]", rackName + "-" + s.gridPoint)
                .replace("[$lid]", String.valueOf(s.gridPoint));
        Data.OutSms m = new Data.OutSms();
        m.userId = a.userId;
        m.recordId = s.id;
        m.mobile = s.mobile;
        m.text = text;
        m.at = Data.now();
        d.outbox.add(m);
        a.smsRemain--;
        a.smsSent++;
        s.smsSent = true;
        s.receiveSmsStatus = 1;
        System.out.println("[stubserver] 取件短信 -> " + s.mobile + "：" + text);
        return true;
    }

    // ---------------------------------------------------------------- traces

    private JsonObject trace(Req r, boolean identify) {
        String tracking = r.str("tracking_id");
        if (tracking.isEmpty()) throw Req.bad("请输入快递单号");
        int companyId = identify ? -1 : r.integer("company_id", -1);
        List<Data.Trace> list = filter(d.traces,
                t -> t.trackingId.equalsIgnoreCase(tracking) && (companyId <= 0 || t.companyId == companyId));
        if (list.isEmpty()) throw Req.notFound("未查询到该单号的物流信息");
        Collections.reverse(list); // newest first
        Data.Company c = company(list.get(0).companyId);
        JsonObject o = new JsonObject();
        o.addProperty("tracking_id", list.get(0).trackingId);
        if (c != null) {
            o.addProperty("company_id", c.id);
            o.addProperty("company", c.name);
            o.addProperty("company_logo", Data.logo(r.base, c.id));
        }
        o.add("trace", of("data", array(list, d::traceJson)));
        return o;
    }

    // ---------------------------------------------------------------- storage records

    private Data.Storage storage(Req r, int id) {
        Data.Storage s = d.storage(r.user.userId, id);
        if (s == null) throw Req.notFound("寄存记录不存在");
        return s;
    }

    private JsonObject storageResp(Req r, Data.Storage s) {
        return of("record", d.storageJson(s, r.base));
    }

    /** Start of the start_time day .. end of the end_time day (both sent as Unix seconds of local midnight). */
    private static boolean inRange(Req r, long at) {
        long start = r.lng("start_time", 0);
        long end = r.lng("end_time", 0);
        if (start > 0 && at < start) return false;
        return end <= 0 || at < end + 86400;
    }

    private JsonObject storages(Req r, boolean filtered) {
        int uid = r.user.userId;
        List<Data.Storage> list;
        if (filtered) {
            int status = r.integer("status", -1);
            String kw = r.str("keyword");
            int companyId = r.integer("company_id", -1);
            int rackId = r.integer("rack_id", -1);
            list = filter(d.storages, s -> s.userId == uid
                    && (status < 0 || s.status == status)
                    && (kw.isEmpty() || contains(s.trackingId, kw) || contains(s.name, kw) || contains(s.mobile, kw))
                    && (companyId <= 0 || s.companyId == companyId)
                    && (rackId <= 0 || s.rackId == rackId)
                    && inRange(r, s.arrivalAt));
        } else {
            list = filter(d.storages, s -> s.userId == uid);
        }
        Collections.reverse(list); // newest first
        return page(r, list, "records", s -> d.storageJson(s, r.base));
    }

    private JsonObject saveStorage(Req r, int recordId) {
        int uid = r.user.userId;
        Data.Storage s = recordId == 0 ? new Data.Storage() : storage(r, recordId);
        String tracking = r.str("tracking_id");
        if (tracking.isEmpty()) throw Req.bad("请输入单号");
        int companyId = r.integer("company_id", -1);
        if (company(companyId) == null) throw Req.bad("请选择物流公司");
        String name = r.str("name");
        if (name.isEmpty()) throw Req.bad("请输入姓名");
        String mobile = r.str("mobile");
        if (mobile.isEmpty()) throw Req.bad("请填写手机号");
        Data.Rack k = d.rack(uid, r.integer("rack_id", -1));
        if (k == null) throw Req.bad("请选择货架号");
        int grid = r.integer("grid_point", -1);
        if (grid < 1 || grid > k.gridCount) throw Req.bad("请选择格子位置");
        for (Data.Storage o : d.storages) {
            if (o.userId == uid && o != s && o.status == 0 && o.trackingId.equalsIgnoreCase(tracking)) {
                throw Req.state("该单号已在库中");
            }
        }
        boolean alerts = r.bool("is_sms_alerts", false);
        s.trackingId = tracking;
        s.companyId = companyId;
        s.name = name;
        s.mobile = mobile;
        s.telephone = r.params.containsKey("telephone") || s.telephone == null ? r.str("telephone") : s.telephone;
        s.remark = r.str("remark");
        s.rackId = k.id;
        s.rackName = k.name;
        s.rackGridCount = k.gridCount;
        s.gridPoint = grid;
        if (recordId == 0) {
            s.id = d.newId();
            s.userId = uid;
            s.status = 0;
            s.arrivalAt = Data.now();
            s.smsAlerts = alerts;
            d.storages.add(s);
            d.trace(uid, s.trackingId, s.companyId, s.arrivalAt,
                    "快件已到达【" + r.user.name + "】，存放于" + k.name + "第" + grid + "格，请及时取件");
        } else if (alerts) {
            s.smsAlerts = true;
        }
        if (alerts && !s.smsSent) sendSms(r.user, s, false);
        return storageResp(r, s);
    }

    private JsonObject refuse(Req r, int id) {
        Data.Storage s = storage(r, id);
        String remark = r.str("remark");
        if (remark.isEmpty()) throw Req.bad("请填写拒收原因");
        if (s.status == 2) throw Req.state("该快件已拒收");
        s.status = 2;
        s.refusedAt = Data.now();
        s.refusedRemark = remark;
        d.trace(s.userId, s.trackingId, s.companyId, s.refusedAt, "快件已被拒收，原因：" + remark);
        return storageResp(r, s);
    }

    private JsonObject take(Req r, int id) {
        Data.Storage s = storage(r, id);
        if (s.status == 1) throw Req.state("该快件已提货");
        int type = r.integer("type", 0);
        String mobile = r.str("mobile");
        String context;
        if (type == 3) {
            if (mobile.length() < 4) throw Req.bad("请输入手机号后4位");
            if (!s.mobile.endsWith(mobile)) throw Req.bad("手机号后4位不正确");
            s.tookName = "";
            s.tookMobile = s.mobile;
            context = "快件已由收件人本人取件";
        } else if (type == 4) {
            String name = r.str("name");
            if (name.isEmpty()) throw Req.bad("请填写代取人姓名");
            if (mobile.isEmpty()) throw Req.bad("请填写代取人手机号");
            s.tookName = name;
            s.tookMobile = mobile;
            context = "快件已由" + name + "代取";
        } else {
            throw Req.bad("提货方式错误");
        }
        s.tookRemark = r.str("remark");
        s.status = 1;
        s.tookAt = Data.now();
        d.trace(s.userId, s.trackingId, s.companyId, s.tookAt, context + "，感谢使用【" + r.user.name + "】");
        return storageResp(r, s);
    }

    // ---------------------------------------------------------------- send records

    private Data.Send send(Req r, int id) {
        Data.Send s = d.send(r.user.userId, id);
        if (s == null) throw Req.notFound("寄件记录不存在");
        return s;
    }

    private JsonObject sendResp(Req r, Data.Send s) {
        return of("record", d.sendJson(s, r.base));
    }

    private JsonObject sends(Req r, boolean filtered) {
        int uid = r.user.userId;
        List<Data.Send> list;
        if (filtered) {
            int status = r.integer("status", -1);
            String kw = r.str("keyword");
            int companyId = r.integer("company_id", -1);
            int payStatus = r.integer("pay_status", -1);
            list = filter(d.sends, s -> s.userId == uid
                    && (status < 0 || s.status == status)
                    && (kw.isEmpty() || contains(s.trackingId, kw) || contains(s.sName, kw) || contains(s.sMobile, kw)
                        || contains(s.rName, kw) || contains(s.rMobile, kw))
                    && (companyId <= 0 || s.companyId == companyId)
                    && (payStatus < 0 || s.payStatus == payStatus)
                    && inRange(r, s.addAt));
        } else {
            list = filter(d.sends, s -> s.userId == uid);
        }
        Collections.reverse(list); // newest first
        return page(r, list, "records", s -> d.sendJson(s, r.base));
    }

    private JsonObject saveSend(Req r, int recordId) {
        int uid = r.user.userId;
        Data.Send s = recordId == 0 ? new Data.Send() : send(r, recordId);
        if (recordId != 0 && s.status != 0) throw Req.state("已寄出的寄件不能修改");
        Req rec = r.sub("recipient");
        Req snd = r.sub("sender");
        Req pay = r.sub("pay");
        // the company and tracking number travel inside recipient; top level is accepted too
        String tracking = rec.has("tracking_id") ? rec.str("tracking_id") : r.str("tracking_id");
        int companyId = rec.has("company_id") ? rec.integer("company_id", -1) : r.integer("company_id", -1);
        if (tracking.isEmpty()) throw Req.bad("请填写快递单号");
        if (company(companyId) == null) throw Req.bad("请选择快递公司");
        if (rec.str("name").isEmpty()) throw Req.bad("请填写收件人姓名");
        if (rec.str("mobile").isEmpty()) throw Req.bad("请填写收件人手机号");
        Data.Region p = d.region(rec.integer("province_id", -1), 1);
        if (p == null) throw Req.bad("请选择收件地区");
        Data.Region c = d.region(rec.integer("city_id", -1), 2);
        if (c != null && c.parentId != p.id) c = null;
        Data.Region a = c == null ? null : d.region(rec.integer("area_id", -1), 3);
        if (a != null && a.parentId != c.id) a = null;
        if (snd.str("name").isEmpty()) throw Req.bad("请填写寄件人姓名");
        if (snd.str("mobile").isEmpty()) throw Req.bad("请填写寄件人手机号");
        double weight = rec.dbl("weight", 0);
        double freight = rec.dbl("freight", 0);
        double pref = rec.dbl("preferential_freight", 0);
        if (weight < 0 || freight < 0 || pref < 0) throw Req.bad("运费或重量不能为负数");
        for (Data.Send o : d.sends) {
            if (o.userId == uid && o != s && o.trackingId.equalsIgnoreCase(tracking)) throw Req.state("该快递单号已存在");
        }
        if (recordId == 0) {
            int payType = pay.integer("pay_type", 0);
            int payMethod = pay.integer("pay_method", 0);
            if (payType == 2) {
                payMethod = 2; // online pay offers WeChat only
            } else if (payType != 1 || (payMethod != 1 && payMethod != 2 && payMethod != 4 && payMethod != 5)) {
                throw Req.bad("请选择支付方式");
            }
            s.payType = payType;
            s.payMethod = payMethod;
            // offline Alipay/WeChat/cash is taken at the counter; cash on delivery and online start unpaid
            s.payStatus = payType == 1 && payMethod != 5 ? 1 : 0;
        }
        s.trackingId = tracking;
        s.companyId = companyId;
        s.rName = rec.str("name");
        s.rMobile = rec.str("mobile");
        s.rTelephone = rec.str("telephone");
        s.rAddress = rec.str("address");
        s.provinceId = p.id;
        s.cityId = c == null ? 0 : c.id;
        s.areaId = a == null ? 0 : a.id;
        s.weight = weight;
        s.freight = money(freight);
        s.prefFreight = money(pref);
        s.sName = snd.str("name");
        s.sMobile = snd.str("mobile");
        s.sTelephone = snd.str("telephone");
        s.sRemark = snd.str("remark");
        if (recordId == 0) {
            s.id = d.newId();
            s.userId = uid;
            s.status = 0;
            s.addAt = Data.now();
            d.sends.add(s);
            d.trace(uid, s.trackingId, s.companyId, s.addAt, "【" + r.user.name + "】已收件，等待寄出");
        }
        return sendResp(r, s);
    }

    private JsonObject paid(Req r, int id) {
        Data.Send s = send(r, id);
        if (s.payStatus == 1) throw Req.state("该寄件已收款");
        if (s.payType == 2) throw Req.state("线上支付需由支付平台确认收款");
        s.payStatus = 1;
        return sendResp(r, s);
    }

    private JsonObject sended(Req r, int id) {
        Data.Send s = send(r, id);
        if (s.status == 1) throw Req.state("该寄件已寄出");
        if (s.payType == 2 && s.payStatus == 0) throw Req.state("该寄件尚未完成线上支付，不能寄出");
        s.status = 1;
        s.sentAt = Data.now();
        d.trace(s.userId, s.trackingId, s.companyId, s.sentAt,
                "快件已由【" + r.user.name + "】交给" + d.companyName(s.companyId) + "寄出，运单号：" + s.trackingId);
        return sendResp(r, s);
    }

    /** QR string for the amount of an online-pay send; nothing ever reports the payment, so it stays unpaid. */
    private JsonObject payQrcode(Req r) {
        String tracking = r.str("tracking_id");
        if (tracking.isEmpty()) throw Req.bad("请输入快递单号");
        Data.Send s = null;
        for (Data.Send x : d.sends) {
            if (x.userId == r.user.userId && x.trackingId.equalsIgnoreCase(tracking)) s = x;
        }
        if (s == null) throw Req.notFound("未找到该单号的寄件");
        if (s.payStatus == 1) throw Req.state("该寄件已收款");
        double amount = money(s.prefFreight > 0 ? s.prefFreight : s.freight);
        if (amount <= 0) throw Req.state("运费金额为0，无需收款");
        Data.Order o = null;
        for (Data.Order x : d.orders.values()) {
            if (x.kind.equals("send") && x.refId == s.id && x.amount == amount) o = x;
        }
        if (o == null) {
            o = new Data.Order();
            o.orderNo = "PAY" + String.format(Locale.ROOT, "%08d", d.newId());
            o.userId = s.userId;
            o.kind = "send";
            o.refId = s.id;
            o.amount = amount;
            d.orders.put(o.orderNo, o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("qrcode_str", "stubpay://pay?order_no=" + o.orderNo + "&tracking_id=" + s.trackingId
                + "&amount=" + String.format(Locale.ROOT, "%.2f", amount));
        out.addProperty("amount", amount);
        out.addProperty("order_no", o.orderNo);
        return out;
    }
}
