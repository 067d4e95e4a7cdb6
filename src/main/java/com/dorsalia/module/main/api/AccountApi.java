/*
 * Builds and sends account and social requests (login, sign-up, SMS, phone and third-party
 * binding, profile, follow, uploads and list fetches) through the injected ApiClient. Each method
 * creates a fresh HttpRequestBuilder, appends its path, fills body or query params and enqueues
 * the request with the caller's callback. Most methods target the injected baseUrl, and the rest
 * use ServerUrls.PANDA_URL or ServerUrls.BASE_URL. The only mutable state is userName, which
 * login, signUpOrResetPassword and sendSmsCode send as "user", so setUserName has to run before
 * them. The thirdParty methods share one salt recipe and send only when client.signParams(builder,
 * BODY) returns true, while closeAccount and bindWechat take timestamp and sign from
 * ApiClient.getInstance().signParams.
 */
package com.dorsalia.module.main.api;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.ParamsType;
import com.dorsalia.lib.instrument.http.callback.CodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.StreamCallback;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.manager.auth.AuthStore;
import com.dorsalia.module.main.utils.CommonUtils;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;

import okhttp3.HttpUrl;

public class AccountApi {
    /**
     * Root for the endpoints that do not name a ServerUrls constant; it is set once in the
     * constructor.
     */
    private HttpUrl baseUrl;
    private ApiClient client;
    /**
     * Null until setUserName is called, and read when each request is built, so whatever value it
     * holds at that moment is what gets sent.
     */
    private String userName;

    public AccountApi(HttpUrl baseUrl, ApiClient client) {
        this.baseUrl = baseUrl;
        this.client = client;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Signs a separate HttpParams that holds only the captcha, using the singleton ApiClient
     * instead of the client field, with a fixed key and the endpoint path; the returned map
     * supplies timestamp and sign for the body.
     */
    public void closeAccount(String code, EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.PANDA_URL, HttpMethod.POST);
        builder.appendPath("account/close/forever");
        HttpParams params = new HttpParams();
        params.putString("captcha", code);
        // The path given to signParams repeats the path appended above, with a leading slash
        // added.
        HashMap<String, Object> signature = ApiClient.getInstance().signParams(builder, params, "YOUR_SIGN_KEY", "/account/close/forever");
        HttpParams bodyParams = builder.getParams(ParamsType.BODY);
        // The signed params object is not the request body, so the captcha is written again here
        // next to the signature fields; without this the body would carry only timestamp and sign.
        bodyParams.putString("captcha", code);
        bodyParams.putObject("timestamp", signature.get("timestamp"));
        bodyParams.putObject("sign", signature.get("sign"));
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Only type 2 adds the captcha as "code", and every other type sends just type, timestamp,
     * number and salt. When body signing returns false nothing is enqueued and the callback never
     * fires.
     */
    public void bindPhoneNumber(String phoneNum, String captcha, int type, EventCodedBeanCallback<? extends Bean> callback) {
        // One millisecond string feeds both the salt and the "timestamp" field, so both describe
        // the same instant.
        String strTime = TimeUtils.currentTimeMillis() + "";
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.PANDA_URL, HttpMethod.POST);
        builder.appendPath("thirdParty/bind/number");
        // Logs whatever CommonUtils.regexFind pulls from the built URL string with the pattern
        // "panda(.*?) "; the request itself is unaffected.
        Logger.logInfo("test_repo_info", "splitParam:[" + CommonUtils.regexFind(builder.buildString(), "panda(.*?) ") + "]");
        String sign = "/thirdParty/bind/number";
        // The endpoint path is reversed character by character: "/thirdParty/bind/number" becomes
        // "rebmun/dnib/ytraPdriht/".
        String signTemp = new StringBuilder(sign).reverse().toString();
        String key = "YOUR_SALT_KEY";
        // The order is reversed path, then fixed key, then the millisecond string, and reordering
        // them changes the digest.
        String targetString = signTemp + key + strTime;
        // MD5 of that concatenation, sent as "salt"; it differs on every call because strTime
        // does.
        String salt = Md5Util.md5HexOfString(targetString);
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putInt("type", type);
        params.putString("timestamp", strTime);
        params.putString("number", phoneNum);
        params.putString("salt", salt);
        if (type == 2) {
            params.putString("code", captcha);
        }
        // Signs the body through the client, and the boolean it returns is the only gate on
        // sending.
        boolean signed = client.signParams(builder, ParamsType.BODY);
        Logger.logInfo("test_repo_info", "type:[" + type + "]" + "number:[" + phoneNum + "]" + "salt:[" + salt + "]");
        if (signed) {
            // The same body params also go through the single-argument signParams right before the
            // request is built.
            client.signParams(params);
            client.newRequest(builder).enqueue(callback);
        }
    }

    /**
     * Same salt and signing flow as bindPhoneNumber, but against thirdParty/bind/check and with no
     * code field, so the body holds only type, timestamp, number and salt.
     */
    public void checkBindNumber(String phoneNum, int type, EventCodedBeanCallback<? extends Bean> callback) {
        String strTime = TimeUtils.currentTimeMillis() + "";
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.PANDA_URL, HttpMethod.POST);
        builder.appendPath("thirdParty/bind/check");
        Logger.logInfo("test_repo_info", "splitParam:[" + CommonUtils.regexFind(builder.buildString(), "panda(.*?) ") + "]");
        String sign = "/thirdParty/bind/check";
        String signTemp = new StringBuilder(sign).reverse().toString();
        String key = "YOUR_SALT_KEY";
        String targetString = signTemp + key + strTime;
        String salt = Md5Util.md5HexOfString(targetString);
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putInt("type", type);
        params.putString("timestamp", strTime);
        params.putString("number", phoneNum);
        params.putString("salt", salt);
        boolean signed = client.signParams(builder, ParamsType.BODY);
        Logger.logInfo("test_repo_info", "type:[" + type + "]" + "number:[" + phoneNum + "]" + "salt:[" + salt + "]");
        if (signed) {
            client.signParams(params);
            client.newRequest(builder).enqueue(callback);
        }
    }

    /**
     * 上传自定义图片
     *
     * @param base64_pic base64编码的pic
     * @param callback   请求回调
     */
    public void uploadPic(String base64_pic, EventCodedBeanCallback<? extends Bean> callback) {
        // Sends the base64 string unchanged under the body key "pic", with no signing step.
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("up/pic");
        builder.putBodyObject("pic", base64_pic);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Same shape as uploadPic but posts to up/card; the image still goes under "pic".
     */
    public void uploadCard(String pic, EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("up/card");
        builder.putBodyObject("pic", pic);
        client.newRequest(builder).enqueue(callback);
    }

    public void deleteWork(int type, String key, EventCodedBeanCallback<? extends Bean> callback) {
        // Uses the builder's default method and puts everything in the path: the fixed prefix,
        // then type, then key, in that order.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.PANDA_URL);
        builder.appendPath("newUgc/delete/work/");
        builder.appendPathLong(type);
        builder.appendPath(key);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 关注
     *
     * @param mailboxAddress 邮箱地址
     */
    public void follow(String mailboxAddress, boolean isLike, EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("follow");
        HttpParams params = builder.getParams(ParamsType.BODY);
        // A true isLike maps to flag 1 and false to -1, so following and unfollowing share this
        // endpoint.
        params.putInt("flag", (isLike ? 1 : -1));
        params.putString("uid", mailboxAddress);
        Logger.logInfo("test_repo_follow", "url:[" + builder + "] uid:[" + mailboxAddress + "] flag:[" + isLike + "]");
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 上传或同步用户信息
     *
     * @param gender   性别
     * @param nickname 昵称
     * @param describe 描述
     * @param pic      用户头像
     * @param callback 请求回调
     * @param card     用户图片
     */
    public void saveInfo(int gender, String nickname, String describe, String pic, String card, EventCodedBeanCallback<? extends Bean> callback) {
        // Sends all five profile fields on every call, then signs the body params before
        // enqueueing.
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("save/info");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("nickname", nickname);
        params.putInt("gender", gender);
        params.putString("avatar", pic);
        params.putString("describe", describe);
        params.putString("card", card);
        Logger.logInfo("test_repo_info", "url:[" + builder.toString() + "]");
        Logger.logInfo("test_repo_info", "describe:[" + describe + "]");
        client.signParams(params);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Same salt recipe as the other thirdParty calls, keyed to "/thirdParty/send/sms", with only
     * timestamp, number and salt in the body; if body signing fails, nothing is sent.
     */
    public void sendSms(String phoneNumber, EventCodedBeanCallback<? extends Bean> callback) {
        String strTime = TimeUtils.currentTimeMillis() + "";
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.PANDA_URL, HttpMethod.POST);
        builder.appendPath("thirdParty/send/sms");
        Logger.logInfo("test_repo_info", "splitParam:[" + CommonUtils.regexFind(builder.buildString(), "panda(.*?) ") + "]");
        String sign = "/thirdParty/send/sms";
        String signTemp = new StringBuilder(sign).reverse().toString();
        String key = "YOUR_SALT_KEY";
        String targetString = signTemp + key + strTime;
        String salt = Md5Util.md5HexOfString(targetString);
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("timestamp", strTime);
        params.putString("number", phoneNumber);
        params.putString("salt", salt);
        boolean signed = client.signParams(builder, ParamsType.BODY);
        Logger.logInfo("test_repo_info", "number:[" + phoneNumber + "]" + "salt:[" + salt + "]");
        if (signed) {
            client.signParams(params);
            client.newRequest(builder).enqueue(callback);
        }
    }

    /**
     * 拉取作者详情
     */
    public final void fetchAuthorDetail(String authorId, EventCodedBeanCallback<? extends Bean> callback) {
        // The author id becomes the last path segment after "info/".
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl);
        builder.appendPath("info/");
        builder.appendPath(authorId);
        Logger.logInfo("test_req_author_detail_works", "url:[" + builder + "]");
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 拉取作者名片
     */
    public final void getAuthorCardInfo(String userId, EventCodedBeanCallback<? extends Bean> callback) {
        // Same pattern as fetchAuthorDetail, with the "card/" prefix and the user id as the last
        // segment.
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl);
        builder.appendPath("card/");
        builder.appendPath(userId);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 拉取提示信息
     */
    public final void getHintInfo(EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl);
        builder.appendPath("hint");
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 获取验证码图片
     *
     * @param callback 请求回调
     */
    public void getCaptcha(StreamCallback callback) {
        // The response goes to a StreamCallback instead of a bean callback, because the body is
        // the captcha image.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.PANDA_URL);
        builder.appendPath("account/get/captcha");
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 登录
     *
     * @param loginType 登录类型
     */
    public void login(int loginType, String verifyCode, String passWord, EventCodedBeanCallback<? extends Bean> callback) {
        // Password mode (1) is chosen only when verifyCode is empty and passWord is not. For
        // example ("", "abc") sends pwd=abc, while ("1234", "abc") or ("", "") sends code with
        // verifyCode.
        int loginMode = StringUtils2.isEmpty(verifyCode) && !StringUtils2.isEmpty(passWord) ? 1 : 0;
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("login");
        // Reads the userName stored earlier through setUserName.
        builder.putBodyObject("user", userName);
        builder.putBodyInt("type", loginType);
        builder.putBodyObject(loginMode != 0 ? "pwd" : "code", loginMode != 0 ? passWord : verifyCode);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Requests the bare baseUrl with no extra path.
     */
    public final void fetchSelf(StringCallback callback) {
        try {
            HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl);
            client.newRequest(builder).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logout(EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl);
        builder.appendPath("logout");
        client.newRequest(builder).enqueue(callback);
    }


    /**
     * 拉取粉丝列表
     *
     * @param mailboxAddress 邮箱地址
     * @param callback       请求回调
     * @param pageToken      页码
     */
    public final void fetchFollowerList(String mailboxAddress, EventCodedBeanCallback<? extends Bean> callback, int pageToken) {
        // Unlike most methods this one starts from ServerUrls.BASE_URL and appends a multi-segment
        // path, then the mailbox address and the page number as the last two segments.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.BASE_URL);
        builder.appendPath("/panda/countdown/v3/adr/follower/");
        builder.appendPath(mailboxAddress);
        builder.appendPathLong(pageToken);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 拉取关注列表
     *
     * @param mailboxAddress 邮箱地址
     * @param callback       请求回调
     * @param pageToken      页码
     */
    public final void fetchFollowList(String mailboxAddress, EventCodedBeanCallback<? extends Bean> callback, int pageToken) {
        // Mirrors fetchFollowerList, with "follow/" in place of "follower/".
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.BASE_URL);
        builder.appendPath("/panda/countdown/v3/adr/follow/");
        builder.appendPath(mailboxAddress);
        builder.appendPathLong(pageToken);
        client.newRequest(builder).enqueue(callback);
    }


    /**
     * @param verifyCode      验证码
     * @param passWord        密码
     * @param callback        请求回调
     * @param isResetPassword 重置密码为true,注册为false
     */
    public void signUpOrResetPassword(String verifyCode, String passWord, EventCodedBeanCallback<? extends Bean> callback, boolean isResetPassword) {
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath(isResetPassword ? "reset/pwd" : "signup");
        // The inner MD5 of userName + passWord + a fixed salt is computed first, then the outer
        // MD5 of a fixed prefix + verifyCode + that inner hex. By Java string rules a null
        // userName is concatenated as "null".
        String sign = Md5Util.md5HexOfString("YOUR_SIGN_PREFIX" + verifyCode + Md5Util.md5HexOfString(userName + passWord + "YOUR_SIGN_SALT"));
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("user", userName);
        params.putString("code", verifyCode);
        params.putString("pwd", passWord);
        // rePwd repeats the same password, so the confirmation always matches.
        params.putString("rePwd", passWord);
        params.putInt("type", 1);
        params.putString("sign", sign);
        // Only sign-up adds the device id from DeviceConfig; a password reset sends none.
        if (!isResetPassword) {
            params.putString("imeiCode", DeviceConfig.getDeviceIdForGeneral(BaseApplication.getInstance()));
        }
        client.signParams(params);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Same salt flow keyed to "/thirdParty/save/info"; the caller's JSON text goes unchanged under
     * "jsonString".
     */
    public void saveThirdPartyInfo(int type, String info, EventCodedBeanCallback<? extends Bean> callback) {
        String strTime = TimeUtils.currentTimeMillis() + "";
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.PANDA_URL, HttpMethod.POST);
        builder.appendPath("thirdParty/save/info");
        Logger.logInfo("test_repo_info", "splitParam:[" + CommonUtils.regexFind(builder.buildString(), "panda(.*?) ") + "]");
        String sign = "/thirdParty/save/info";
        String signTemp = new StringBuilder(sign).reverse().toString();
        String key = "YOUR_SALT_KEY";
        String targetString = signTemp + key + strTime;
        String salt = Md5Util.md5HexOfString(targetString);
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putInt("type", type);
        params.putString("timestamp", strTime);
        params.putString("jsonString", info);
        params.putString("salt", salt);
        boolean signed = client.signParams(builder, ParamsType.BODY);
        Logger.logInfo("test_repo_info", "type:[" + type + "]" + "salt:[" + salt + "]");
        if (signed) {
            client.signParams(params);
            client.newRequest(builder).enqueue(callback);
        }
    }

    /**
     * @param callback 业务类回调
     */
    public final void fetchCollectionList(int area, CodedBeanCallback<? extends Bean> callback, int pageToken, int type) {
        // The path segments are area, pageToken and type in that order, so swapped arguments
        // request a different list without any error.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.PANDA_URL);
        builder.appendPath("newUgc/collection/list/");
        builder.appendPathLong(area);
        builder.appendPathLong(pageToken);
        builder.appendPathLong(type);
        Logger.logInfo("test_req_user_collect_works", "url:[" + builder + "]");
        client.newRequest(builder).enqueue(callback);
    }


    public void uploadDeviceToken(EventCodedBeanCallback<? extends Bean> callback) {
        // The value from AuthStore.INSTANCE.getAuthInfo() is sent as the device_token query
        // parameter to the bare baseUrl.
        String deviceToken = AuthStore.INSTANCE.getAuthInfo();
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl);
        builder.putQueryString("device_token", deviceToken);
        client.newRequest(builder).enqueue(callback);
    }

    public void fetchNotifications(CodedBeanCallback<? extends Bean> callback) {
        // Like fetchCollectionList, this takes a CodedBeanCallback instead of the event variant.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.PANDA_URL);
        builder.appendPath("notify");
        client.newRequest(builder).enqueue(callback);
    }

    public void sendSmsCode(int flag, EventCodedBeanCallback<? extends Bean> callback) {
        // Sends the stored userName and flag as "type", then signs the body params; no salt or
        // timestamp is added here.
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("get/sms/code");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("user", userName);
        params.putInt("type", flag);
        client.signParams(params);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Same salt recipe as the other thirdParty calls, keyed to its own path. The caller's type and
     * jsonString go in the body, and nothing is sent if body signing fails.
     */
    public void wxLogin(int type, String jsonString, EventCodedBeanCallback<? extends Bean> callback) {
        String strTime = TimeUtils.currentTimeMillis() + "";
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.PANDA_URL, HttpMethod.POST);
        builder.appendPath("thirdParty/android/wx/login");
        Logger.logInfo("test_repo_info", "splitParam:[" + CommonUtils.regexFind(builder.buildString(), "panda(.*?) ") + "]");
        String sign = "/thirdParty/android/wx/login";
        String signTemp = new StringBuilder(sign).reverse().toString();
        String key = "YOUR_SALT_KEY";
        String targetString = signTemp + key + strTime;
        String salt = Md5Util.md5HexOfString(targetString);
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putInt("type", type);
        params.putString("timestamp", strTime);
        params.putString("jsonString", jsonString);
        params.putString("salt", salt);
        boolean signed = client.signParams(builder, ParamsType.BODY);
        Logger.logInfo("test_repo_info", "type:[" + type + "]" + "salt:[" + salt + "]");
        if (signed) {
            client.signParams(params);
            client.newRequest(builder).enqueue(callback);
        }
    }

    /**
     * Follows closeAccount's flow: baseInfo is signed in a separate HttpParams with the singleton
     * client and the endpoint path, then copied into the body with the returned timestamp and
     * sign.
     */
    public void bindWechat(String baseInfo, EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.PANDA_URL, HttpMethod.POST);
        builder.appendPath("account/android/bind/third/wx");
        HttpParams params = new HttpParams();
        params.putString("baseInfo", baseInfo);
        HashMap<String, Object> signature = ApiClient.getInstance().signParams(builder, params, "YOUR_SIGN_KEY", "/account/android/bind/third/wx");
        HttpParams bodyParams = builder.getParams(ParamsType.BODY);
        bodyParams.putString("baseInfo", baseInfo);
        bodyParams.putObject("timestamp", signature.get("timestamp"));
        bodyParams.putObject("sign", signature.get("sign"));
        client.newRequest(builder).enqueue(callback);
    }
}
