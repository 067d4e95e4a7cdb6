/*
 * Stand-in for the app's own backend: accounts (A = base + "account/", plus the P thirdParty and
 * account endpoints and the B follower lists). Sign-in by SMS code is a sign-in service stand-in:
 * the code it would send is written to stdout and accepted.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.User;

final class AccountHandlers {

    private static final int FOLLOW_PAGE_SIZE = 20;

    private final Store store;
    private final Map<String, String> captchas = new HashMap<>();

    private AccountHandlers(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        AccountHandlers h = new AccountHandlers(store);
        r.on("GET", "account/?", h::self);
        r.on("POST", "account/login", h::login);
        r.on("GET", "account/logout", h::logout);
        r.on("POST", "account/get/sms/code", x -> h.sendCode(x, x.p("user")));
        r.on("POST", "panda/thirdParty/send/sms", x -> h.sendCode(x, x.p("number")));
        r.on("POST", "account/(signup|reset/pwd)", h::signUpOrReset);
        r.on("GET", "account/info/([^/]+)", h::authorInfo);
        r.on("POST", "account/up/(pic|card)", h::uploadPicture);
        r.on("POST", "account/save/info", h::saveInfo);
        r.on("POST", "account/follow", h::follow);
        r.on("POST", "panda/thirdParty/save/info", h::thirdPartyLogin);
        r.on("POST", "panda/thirdParty/android/wx/login", h::thirdPartyLogin);
        r.on("POST", "panda/thirdParty/bind/number", h::bindNumber);
        r.on("POST", "panda/thirdParty/bind/check", h::checkNumber);
        r.on("POST", "panda/account/android/bind/third/wx", h::bindWx);
        r.on("GET", "panda/account/get/captcha", h::captcha);
        r.on("POST", "panda/account/close/forever", h::closeAccount);
        r.on("GET", "panda/countdown/v3/adr/(follower|follow)/(\\d+)/(\\d+)", h::followList);
        r.on("GET", "panda/countdown/v3/adr/mark/follow/(\\d+)", h::markFollow);
    }

    private Object self(Req r) {
        User u = r.user();
        return u == null ? Json.needLogin() : Json.ok(store.userAllInfo(u));
    }

    /** type 2 = password, 3 = SMS code. */
    private Object login(Req r) {
        String phone = r.p("user", "").trim();
        if (phone.isEmpty()) return Json.fail(2, "请输入手机号");
        User u = store.userByPhone(phone);
        if (r.p("pwd") != null && r.i("type", 2) != 3) {
            if (u == null || !u.pwd.equals(r.p("pwd"))) return Json.fail(2, "账号或密码错误");
        } else {
            String sent = store.smsCodes.get(phone);
            if (sent == null || !sent.equals(r.p("code"))) return Json.fail(2, "验证码错误");
            store.smsCodes.remove(phone);
            if (u == null) u = store.newUser(phone);
        }
        r.setSession(store.openSession(u));
        return Json.ok(store.userAllInfo(u));
    }

    private Object logout(Req r) {
        store.sessions.remove(r.cookie(Store.SESSION_COOKIE));
        r.clearSession();
        return Json.ok();
    }

    private Object sendCode(Req r, String phone) {
        if (phone == null || !phone.trim().matches("\\d{5,15}")) return Json.fail(2, "手机号格式错误");
        String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
        store.smsCodes.put(phone.trim(), code);
        System.out.println("[stubserver] SMS code for " + phone.trim() + ": " + code);
        return Json.ok();
    }

    private Object signUpOrReset(Req r) {
        boolean reset = r.g(1).equals("reset/pwd");
        String phone = r.p("user", "").trim();
        String pwd = r.p("pwd", "");
        String sent = store.smsCodes.get(phone);
        if (sent == null || !sent.equals(r.p("code"))) return Json.fail(2, "验证码错误");
        if (pwd.isEmpty() || !pwd.equals(r.p("rePwd"))) return Json.fail(2, "两次密码不一致");
        User u = store.userByPhone(phone);
        if (reset && u == null) return Json.fail(2, "该手机号未注册");
        if (!reset && u != null) return Json.fail(2, "该手机号已注册");
        if (u == null) u = store.newUser(phone);
        u.pwd = pwd;
        store.smsCodes.remove(phone);
        r.setSession(store.openSession(u));
        return Json.ok(store.userAllInfo(u));
    }

    /** AuthorDetailBean. */
    private Object authorInfo(Req r) {
        User a = store.users.get(parse(r.g(1)));
        if (a == null || a.closed) return Json.fail(2, "用户不存在");
        User me = r.user();
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        o.addProperty("username", a.nickname);
        o.addProperty("avatar", store.url(a.avatar));
        o.addProperty("card", store.url(a.card));
        o.addProperty("describe", a.describe);
        o.addProperty("follow_count", a.follows.size());
        o.addProperty("follower_count", store.followerCount(a.uid));
        o.addProperty("follow_status", me != null && me.follows.contains(a.uid));
        o.addProperty("follower_status", me != null && a.follows.contains(me.uid));
        return Json.ok(o);
    }

    /** ReportUserImgDetailBean: the base64 picture is stored and its URL returned. */
    private Object uploadPicture(Req r) {
        User u = r.user();
        if (u == null) return Json.needLogin();
        String key = UploadHandlers.storeBase64(store, "user/" + u.uid + "/" + r.g(1) + "-" + store.newId() + ".jpg", r.p("pic"));
        if (key == null) return Json.fail(2, "图片为空");
        JsonObject o = new JsonObject();
        o.addProperty("url", store.url(key));
        return Json.ok(o);
    }

    private Object saveInfo(Req r) {
        User u = r.user();
        if (u == null) return Json.needLogin();
        if (r.p("nickname") != null && !r.p("nickname").trim().isEmpty()) u.nickname = r.p("nickname").trim();
        u.gender = r.i("gender", u.gender);
        if (r.p("avatar") != null && !r.p("avatar").isEmpty()) u.avatar = r.p("avatar");
        if (r.p("card") != null && !r.p("card").isEmpty()) u.card = r.p("card");
        if (r.p("describe") != null) u.describe = r.p("describe");
        return Json.ok(store.userAllInfo(u));
    }

    /** flag 1 follows uid, -1 unfollows. */
    private Object follow(Req r) {
        User u = r.user();
        if (u == null) return Json.needLogin();
        long target = parse(r.p("uid"));
        if (!store.users.containsKey(target) || target == u.uid) return Json.fail(2, "用户不存在");
        if (r.i("flag", 1) > 0) u.follows.add(target); else u.follows.remove(target);
        return Json.ok();
    }

    /** GET mark/follow/{uid} toggles following. */
    private Object markFollow(Req r) {
        User u = r.user();
        if (u == null) return Json.needLogin();
        long target = r.gl(1);
        if (!store.users.containsKey(target) || target == u.uid) return Json.fail(2, "用户不存在");
        if (!u.follows.remove(target)) u.follows.add(target);
        return Json.ok();
    }

    /** QQ / WeChat sign-in: jsonString (or baseInfo) carries the platform's openid and profile. */
    private Object thirdPartyLogin(Req r) {
        String raw = r.p("jsonString", r.p("baseInfo", "{}"));
        JsonObject info;
        try {
            info = JsonParser.parseString(raw).getAsJsonObject();
        } catch (Exception e) {
            return Json.fail(2, "参数错误");
        }
        String openId = firstOf(info, "openid", "openId", "unionid", "uid");
        if (openId.isEmpty()) return Json.fail(2, "参数错误");
        String key = r.i("type", 0) + ":" + openId;
        User u = null;
        for (User x : store.users.values()) if (!x.closed && key.equals(x.qqOpenId)) u = x;
        if (u == null) {
            u = store.newUser("");
            u.qqOpenId = key;
            String name = firstOf(info, "nickname", "nickName", "name");
            if (!name.isEmpty()) u.nickname = name;
            String avatar = firstOf(info, "figureurl_qq_2", "figureurl_qq", "headimgurl", "avatar");
            if (!avatar.isEmpty()) u.avatar = avatar;
        }
        r.setSession(store.openSession(u));
        return Json.ok(store.userAllInfo(u));
    }

    private Object bindNumber(Req r) {
        User u = r.user();
        if (u == null) return Json.needLogin();
        String phone = r.p("number", "").trim();
        String sent = store.smsCodes.get(phone);
        if (sent == null || !sent.equals(r.p("code"))) return Json.fail(2, "验证码错误");
        User other = store.userByPhone(phone);
        if (other != null && other != u) return Json.fail(2, "该手机号已绑定其他账号");
        store.smsCodes.remove(phone);
        u.phone = phone;
        return Json.ok();
    }

    private Object checkNumber(Req r) {
        User u = r.user();
        if (u == null) return Json.needLogin();
        User other = store.userByPhone(r.p("number", "").trim());
        return other != null && other != u ? Json.fail(2, "该手机号已绑定其他账号") : Json.ok();
    }

    private Object bindWx(Req r) {
        User u = r.user();
        if (u == null) return Json.needLogin();
        String info = r.p("baseInfo");
        try {
            if (Store.str(JsonParser.parseString(info).getAsJsonObject(), "openid").isEmpty()) return Json.fail(2, "参数错误");
        } catch (Exception e) {
            return Json.fail(2, "参数错误");
        }
        u.wxInfo = info;
        return Json.ok();
    }

    /** A PNG with a 4-digit code for closing the account; the code is also logged. */
    private Object captcha(Req r) throws Exception {
        User u = r.user();
        String code = String.format("%04d", Store.RANDOM.nextInt(10000));
        if (u != null) captchas.put(String.valueOf(u.uid), code);
        System.out.println("[stubserver] captcha for uid " + (u == null ? "-" : u.uid) + ": " + code);
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 22, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Router.Raw("image/png", out.toByteArray());
    }

    private Object closeAccount(Req r) {
        User u = r.user();
        if (u == null) return Json.needLogin();
        String expected = captchas.get(String.valueOf(u.uid));
        if (expected == null || !expected.equals(r.p("captcha"))) return Json.fail(2, "验证码错误");
        captchas.remove(String.valueOf(u.uid));
        u.closed = true;
        store.sessions.values().removeIf(uid -> uid == u.uid);
        r.clearSession();
        return Json.ok();
    }

    /** PluginFollowOrFansInfo: the users uid follows, or who follow uid; page is 1-based. */
    private Object followList(Req r) {
        boolean followers = r.g(1).equals("follower");
        long uid = r.gl(2);
        User me = r.user();
        User target = store.users.get(uid);
        List<User> all = new ArrayList<>();
        if (target != null) {
            for (User x : store.users.values()) {
                if (x.closed) continue;
                if (followers ? x.follows.contains(uid) : target.follows.contains(x.uid)) all.add(x);
            }
        }
        JsonArray list = new JsonArray();
        for (User x : Store.page(all, r.gi(3), FOLLOW_PAGE_SIZE)) {
            JsonObject o = new JsonObject();
            o.addProperty("uid", String.valueOf(x.uid));
            o.addProperty("userName", x.nickname);
            o.addProperty("username", x.nickname);
            o.addProperty("picture", store.url(x.avatar));
            o.addProperty("signature", x.describe);
            o.addProperty("follow_status", me != null && me.follows.contains(x.uid));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        o.addProperty("total_page", Store.totalPages(all.size(), FOLLOW_PAGE_SIZE));
        o.addProperty("pageNum", r.gi(3));
        o.addProperty("pageSize", FOLLOW_PAGE_SIZE);
        return Json.ok(o);
    }

    private static String firstOf(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = Store.str(o, k);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
