// Stands in for the game's backend server: one user's state in memory, every answer computed from it.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs an HTTP server on the loopback address whose single handler sends every path through
 * answer. answer reads and changes one user's in-memory state under the instance lock and returns
 * a JSON object, or null for an unknown path, which handle turns into a 404. A Refusal or a
 * malformed JSON body becomes a 400 with a msg field, and the path "sa" gets an empty object
 * without its body being read. Sign-in keeps a dated record whose seven-day cycle continues only
 * across consecutive days, and doubling adds the day's coins once per day. Red-packet tokens are
 * handed out with growing cent values, and each can be received once, adding to the balance that
 * the balance and user-info answers report.
 */
public class StandInServer {
    private static final String GS = "game_support/api/";
    private static final String SIGN = "scenead_activity_service/api/eliminatestars/";
    private static final String SHOW_AD = "scenead_config_service/api/ad/isShowAd/";
    private static final String MAIN = "main_service/api/";

    /** A refusal: HTTP 400 with {"msg":...}. */
    private static final class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    /** A red-packet token handed out, worth cents, redeemable once. */
    private static final class Token {
        final String code;
        final int cents;
        boolean spent;

        Token(String code, int cents) {
            this.code = code;
            this.cents = cents;
        }
    }

    private final HttpServer http;
    private final String stamp = Long.toString(System.nanoTime(), 36);
    // one user's state
    private final TreeMap<LocalDate, Integer> signRecord = new TreeMap<>();
    private int signDay;
    private LocalDate doubledOn;
    private long coins;
    private long balanceCents;
    private final Map<String, Boolean> showAd = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private boolean newUserTaken;
    private final Map<String, String> config = new HashMap<>();
    private int curScore;
    private int highestNumber;
    private final Map<Integer, Integer> taskTimes = new HashMap<>();
    private final String[] tabs = {"游戏", "我的"};

    private StandInServer(int port) throws IOException {
        config.put("5", "5");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Turns the ad switch of one ad id on or off (all are on at first). */
    public synchronized void setShowAd(int id, boolean show) {
        showAd.put(String.valueOf(id), show);
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            answer = "sa".equals(path) ? new JSONObject() : answer(path, readBody(ex));
            if (answer == null) {
                status = 404;
                answer = msg("not found");
            }
        } catch (Refusal | com.alibaba.fastjson.JSONException e) {
            status = 400;
            answer = msg(e instanceof Refusal ? e.getMessage() : "bad json");
        }
        byte[] bytes = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
        }
        String text = buf.toString("UTF-8").trim();
        JSONObject body = text.isEmpty() ? null : JSON.parseObject(text);
        return body == null ? new JSONObject() : body;
    }

    /** The answer for a path, or null for an unknown path. */
    private synchronized Object answer(String path, JSONObject req) {
        if (path.startsWith(SHOW_AD)) {
            return obj("isShow", showAd.getOrDefault(path.substring(SHOW_AD.length()), true) ? 1 : 0);
        }
        switch (path) {
            case SIGN + "signIn": return signIn();
            case SIGN + "signConfig": return signConfig();
            case SIGN + "signDouble": return signDouble();
            case GS + "redpack/rewardInfo":
            case GS + "redpack/balance": return remain();
            case GS + "redpack/preReceive":
            case GS + "redpack/preReceiveByCode": return handOut(req.getString("code") == null ? "default" : req.getString("code"));
            case GS + "redpack/receive": return receive(req.getString("token"));
            case GS + "redpack/newUser":
                if (newUserTaken) throw new Refusal("new-user packet already taken");
                newUserTaken = true;
                return handOut("newUser");
            case GS + "redpack/config": return obj("code", req.getString("code"), "watchAd", 1, "adId", "0");
            case GS + "config/get":
                String value = config.get(req.getString("key"));
                if (value == null) throw new Refusal("unknown config key");
                return obj("configValue", value);
            case GS + "record/curScore":
                curScore = req.getIntValue("cur_score");
                return obj("ok", true);
            case GS + "record/highestNumber":
                highestNumber = Math.max(highestNumber, req.getIntValue("highest_number"));
                return obj("ok", true);
            case GS + "user/info":
                return obj("userId", "u-" + stamp, "nickName", "玩家" + stamp, "balance", balanceCents / 100.0,
                        "curScore", curScore, "highestNumber", highestNumber);
            case MAIN + "sensors/distinctId": return data(obj("distinctId", "standin-" + stamp));
            case MAIN + "channel/config": return data(obj("activityChannel", "standin", "isNewVer", true));
            case MAIN + "balance": return data(balanceCents);
            case MAIN + "task":
                int v = req.getIntValue("value");
                taskTimes.merge(v, 1, Integer::sum);
                return data(obj("value", v, "times", taskTimes.get(v)));
            case MAIN + "tabs":
                JSONArray list = new JSONArray();
                for (int i = 0; i < tabs.length; i++) {
                    list.add(obj("id", i + 1, "name", tabs[i]));
                }
                return data(list);
            default: return null;
        }
    }

    /** Coins of day d (1..7) of the sign-in cycle. */
    private static int drawValue(int d) {
        return 100 * d;
    }

    /** Days signed in the running cycle (0 once the cycle is broken or finished). */
    private int cycleDays() {
        LocalDate last = signRecord.isEmpty() ? null : signRecord.lastKey();
        LocalDate today = LocalDate.now();
        if (today.equals(last)) return signDay;
        return today.minusDays(1).equals(last) ? signDay % 7 : 0;
    }

    private JSONObject signIn() {
        LocalDate today = LocalDate.now();
        if (!signRecord.containsKey(today)) {
            signDay = cycleDays() + 1;
            signRecord.put(today, drawValue(signDay));
            coins += drawValue(signDay);
        }
        return obj("value", signRecord.get(today), "sign", signDay, "multiple", today.equals(doubledOn) ? 1 : 2,
                "sign3WithCount", "0", "rewardUnit", "金币", "windowName", "签到弹窗", "fromTitle", "签到",
                "coinFrom", "签到", "rmb", "5", "redPackUrl", null);
    }

    private JSONObject signConfig() {
        JSONArray days = new JSONArray();
        for (int d = 1; d <= 7; d++) {
            days.add(obj("drawValue", drawValue(d)));
        }
        return obj("signConfig", days, "signDay", cycleDays(), "signStatus", signRecord.containsKey(LocalDate.now()) ? 1 : 0);
    }

    private JSONObject signDouble() {
        LocalDate today = LocalDate.now();
        if (!signRecord.containsKey(today)) throw new Refusal("not signed in today");
        if (today.equals(doubledOn)) throw new Refusal("already doubled today");
        doubledOn = today;
        coins += signRecord.get(today);
        return obj("coin", coins);
    }

    /** A new token; the n-th one handed out is worth 20 + 10 n cents. */
    private JSONObject handOut(String code) {
        int cents = 20 + 10 * (tokens.size() + 1);
        String token = stamp + "-" + (tokens.size() + 1);
        tokens.put(token, new Token(code, cents));
        return obj("code", code, "token", token, "watchAd", 1, "rewardWatchAdTip", "看视频领取" + cents / 100.0 + "元",
                "adId", "0", "checkCsj", false);
    }

    private JSONObject receive(String token) {
        Token t = tokens.get(token);
        if (t == null) throw new Refusal("unknown token");
        if (t.spent) throw new Refusal("token already used");
        t.spent = true;
        balanceCents += t.cents;
        JSONObject answer = remain();
        answer.put("code", t.code);
        return answer;
    }

    private JSONObject remain() {
        return obj("remain", balanceCents / 100.0, "withdrawLimited", 30);
    }

    private static JSONObject data(Object data) {
        return obj("data", data);
    }

    private static JSONObject msg(String msg) {
        return obj("msg", msg);
    }

    /** An ordered object from key, value pairs. */
    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }
}
