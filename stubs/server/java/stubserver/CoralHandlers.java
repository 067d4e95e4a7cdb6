/*
 * Stand-in for the app's own backend: the coin tasks and mall (Coral), at the paths of the app's
 * client (ApiManager.coralRequest, under coral/v1/). Each signed-in user has a coin balance: a
 * finished task the app reports adds that task's coins (seed "coralTasks"), an exchange of goods
 * (seed "coralGoods") takes the goods' price and is refused when the balance is short.
 * GET  coral/v1/task/data                      {code, data: TaskDataBean}
 * POST coral/v1/task/report (data: JSON with task_type), task/box, task/redpkt   {code, msg}
 * GET  coral/v1/coins                          {ret, data: {total_coin}}
 * GET  coral/v1/goods, goods/detail?mid=       {ret, data}
 * POST coral/v1/exchange (mid, exc_detail)     {ret}; coins/reduce (coin_num)  {ret}
 * GET  coral/v1/exchange/records               {ret, data: [RecordBean]}
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.User;

final class CoralHandlers {
    private static final String C = "coral/v1/";
    /** The app's task types and the count each may reach: TaskDataBean's field for each. */
    private static final String[][] TASKS = {
            {"2004", "clockIn", "1"}, {"2006", "like", "10"}, {"2001", "signUp", "1"}, {"2002", "wechat", "1"},
            {"2003", "bindTel", "1"}, {"2005", "apply", "1"}, {"box", "coins", "5"}, {"redPkt", "redPkt", "4"}};
    /** ExchangeRecordActivity: 2 = 兑换成功，等待发奖. */
    private static final int RECORD_EXCHANGED = 2;

    private final Store store;
    private final JsonObject taskCoins;
    private final JsonArray goods;
    private final Map<Long, Integer> coins = new HashMap<>();
    private final Map<Long, Map<String, Integer>> done = new HashMap<>();
    private final Map<Long, List<JsonObject>> records = new HashMap<>();

    private CoralHandlers(Store store) {
        this.store = store;
        this.taskCoins = store.seed.has("coralTasks") ? store.seed.getAsJsonObject("coralTasks") : new JsonObject();
        this.goods = store.arr("coralGoods");
    }

    static void register(Router r, Store store) {
        CoralHandlers h = new CoralHandlers(store);
        r.on("GET", C + "task/data", h::taskData);
        r.on("POST", C + "task/report", x -> h.finish(x, taskType(x)));
        r.on("POST", C + "task/box", x -> h.finish(x, "box"));
        r.on("POST", C + "task/redpkt", x -> h.finish(x, "redPkt"));
        r.on("GET", C + "coins", h::coins);
        r.on("GET", C + "goods", h::goods);
        r.on("GET", C + "goods/detail", h::goodsDetail);
        r.on("POST", C + "exchange", h::exchange);
        r.on("POST", C + "coins/reduce", h::reduce);
        r.on("GET", C + "exchange/records", h::records);
    }

    private static String taskType(Req r) {
        try {
            JsonElement e = JsonParser.parseString(r.p("data", "{}"));
            return e.getAsJsonObject().get("task_type").getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    private static JsonObject ret(int ret, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject refused(int ret, String msg) {
        JsonObject o = ret(ret, null);
        o.addProperty("msg", msg);
        return o;
    }

    private Map<String, Integer> done(User me) {
        return done.computeIfAbsent(me.uid, k -> new HashMap<>());
    }

    private Object taskData(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        JsonObject o = new JsonObject();
        for (String[] t : TASKS) o.addProperty(t[1], done(me).getOrDefault(t[0], 0));
        return Json.ok(o);
    }

    /** A finished task adds its coins, up to the count the task allows. */
    private Object finish(Req r, String type) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        for (String[] t : TASKS) {
            if (!t[0].equals(type)) continue;
            int n = done(me).getOrDefault(type, 0);
            if (n >= Integer.parseInt(t[2])) return Json.fail(2, "任务已完成");
            done(me).put(type, n + 1);
            int add = taskCoins.has(type) ? taskCoins.get(type).getAsInt() : 0;
            coins.merge(me.uid, add, Integer::sum);
            JsonObject o = new JsonObject();
            o.addProperty("coins", add);
            return Json.ok(o);
        }
        return Json.fail(2, "未知任务");
    }

    private Object coins(Req r) {
        User me = r.user();
        if (me == null) return refused(1, "请先登录");
        JsonObject o = new JsonObject();
        o.addProperty("total_coin", String.valueOf(coins.getOrDefault(me.uid, 0)));
        return ret(0, o);
    }

    private JsonObject goods(int mid) {
        for (JsonElement e : goods) if (e.getAsJsonObject().get("mid").getAsInt() == mid) return e.getAsJsonObject();
        return null;
    }

    private Object goods(Req r) {
        if (r.user() == null) return refused(1, "请先登录");
        return ret(0, goods);
    }

    private Object goodsDetail(Req r) {
        if (r.user() == null) return refused(1, "请先登录");
        JsonObject g = goods(r.i("mid", 0));
        return g == null ? refused(1003, "库存商品未上架") : ret(0, g);
    }

    /** Takes cost coins, or false when the balance is short. */
    private boolean take(User me, int cost) {
        int have = coins.getOrDefault(me.uid, 0);
        if (cost <= 0 || have < cost) return false;
        coins.put(me.uid, have - cost);
        return true;
    }

    private Object exchange(Req r) {
        User me = r.user();
        if (me == null) return refused(1, "请先登录");
        JsonObject g = goods(r.i("mid", 0));
        if (g == null) return refused(1003, "库存商品未上架");
        if (!take(me, g.get("point_cost").getAsInt())) return refused(1001, "金币不足");
        JsonObject rec = new JsonObject();
        rec.addProperty("status", RECORD_EXCHANGED);
        rec.addProperty("mall_record_id", String.valueOf(store.newId()));
        rec.addProperty("mid", g.get("mid").getAsInt());
        rec.addProperty("classify_id", g.get("classify_id").getAsInt());
        rec.addProperty("name", g.get("name").getAsString());
        rec.addProperty("icon", g.get("icon").getAsString());
        rec.addProperty("exc_detail", r.p("exc_detail", ""));
        rec.addProperty("create_time", System.currentTimeMillis());
        records.computeIfAbsent(me.uid, k -> new ArrayList<>()).add(0, rec);
        return ret(0, null);
    }

    private Object reduce(Req r) {
        User me = r.user();
        if (me == null) return refused(1, "请先登录");
        return take(me, r.i("coin_num", 0)) ? ret(0, null) : refused(1001, "金币不足");
    }

    private Object records(Req r) {
        User me = r.user();
        if (me == null) return refused(1, "请先登录");
        JsonArray list = new JsonArray();
        for (JsonObject o : records.getOrDefault(me.uid, new ArrayList<>())) list.add(o);
        return ret(0, list);
    }
}
