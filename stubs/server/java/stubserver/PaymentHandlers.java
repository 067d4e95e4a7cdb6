/*
 * Stand-in for the app's payment backend ($ = base; /payment/v2/...). Billing stand-in: orders are
 * recorded but never paid, so the order query always answers unpaid and the app's calls grant no VIP.
 * Only a test's own call (POST stub/member, which the app never makes) makes its signed-in user a member.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.User;

final class PaymentHandlers {

    private static final int NOT_PAID = 2;

    private final Store store;

    private PaymentHandlers(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        PaymentHandlers h = new PaymentHandlers(store);
        r.on("GET", "payment/v2/get/price", h::price);
        r.on("POST", "payment/v2/generate/order/([^/]+)", h::order);
        r.on("GET", "payment/v2/query/order/([^/]+)", h::query);
        r.on("GET", "payment/v2/pay/([^/]+)", h::payPage);
        r.on("GET", "panda/vip/order/list/(\\d+)/(\\d+)", h::orders);
        r.on("POST", "panda/vip/order/refund", h::refund);
        r.on("POST", "panda/vip/code/active", h::redeem);
        r.on("GET", "panda/vip/code/list", h::codes);
        r.on("POST", "stub/member", h::memberByTest);
    }

    /** HistoryOrderListBean (the envelope's data): the user's orders from index begin to end. */
    private Object orders(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        JsonArray list = new JsonArray();
        int begin = Integer.parseInt(r.g(1)), end = Integer.parseInt(r.g(2)), i = 0;
        for (JsonObject order : store.orders) {
            if (!Store.str(order, "uid").equals(String.valueOf(me.uid))) continue;
            if (i >= begin && i <= end) {
                JsonObject product = find(payment(), "product", "pid", Store.str(order, "pid"));
                JsonObject payType = find(payment(), "payType", "tid", Store.str(order, "tid"));
                int days = product == null || !product.has("days") ? 0 : product.get("days").getAsInt();
                JsonObject o = new JsonObject();
                o.addProperty("tranceNo", Store.str(order, "orderId"));
                // status: 1 a refund may be asked, 2 one was asked (the order stays unpaid).
                boolean asked = order.has("refund");
                o.addProperty("status", asked ? 2 : 1);
                o.addProperty("msg", asked ? "退款申请审核中" : "");
                // type: 1 month, 2 quarter, 3 year, as the order list shows it.
                o.addProperty("type", days >= 365 ? 3 : days >= 90 ? 2 : 1);
                o.addProperty("title", product == null ? "" : Store.str(product, "title"));
                o.addProperty("amount", product == null ? "" : Store.str(product, "price"));
                o.addProperty("desc", payType == null ? "" : Store.str(payType, "title"));
                o.addProperty("flag", "未支付");
                o.addProperty("createTime", order.get("created").getAsLong());
                o.addProperty("createDate", Store.date(order.get("created").getAsLong()));
                list.add(o);
            }
            i++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("sum", i);
        o.addProperty("contact", "");
        o.add("list", list);
        return Json.ok(o);
    }

    /** Records the refund request (reason and contact) on the order; no money moves and the order stays unpaid. */
    private Object refund(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        String reason = r.p("reason", "").trim();
        String contact = r.p("contact", "").trim();
        if (reason.isEmpty() || contact.isEmpty()) return Json.fail(2, "请填写退款原因和联系方式");
        for (JsonObject order : store.orders) {
            if (!Store.str(order, "orderId").equals(r.p("trace_no", ""))) continue;
            if (!Store.str(order, "uid").equals(String.valueOf(me.uid))) break;
            if (order.has("refund")) return Json.fail(2, "已申请退款");
            JsonObject refund = new JsonObject();
            refund.addProperty("reason", reason);
            refund.addProperty("contact", contact);
            refund.addProperty("created", System.currentTimeMillis());
            order.add("refund", refund);
            return Json.ok();
        }
        return Json.fail(2, "订单不存在");
    }

    /** Billing stand-in: no redeem code is valid. */
    private Object redeem(Req r) {
        if (r.user() == null) return Json.needLogin();
        return Json.fail(2, "兑换码无效");
    }

    /** A test's own call: the signed-in user becomes a member. */
    private Object memberByTest(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        me.vip = true;
        return Json.ok();
    }

    /** The user's own code to share (VipActiveCodeBean): none is ever given here, so no data. */
    private Object codes(Req r) {
        if (r.user() == null) return Json.needLogin();
        JsonObject o = Json.ok();
        o.remove("data");
        return o;
    }

    private JsonObject payment() {
        return store.seed.has("payment") ? store.seed.getAsJsonObject("payment") : new JsonObject();
    }

    /** PayBeanV2: payTypeCount, payType, productCount, product, unit. */
    private Object price(Req r) {
        JsonObject p = payment();
        JsonArray types = p.has("payType") ? p.getAsJsonArray("payType") : new JsonArray();
        JsonArray products = p.has("product") ? p.getAsJsonArray("product") : new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("payTypeCount", types.size());
        o.add("payType", types);
        o.addProperty("productCount", products.size());
        o.add("product", products);
        o.addProperty("unit", Store.str(p, "unit"));
        return Json.ok(o);
    }

    private static JsonObject find(JsonObject payment, String list, String key, String id) {
        if (!payment.has(list)) return null;
        for (JsonElement e : payment.getAsJsonArray(list)) {
            if (Store.str(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** NewOrderReturnBean with a query URL; the order stays unpaid. */
    private Object order(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        JsonObject product = find(payment(), "product", "pid", r.p("pid", ""));
        JsonObject type = find(payment(), "payType", "tid", r.p("tid", ""));
        if (product == null || type == null) return Json.fail(2, "商品不存在");
        String orderId = String.valueOf(store.newId());
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("uid", me.uid);
        order.addProperty("pid", r.p("pid"));
        order.addProperty("tid", r.p("tid"));
        order.addProperty("channel", r.g(1));
        order.addProperty("paid", false);
        order.addProperty("created", System.currentTimeMillis());
        store.orders.add(order);
        String queryUrl = store.baseUrl + "payment/v2/query/order/" + orderId;
        JsonObject ali = new JsonObject();
        ali.addProperty("payH5", store.baseUrl + "payment/v2/pay/" + orderId);
        ali.addProperty("queryUrl", queryUrl);
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "");
        wx.addProperty("noncestr", Store.token());
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("partnerid", "");
        wx.addProperty("prepayid", orderId);
        wx.addProperty("sign", "");
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("queryUrl", queryUrl);
        JsonObject o = new JsonObject();
        o.addProperty("payType", Store.str(type, "title"));
        o.addProperty("payTypeId", type.get("tid").getAsInt());
        o.add("ali", ali);
        o.add("wx", wx);
        return Json.ok(o);
    }

    /** The order's H5 cashier page: it shows the order and takes no payment. */
    private Object payPage(Req r) {
        for (JsonObject order : store.orders) {
            if (!Store.str(order, "orderId").equals(r.g(1))) continue;
            JsonObject product = find(payment(), "product", "pid", Store.str(order, "pid"));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付宝收银台</title></head><body><h1>"
                    + (product == null ? "" : Store.str(product, "title")) + " ¥" + (product == null ? "" : Store.str(product, "price"))
                    + "</h1><p>订单号 " + r.g(1) + "：未支付</p></body></html>";
            return new Router.Raw("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return null;
    }

    /** PayResultBean: never paid. */
    private Object query(Req r) {
        String id = r.g(1);
        for (JsonObject order : store.orders) {
            if (Store.str(order, "orderId").equals(id)) {
                JsonObject o = Json.fail(NOT_PAID, "未支付");
                JsonObject status = new JsonObject();
                status.addProperty("isVip", false);
                status.addProperty("start", 0);
                status.addProperty("end", 0);
                status.addProperty("type", 0);
                o.add("data", status);
                return o;
            }
        }
        return Json.fail(2, "订单不存在");
    }
}
