// Stand-in for the app's REST backend (the real server cannot be had), for tests and local runs.
// Req: the parameters of one request (query string merged with a JSON or form body) with the
// coercions the client needs ("12" = 12, "3.5" = 3.5, "true" = true), and ApiException, the
// failure answer {"code", "detail"}.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

final class Req {

    /** A failure: HTTP status plus the error body {"code": code, "detail": detail}. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        ApiException(int status, int code, String detail) {
            super(detail);
            this.status = status;
            this.code = code;
        }
    }

    static final int CODE_SERVER = 1000;
    static final int CODE_LOGIN = 1001;
    static final int CODE_PARAM = 1002;
    static final int CODE_VERIFY = 1003;
    static final int CODE_NOT_FOUND = 1004;
    static final int CODE_SMS_CREDIT = 1005;
    static final int CODE_STATE = 1006;
    static final int CODE_AUTH = 1016;

    static ApiException bad(String detail) {
        return new ApiException(400, CODE_PARAM, detail);
    }

    static ApiException state(String detail) {
        return new ApiException(400, CODE_STATE, detail);
    }

    static ApiException notFound(String detail) {
        return new ApiException(404, CODE_NOT_FOUND, detail);
    }

    final Map<String, JsonElement> params;
    /** "http://host:port/" as the client reached us; used for logo URLs. */
    final String base;
    /** The authenticated account (USER_AUTH endpoints only). */
    Data.Account user;

    Req(Map<String, JsonElement> params, String base) {
        this.params = params;
        this.base = base;
    }

    static Req parse(String rawQuery, String body, String contentType, String base) {
        Map<String, JsonElement> p = new LinkedHashMap<>();
        putForm(p, rawQuery);
        String b = body == null ? "" : body.trim();
        if (!b.isEmpty()) {
            boolean json = b.startsWith("{") || (contentType != null && contentType.contains("json"));
            if (json) {
                JsonElement e;
                try {
                    e = new JsonParser().parse(b);
                } catch (RuntimeException ex) {
                    throw bad("请求格式错误");
                }
                if (e != null && e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                        p.put(en.getKey(), en.getValue());
                    }
                } else if (e != null && !e.isJsonNull()) {
                    throw bad("请求格式错误");
                }
            } else {
                putForm(p, b);
            }
        }
        return new Req(p, base);
    }

    private static void putForm(Map<String, JsonElement> p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(decode(k), new JsonPrimitive(decode(v)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private JsonElement raw(String k) {
        JsonElement e = params.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    /** True when the key is there with a non-empty value. */
    boolean has(String k) {
        return !str(k).isEmpty();
    }

    /** The value as trimmed text; "" when absent or null. */
    String str(String k) {
        JsonElement e = raw(k);
        if (e == null) return "";
        if (e.isJsonPrimitive()) {
            JsonPrimitive pr = e.getAsJsonPrimitive();
            if (pr.isNumber()) {
                double d = pr.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
            }
            return pr.getAsString().trim();
        }
        return e.toString();
    }

    int integer(String k, int def) {
        String s = str(k);
        if (s.isEmpty() || s.equals("null")) return def;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                double d = Double.parseDouble(s);
                if (d == Math.rint(d)) return (int) d;
            } catch (NumberFormatException ignored) {
            }
        }
        throw bad("参数" + k + "格式错误");
    }

    long lng(String k, long def) {
        String s = str(k);
        if (s.isEmpty() || s.equals("null")) return def;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw bad("参数" + k + "格式错误");
        }
    }

    double dbl(String k, double def) {
        String s = str(k);
        if (s.isEmpty() || s.equals("null")) return def;
        try {
            double d = Double.parseDouble(s);
            if (Double.isNaN(d) || Double.isInfinite(d)) throw bad("参数" + k + "格式错误");
            return d;
        } catch (NumberFormatException e) {
            throw bad("参数" + k + "格式错误");
        }
    }

    boolean bool(String k, boolean def) {
        String s = str(k).toLowerCase();
        if (s.isEmpty()) return def;
        if (s.equals("true") || s.equals("1")) return true;
        if (s.equals("false") || s.equals("0")) return false;
        throw bad("参数" + k + "格式错误");
    }

    /** A nested object (also when it came as JSON text in a form or query); empty when absent. */
    Req sub(String k) {
        JsonElement e = raw(k);
        Map<String, JsonElement> p = new LinkedHashMap<>();
        JsonObject o = null;
        if (e != null && e.isJsonObject()) {
            o = e.getAsJsonObject();
        } else if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("{")) {
            try {
                JsonElement parsed = new JsonParser().parse(e.getAsString());
                if (parsed.isJsonObject()) o = parsed.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
        }
        if (o != null) {
            for (Map.Entry<String, JsonElement> en : o.entrySet()) p.put(en.getKey(), en.getValue());
        }
        Req r = new Req(p, base);
        r.user = user;
        return r;
    }

    /** The element as given (for id lists that may come as an array). */
    JsonElement element(String k) {
        return raw(k);
    }
}
