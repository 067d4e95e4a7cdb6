/*
 * Connects the app's task, coin and goods-exchange features to the Coral ad SDK and to the app's
 * backend through ApiManager. The static fields accountId, loginKey, requestTimestamp and deviceId
 * are filled by initAccount and read by the backend calls, the signature builders and the Coral ad
 * requests, so initAccount has to run after login and before any of them. Instance methods load
 * Coral ads in three ways. requestTaskReward checks server-side task counts and then calls
 * loadCoralTaskAd, which submits the task and reports it to the backend. loadReplaceTaskAd plays a
 * separate reward video before submitting, and loadTreasureBoxAd hands the loaded video to
 * BaseAdManager. The static fetch, exchange and reduce methods each parse a JSON reply into a bean
 * and pass the result to one of the nested callback interfaces.
 */
package com.dorsalia.module.main.widget.ui.activity.task.coral;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.instrument.utils.DeviceUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.ad.bean.CoinsBean;
import com.dorsalia.module.main.ad.bean.ExchangeRecordBean;
import com.dorsalia.module.main.ad.bean.ExchangeResBean;
import com.dorsalia.module.main.ad.bean.GoodsBean;
import com.dorsalia.module.main.ad.bean.GoodsDetailBean;
import com.dorsalia.module.main.ad.bean.GoodsDetailResBean;
import com.dorsalia.module.main.ad.bean.MallBean;
import com.dorsalia.module.main.ad.bean.RecordBean;
import com.dorsalia.module.main.ad.bean.ReduceCoinResBean;
import com.dorsalia.module.main.ad.bean.ReportResBean;
import com.dorsalia.module.main.ad.bean.TaskDataResBean;
import com.dorsalia.module.main.ad.reward.RewardVideoAd;
import com.dorsalia.module.main.manager.ApiManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.prefs.AppPrefs;
import com.dorsalia.module.main.widget.ui.activity.task.AdTaskConfigManager;
import com.dorsalia.module.main.widget.ui.activity.task.TaskViewModel;
import com.qq.e.comm.util.Md5Util;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralVideoListener;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.coral.task.TaskResult;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADEvent;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.engine.ADEngine;
import com.tz.sdk.core.engine.ADEngineConfig;
import com.tz.sdk.core.engine.IADEngineState;
import com.tz.sdk.core.loader.ADLoader;

import java.util.HashMap;
import java.util.List;

public final class CoralAdManager extends BaseAdManager
{
  public static boolean debugEnabled = false;
  public static String appCode = "8989";
  /**
   * Set once at class load and replaced on every initAccount call; each build*Sign method appends
   * it after the secret, so signatures built before and after an initAccount call differ even for
   * equal fields.
   */
  public static String requestTimestamp = String.valueOf(System.currentTimeMillis());
  /**
   * Starts at 50 and is overwritten only when a treasure-box task submit succeeds and its first
   * result can be read, so it keeps the last value otherwise.
   */
  public static int lastRewardCoins = 50;
  /**
   * Empty until initAccount runs with a logged-in user; it goes into every Coral ad request's
   * extras and into every backend call in this class.
   */
  public static String accountId = "";
  /**
   * MD5 of accountId followed by a fixed salt, recomputed by initAccount; sent with ad requests,
   * coin queries, coin reduction and goods exchange.
   */
  public static String loginKey = "";
  /**
   * Read only by exchangeGoods and fetchGoodsDetail; filled from DeviceUtils by initAccount.
   */
  private static String deviceId = "";
  /**
   * Written by the replace-task listener when Coral offers a task, then read by the video-complete
   * callback in showTtRewardVideo; a later loadReplaceTaskAd call overwrites it.
   */
  RewardTask replaceTask;
  /**
   * Kept as a field so onTaskAvailable can pass this same listener to showTtRewardVideo, which
   * makes the later submit report back into it.
   */
  CoralVideoListener replaceTaskListener;

  /**
   * The context is held by BaseAdManager as mContext and used for every ad loader, task submit and
   * monitor report made by the instance methods.
   */
  public CoralAdManager(Context context)
  {
    super(context, 0);
  }

  /**
   * Requests one rewarded CARD ad from Coral for the given task type. The listener submits the
   * offered task at once, and when the submit succeeds it reports the task to the backend. The
   * callback hears onRewarded only after that report returns code 0.
   */
  private void loadCoralTaskAd(final String paramString, final TaskRewardCallback paramTaskRewardCallback) {
    CoralVideoListener localCoralVideoListener = new CoralVideoListener()
    {
      @Override
      public void onAdFailed(ADError paramADError)
      {
        // A failed ad request logs the error, sends a failure monitor event and tells the caller
        // onFailed.
        Logger.logDebug("CoralRewardVideo", "自定义任务请求：" + paramADError.toString());
        MonitorManager localMonitorManager = MonitorManager.Companion.getInstance();
        Context localContext = CoralAdManager.this.mContext;
        MonitorData.Builder localBuilder = new MonitorData.Builder();
        localBuilder.setEventName("coral_request_task");
        localBuilder.setEventType("coral_request_task_res");
        localBuilder.setDescription("失败：" + paramADError.toString());
        localMonitorManager.report(localContext, localBuilder.build());
        if (paramTaskRewardCallback != null)
          paramTaskRewardCallback.onFailed();
      }

      @Override
      public boolean onTaskAvailable(RewardTask paramRewardTask)
      {
        Logger.logDebug("CoralRewardVideo", "自定义任务任务：" + paramRewardTask.toString());
        // Submitting with this same listener routes the submit success or failure back into the
        // two overrides below.
        paramRewardTask.submit(CoralAdManager.this.mContext, null, this);
        MonitorManager localMonitorManager = MonitorManager.Companion.getInstance();
        Context localContext = CoralAdManager.this.mContext;
        MonitorData.Builder localBuilder = new MonitorData.Builder();
        localBuilder.setEventName("coral_request_task");
        localBuilder.setEventType("coral_request_task_res");
        localBuilder.setDescription("成功");
        localMonitorManager.report(localContext, localBuilder.build());
        return false;
      }

      @Override
      public void onTaskSubmitFailed(RewardTask paramRewardTask, ADError paramADError)
      {
        // A submit failure ends the flow with onFailed and no backend report.
        super.onTaskSubmitFailed(paramRewardTask, paramADError);
        if (paramTaskRewardCallback != null)
          paramTaskRewardCallback.onFailed();
        Logger.logDebug("CoralRewardVideo", "替代任务提交失败： " + paramADError.description);
      }

      @Override
      public void onTaskSubmitSuccess(List<TaskResult> paramList)
      {
        super.onTaskSubmitSuccess(paramList);
        // The backend report parameters are derived from the task type alone through
        // CoralTaskTypes.
        String str = CoralTaskTypes.buildReportParams(paramString);
        ApiManager.getInstance().reportTask(new StringCallback()
        {
          @Override
          public void onResult(String paramString1, Throwable paramThrowable)
          {
            // A null response body yields a null bean, which is handled as a failure.
            ReportResBean localReportResBean = paramString1 == null ? null : JsonUtils.readString(paramString1, ReportResBean.class);
            // A parsed reply whose code is not 0 calls neither onFailed nor onRewarded, so the
            // caller gets no answer in that case.
            if (localReportResBean == null) {
              if (paramTaskRewardCallback != null)
                paramTaskRewardCallback.onFailed();
            } else if (localReportResBean.getCode() == 0) {
              if (paramTaskRewardCallback != null)
                paramTaskRewardCallback.onRewarded();
            }
            Logger.logDebug("CoralRewardVideo", "自定义任务上报" + paramString1);
          }
        }
        , str);
        // The monitor event depends on the task's category from CoralTaskTypes: category 2 sends
        // the task name, and category 1 sends an event only for task types "2004" and "2006".
        if (CoralTaskTypes.getCategory(paramString) == 2) {
          MonitorManager localMonitorManager = MonitorManager.Companion.getInstance();
          Context localContext = CoralAdManager.this.mContext;
          MonitorData.Builder localBuilder = new MonitorData.Builder();
          localBuilder.setEventName("coral_finsh_new_user_task");
          localBuilder.setEventType("coral_finsh_new_user_task_type");
          localBuilder.setDescription(CoralTaskTypes.getTaskName(paramString));
          localMonitorManager.report(localContext, localBuilder.build());
        } else if (CoralTaskTypes.getCategory(paramString) == 1) {
          if (paramString.equals("2004")) {
            MonitorManager localMonitorManager = MonitorManager.Companion.getInstance();
            Context localContext = CoralAdManager.this.mContext;
            MonitorData.Builder localBuilder = new MonitorData.Builder();
            localBuilder.setEventName("coral_finsh_sign_task");
            localMonitorManager.report(localContext, localBuilder.build());
          } else if (paramString.equals("2006")) {
            MonitorManager localMonitorManager = MonitorManager.Companion.getInstance();
            Context localContext = CoralAdManager.this.mContext;
            MonitorData.Builder localBuilder = new MonitorData.Builder();
            localBuilder.setEventName("coral_finsh_love_task");
            localBuilder.setEventType("coral_finsh_love_task_task_cnt");
            // The description is the value at index 1 of TaskViewModel's task counts plus one,
            // followed by "次"; a stored count of 3 gives "4次".
            localBuilder.setDescription(((Integer) TaskViewModel.Companion.getTaskCounts().get(1)).intValue() + 1 + "次");
            localMonitorManager.report(localContext, localBuilder.build());
          }
        }
        Logger.logDebug("CoralRewardVideo", "自定义任务提交成功" + paramList.get(0).getCoins());
      }
    };
    ((ADLoader) new ADLoader(this.mContext).get(ADType.CARD).from(ADSource.CORAL).count(1).reward(true).with(new HashMap<String, Object>() {
      {
        put("task_type", paramString);
        put("account_id", CoralAdManager.accountId);
        put("login_key", CoralAdManager.loginKey);
      }
    }).with("video_auto_play", Boolean.TRUE)).load(localCoralVideoListener);
  }

  /**
   * Exchanges goods with id paramInt, passing paramString together with accountId, deviceId, a
   * fixed 1 and loginKey. The callback receives the server's ret value, or -1 when the reply is
   * empty or cannot be parsed.
   */
  public static void exchangeGoods(int paramInt, String paramString, final ExchangeCallback paramExchangeCallback)
  {
    ApiManager.getInstance().exchangeGoods(new StringCallback()
    {
      @Override
      public void onResult(String paramString1, Throwable paramThrowable)
      {
        Logger.logDebug("getExchageGoods", "请求兑换记录结果： " + paramString1);
        // Null and zero-length replies are treated alike and reported as -1.
        if ((paramString1 == null) || (paramString1.length() <= 0)) {
          if (paramExchangeCallback != null)
            paramExchangeCallback.onExchangeResult(-1);
          return;
        }
        ExchangeResBean localExchangeResBean = JsonUtils.readString(paramString1, ExchangeResBean.class);
        if ((paramExchangeCallback != null) && (localExchangeResBean != null))
          paramExchangeCallback.onExchangeResult(localExchangeResBean.getRet());
        else if (paramExchangeCallback != null)
          paramExchangeCallback.onExchangeResult(-1);
      }
    }
    , paramInt, accountId, deviceId, paramString, 1, loginKey);
  }

  // MD5 signature over the account id, the signing secret and the request timestamp
  public static String buildAccountSign() {
    // With accountId "123" the hashed text is "account_id=123;", then the secret, then
    // requestTimestamp with no separator between them.
    String str = Md5Util.encode("account_id=" + accountId + ";" + "YOUR_CORAL_SIGN_SECRET" + requestTimestamp);
    return str;
  }

  /**
   * Loads the account's coin total. The callback is called only when the reply is non-empty and
   * ret is 0, so on an empty reply or a non-zero ret the caller hears nothing.
   */
  public static void fetchCoinCount(final CoinsCallback paramCoinsCallback)
  {
    ApiManager.getInstance().getCoins(new StringCallback()
    {
      @Override
      public void onResult(String paramString, Throwable paramThrowable)
      {
        Logger.logDebug("CoralRewardVideo", "请求金币数量结果： " + paramString);
        if ((paramString == null) || (paramString.length() <= 0)) {
          return;
        }
        CoinsBean localCoinsBean = JsonUtils.readString(paramString, CoinsBean.class);
        if (localCoinsBean.getRet() != 0)
          return;
        if (paramCoinsCallback != null)
          paramCoinsCallback.onCoinsLoaded(Integer.parseInt(localCoinsBean.getData().getTotal_coin()));
      }
    }
    , accountId, loginKey);
  }

  /**
   * Loads the account's exchange records. A non-zero ret gives the callback null, while an empty
   * reply skips the callback entirely.
   */
  public static void fetchExchangeRecords(final ExchangeRecordCallback paramExchangeRecordCallback)
  {
    ApiManager.getInstance().getExchangeRecords(new StringCallback()
    {
      @Override
      public void onResult(String paramString, Throwable paramThrowable)
      {
        Logger.logDebug("getExchangeRecord", "请求兑换记录结果： " + paramString);
        if ((paramString == null) || (paramString.length() <= 0)) {
          return;
        }
        ExchangeRecordBean localExchangeRecordBean = JsonUtils.readString(paramString, ExchangeRecordBean.class);
        if (localExchangeRecordBean.getRet() != 0) {
          if (paramExchangeRecordCallback != null)
            paramExchangeRecordCallback.onRecordsLoaded(null);
          return;
        }
        List<RecordBean> localList = localExchangeRecordBean.getData();
        if (paramExchangeRecordCallback != null)
          paramExchangeRecordCallback.onRecordsLoaded(localList);
      }
    }
    , accountId);
  }

  /**
   * Hashes the fields as "key=value;" pairs in a fixed order: mid, account_id, device_id,
   * exc_detail, cost, then the secret and requestTimestamp. With mid 7 and cost 100 the text
   * starts "mid=7;" and ends "cost=100;" before the secret, and changing the order changes the
   * hash.
   */
  public static String buildExchangeSign(int paramInt1, String paramString1, String paramString2, String paramString3, int paramInt2)
  {
    return Md5Util.encode("mid=" + paramInt1 + ";" + "account_id=" + paramString1 + ";" + "device_id=" + paramString2 + ";" + "exc_detail=" + paramString3 + ";" + "cost=" + paramInt2 + ";" + "YOUR_CORAL_SIGN_SECRET" + requestTimestamp);
  }

  /**
   * Loads one goods item's detail. An empty reply, a non-zero ret and missing data all end in
   * onLoadFailed, and only a complete reply reaches onGoodsLoaded.
   */
  public static void fetchGoodsDetail(int paramInt, final GoodsDetailCallback paramGoodsDetailCallback)
  {
    ApiManager.getInstance().getGoodsDetail(new StringCallback()
    {
      @Override
      public void onResult(String paramString, Throwable paramThrowable)
      {
        Logger.logDebug("getGoodsDetail", "请求商品详情结果： " + paramString);
        if ((paramString == null) || (paramString.length() <= 0)) {
          if (paramGoodsDetailCallback != null)
            paramGoodsDetailCallback.onLoadFailed();
          return;
        }
        GoodsDetailResBean localGoodsDetailResBean = JsonUtils.readString(paramString, GoodsDetailResBean.class);
        if (localGoodsDetailResBean.getRet() != 0) {
          if (paramGoodsDetailCallback != null)
            paramGoodsDetailCallback.onLoadFailed();
          return;
        }
        GoodsDetailBean localGoodsDetailBean = localGoodsDetailResBean.getData();
        if (localGoodsDetailBean == null) {
          if (paramGoodsDetailCallback != null)
            paramGoodsDetailCallback.onLoadFailed();
          return;
        }
        if (paramGoodsDetailCallback != null)
          paramGoodsDetailCallback.onGoodsLoaded(localGoodsDetailBean);
      }
    }
    , paramInt, accountId, deviceId);
  }

  /**
   * Same layout as buildExchangeSign but limited to the mid, account_id and device_id pairs before
   * the secret and timestamp.
   */
  public static String buildGoodsSign(int paramInt, String paramString1, String paramString2)
  {
    return Md5Util.encode("mid=" + paramInt + ";" + "account_id=" + paramString1 + ";" + "device_id=" + paramString2 + ";" + "YOUR_CORAL_SIGN_SECRET" + requestTimestamp);
  }

  /**
   * Loads the goods list for the account. Only a non-empty reply with ret 0 calls the callback,
   * and every other case returns silently.
   */
  public static void fetchGoods(final GoodsListCallback paramGoodsListCallback)
  {
    ApiManager.getInstance().getGoods(new StringCallback()
    {
      @Override
      public void onResult(String paramString, Throwable paramThrowable)
      {
        Logger.logDebug("getGoods", "请求商品结果： " + paramString);
        if ((paramString == null) || (paramString.length() <= 0)) {
          return;
        }
        MallBean localMallBean = JsonUtils.readString(paramString, MallBean.class);
        if (localMallBean.getRet() != 0)
          return;
        List<GoodsBean> localList = localMallBean.getData();
        if (paramGoodsListCallback != null)
          paramGoodsListCallback.onGoodsLoaded(localList);
      }
    }
    , accountId);
  }

  /**
   * The remark field is always the literal "a", so the hash changes only with the account id, the
   * coin count and requestTimestamp.
   */
  public static String buildCoinReduceSign(String paramString, int paramInt) {
    String str = Md5Util.encode("account_id=" + paramString + ";" + "coin_num=" + paramInt + ";" + "remark=" + "a" + ";" + "YOUR_CORAL_SIGN_SECRET" + requestTimestamp);
    return str;
  }

  /**
   * Starts the Coral ad engine with logging and verbose output on and test mode off. All four
   * state callbacks are empty, so nothing here observes whether the start succeeded.
   */
  @TargetApi(19)
  public static void initAdEngine(Application paramApplication)
  {
    ADEngine.getInstance(paramApplication).start(new ADEngineConfig.Builder(paramApplication).log(true).forTest(false).verbose(true).build(), new IADEngineState() {
    @Override
    public void onFailed(int paramInt, String paramString) {  } 
    @Override
    public void onIdle() {  } 
    @Override
    public void onStarted() {  } 
    @Override
    public void onStarting() {  } } );
  }

  /**
   * Fills the shared account state only when a user is logged in; otherwise the previous values
   * remain, and those are empty strings until a first successful run.
   */
  public static void initAccount() {
    Logger.logDebug("CoralAdManager", "进行初始化");
    if (UserManager.getInstance().isLoggedIn()) {
      if (UserManager.getInstance().getUserInfo().getUid() != null)
        accountId = UserManager.getInstance().getUserInfo().getUid();
      else {
        // Falls back to the uid kept in AppPrefs when the user info carries no uid.
        accountId = AppPrefs.getInstance().getLocalUid();
      }
      loginKey = Md5Util.encode(accountId + "YOUR_LOGIN_KEY_SALT");
      requestTimestamp = String.valueOf(System.currentTimeMillis());
      // The device id comes from the application context, so this does not depend on an activity.
      deviceId = DeviceUtils.getDeviceId(BaseApplication.getInstance());
    }
  }

  /**
   * Asks the backend to deduct paramInt coins from the account. The callback runs only when the
   * parsed ret is 0 and receives that ret, so it always gets 0; all other outcomes are silent.
   */
  public static void reduceCoin(final ReduceCoinCallback paramReduceCoinCallback, int paramInt)
  {
    ApiManager.getInstance().reduceCoin(new StringCallback()
    {
      @Override
      public void onResult(String paramString, Throwable paramThrowable)
      {
        Logger.logDebug("getReduceCoin", "请求扣除积分结果： " + paramString);
        if ((paramString == null) || (paramString.length() <= 0)) {
          return;
        }
        ReduceCoinResBean localReduceCoinResBean = JsonUtils.readString(paramString, ReduceCoinResBean.class);
        if ((paramReduceCoinCallback == null) || (localReduceCoinResBean == null))
          return;
        if (localReduceCoinResBean.getRet() == 0)
          paramReduceCoinCallback.onReduced(localReduceCoinResBean.getRet());
      }
    }
    , accountId, paramInt, loginKey);
  }

  /**
   * Fetches the user's task completion counts first, then either refuses the task with onFailed or
   * goes on to loadCoralTaskAd. The ad is never requested before this check returns.
   */
  public void requestTaskReward(final String paramString, @Nullable final TaskRewardCallback paramTaskRewardCallback) {
    AdTaskConfigManager.getInstance().getTaskData(new StringCallback()
    {
      @Override
      public void onResult(String paramString1, Throwable paramThrowable)
      {
        Logger.logDebug("getTaskData", "任务完成情况$value" + paramString1);
        // An empty reply or a non-zero code returns without calling the callback, so the caller
        // gets no answer.
        if ((paramString1 == null) || (paramString1.isEmpty())) {
          return;
        }
        TaskDataResBean localTaskDataResBean = JsonUtils.readString(paramString1, TaskDataResBean.class);
        if (localTaskDataResBean.getCode() != 0)
          return;
        // Tasks already completed on the server are not requested from Coral again
        if (paramString.equals("2004") && localTaskDataResBean.getData().getClockIn() > 0) {
          // Task types "2004", "2002", "2003" and "2005" are refused once their server count is
          // above 0, that is after a single completion.
          if (paramTaskRewardCallback != null)
            paramTaskRewardCallback.onFailed();
        } else if (paramString.equals("2006") && localTaskDataResBean.getData().getLike() >= 10) {
          // Task type "2006" is refused once its like count reaches 10, since the test is >= 10.
          if (paramTaskRewardCallback != null)
            paramTaskRewardCallback.onFailed();
        } else if (paramString.equals("2001") && localTaskDataResBean.getData().getSignUp() > 10) {
          // Task type "2001" uses > 10, so a sign-up count of exactly 10 still loads the ad.
          if (paramTaskRewardCallback != null)
            paramTaskRewardCallback.onFailed();
        } else if (paramString.equals("2002") && localTaskDataResBean.getData().getWechat() > 0) {
          if (paramTaskRewardCallback != null)
            paramTaskRewardCallback.onFailed();
        } else if (paramString.equals("2003") && localTaskDataResBean.getData().getBindTel() > 0) {
          if (paramTaskRewardCallback != null)
            paramTaskRewardCallback.onFailed();
        } else if (paramString.equals("2005") && localTaskDataResBean.getData().getApply() > 0) {
          if (paramTaskRewardCallback != null)
            paramTaskRewardCallback.onFailed();
        } else {
          // Any other task type, and any listed type still under its limit, goes on to the Coral
          // request.
          CoralAdManager.this.loadCoralTaskAd(paramString, paramTaskRewardCallback);
        }
      }
    });
  }

  /**
   * Requests the same rewarded CARD ad as loadCoralTaskAd but plays a separate reward video before
   * submitting the offered task. Success or failure is reported only through paramCoralAdListener,
   * with no backend report. The listener is called without a null check, so a non-null listener is
   * required.
   */
  public void loadReplaceTaskAd(final String paramString, final CoralAdListener paramCoralAdListener) {
    this.replaceTaskListener = new CoralVideoListener()
    {
      @Override
      public void onAdFailed(ADError paramADError) {
        Logger.logDebug("CoralRewardVideo", "替代任务请求：" + paramADError.toString());
        MonitorManager localMonitorManager = MonitorManager.Companion.getInstance();
        Context localContext = CoralAdManager.this.mContext;
        MonitorData.Builder localBuilder = new MonitorData.Builder();
        localBuilder.setEventName("coral_request_task");
        localBuilder.setEventType("coral_request_task_res");
        localBuilder.setDescription("失败：" + paramADError.toString());
        localMonitorManager.report(localContext, localBuilder.build());
        paramCoralAdListener.onFailure();
      }

      @Override
      public boolean onTaskAvailable(RewardTask paramRewardTask)
      {
        // Must be stored before showTtRewardVideo runs, because the video-complete callback
        // submits whatever replaceTask holds at that moment.
        CoralAdManager.this.replaceTask = paramRewardTask;
        Logger.logDebug("CoralRewardVideo", "替代任务：" + paramRewardTask.toString());
        CoralAdManager.this.showTtRewardVideo(CoralAdManager.this.mContext, CoralAdManager.this.replaceTaskListener);
        MonitorManager localMonitorManager = MonitorManager.Companion.getInstance();
        Context localContext = CoralAdManager.this.mContext;
        MonitorData.Builder localBuilder = new MonitorData.Builder();
        localBuilder.setEventName("coral_request_task");
        localBuilder.setEventType("coral_request_task_res");
        localBuilder.setDescription("成功");
        localMonitorManager.report(localContext, localBuilder.build());
        return false;
      }

      @Override
      public void onTaskSubmitFailed(RewardTask paramRewardTask, ADError paramADError)
      {
        super.onTaskSubmitFailed(paramRewardTask, paramADError);
        // A submit failure after the video has played reaches the caller as onFailure.
        paramCoralAdListener.onFailure();
        Logger.logDebug("CoralRewardVideo", "替代任务提交失败： " + paramADError.description);
      }

      @Override
      public void onTaskSubmitSuccess(List<TaskResult> paramList)
      {
        super.onTaskSubmitSuccess(paramList);
        // onSuccess is called before the log line reads the first result's coins.
        paramCoralAdListener.onSuccess();
        Logger.logDebug("CoralRewardVideo", "替代任务提交成功" + paramList.get(0).getCoins());
      }
    };
    ((ADLoader) new ADLoader(this.mContext).get(ADType.CARD).from(ADSource.CORAL).count(1).reward(true).with(new HashMap<String, Object>() {
      {
        put("task_type", paramString);
        put("account_id", CoralAdManager.accountId);
        put("login_key", CoralAdManager.loginKey);
      }
    }).with("video_auto_play", Boolean.TRUE)).load(this.replaceTaskListener);
  }

  // Plays a TT SDK reward video and submits the pending Coral task once it completes
  public void showTtRewardVideo(Context paramContext, final CoralVideoListener paramCoralVideoListener) {
    // The ad is created with a source label, a display name, an app id, a slot id and true. Only
    // onVideoComplete triggers the submit, so closing the video before it completes leaves the
    // task unsubmitted and the listener gets no result.
    final RewardVideoAd localRewardVideoAd = new RewardVideoAd(paramContext, "TT_SDK", "珊瑚激励视频替代", "YOUR_TT_APP_ID", "YOUR_TT_SLOT_ID", true, new SimpleRewardVideoListener()
    {
      @Override
      public void onAdClose()
      {
        super.onAdClose();
        Logger.logDebug("CoralRewardVideo", "穿山甲广告关闭： ");
      }

      @Override
      public void onAdShow()
      {
        super.onAdShow();
      }

      @Override
      public void onVideoComplete()
      {
        // Submits the stored Coral task with the listener passed in, which for the replace flow is
        // replaceTaskListener, so its submit callbacks reach the caller.
        CoralAdManager.this.replaceTask.submit(CoralAdManager.this.mContext, null, paramCoralVideoListener);
      }
    });
    // The ad is shown as soon as it is built.
    localRewardVideoAd.show();
  }

  /**
   * Loads one rewarded video from Coral with the fixed task type "104" and passes the first ad to
   * BaseAdManager.handleLoadedAd for display. The listener learns of a failed request or a
   * successful task submit, and each step is also logged and reported to monitoring or the base
   * class.
   */
  public void loadTreasureBoxAd(final CoralAdListener paramCoralAdListener) {
    Logger.logDebug("CoralRewardVideo", "用户信息 " + accountId);
    ((ADLoader) new ADLoader(this.mContext).get(ADType.REWARD_VIDEO).from(ADSource.CORAL).count(1).reward(true).with(new HashMap<String, Object>() {
      {
        put("task_type", "104");
        put("account_id", CoralAdManager.accountId);
        put("login_key", CoralAdManager.loginKey);
      }
    }).with("video_auto_play", Boolean.TRUE)).load(new CoralVideoListener()
    {
      @Override
      public void onAdFailed(ADError paramADError)
      {
        super.onAdFailed(paramADError);
        // The base-class failure hook runs before the listener, and a monitor failure event
        // follows.
        CoralAdManager.this.onLoadFailed("宝箱任务请求失败");
        if (paramCoralAdListener != null)
          paramCoralAdListener.onFailure();
        MonitorManager localMonitorManager = MonitorManager.Companion.getInstance();
        Application localApplication = BaseApplication.getInstance();
        MonitorData.Builder localBuilder = new MonitorData.Builder();
        localBuilder.setEventName("coral_ad_show");
        localBuilder.setEventType("coral_ad_show_res");
        localBuilder.setDescription("失败");
        localMonitorManager.report(localApplication, localBuilder.build());
      }

      @Override
      public void onAdLoaded(List<CoralAD> paramList)
      {
        // An empty or null ad list is reported only to the base class through onLoadFailed;
        // paramCoralAdListener is not told in that case.
        if ((paramList != null) && (paramList.size() > 0)) {
          Logger.logDebug("CoralRewardVideo", "收到广告:" + paramList.size() + "  " + paramList.get(0).toString());
          CoralAdManager.this.handleLoadedAd(paramList.get(0));
        } else {
          CoralAdManager.this.onLoadFailed("视频类(" + CoralAdManager.this.adName + ")广告返回数量0");
        }
      }

      @Override
      public boolean onTaskAvailable(RewardTask paramRewardTask)
      {
        Logger.logDebug("CoralRewardVideo", "任务：" + paramRewardTask.toString());
        return super.onTaskAvailable(paramRewardTask);
      }

      @Override
      public void onTaskSubmitFailed(RewardTask paramRewardTask, ADError paramADError)
      {
        super.onTaskSubmitFailed(paramRewardTask, paramADError);
        Logger.logDebug("CoralRewardVideo", "任务提交失败： " + paramADError.description);
      }

      @Override
      public void onTaskSubmitSuccess(List<TaskResult> paramList)
      {
        super.onTaskSubmitSuccess(paramList);
        try {
          // The try keeps a missing or unreadable first result from stopping the flow:
          // lastRewardCoins then keeps its earlier value and onSuccess is still called.
          CoralAdManager.lastRewardCoins = paramList.get(0).getCoins();
          Logger.logDebug("CoralRewardVideo", "任务提交成功" + CoralAdManager.lastRewardCoins);
        } catch (Exception localException) {
          localException.printStackTrace();
        }
        if (paramCoralAdListener != null)
          paramCoralAdListener.onSuccess();
      }

      @Override
      public boolean onVideoClosed(CoralAD paramCoralAD, String paramString)
      {
        Logger.logDebug("CoralRewardVideo", "已经关闭");
        return super.onVideoClosed(paramCoralAD, paramString);
      }

      @Override
      public boolean onVideoFinished(CoralAD paramCoralAD, String paramString)
      {
        Logger.logDebug("CoralRewardVideo", "播放完成");
        return super.onVideoFinished(paramCoralAD, paramString);
      }

      @Override
      public boolean onAdClicked(@Nullable CoralAD paramCoralAD)
      {
        // Clicks are recorded through the base class before the SDK's default handling runs.
        CoralAdManager.this.reportClick();
        Logger.logDebug("CoralRewardVideo", "onAdClicked");
        return super.onAdClicked(paramCoralAD);
      }

      @Override
      public boolean onAdShow(@Nullable CoralAD paramCoralAD)
      {
        Logger.logDebug("CoralRewardVideo", "已经显示");
        MonitorManager localMonitorManager = MonitorManager.Companion.getInstance();
        Application localApplication = BaseApplication.getInstance();
        MonitorData.Builder localBuilder = new MonitorData.Builder();
        localBuilder.setEventName("coral_ad_show");
        localBuilder.setEventType("coral_ad_show_res");
        localBuilder.setDescription("成功");
        localMonitorManager.report(localApplication, localBuilder.build());
        return super.onAdShow(paramCoralAD);
      }

      @Override
      public boolean onAppActivated(CoralAD paramCoralAD, String paramString1, String paramString2)
      {
        // App lifecycle callbacks map to matching ADEvent values, activated here and download
        // start, download success and install success below, each reported with the same label.
        CoralAdManager.this.reportEvent(ADEvent.Activated, "视频");
        Logger.logDebug("CoralRewardVideo", "onAppActivated");
        return super.onAppActivated(paramCoralAD, paramString1, paramString2);
      }

      @Override
      public boolean onAppDownloaded(@Nullable CoralAD paramCoralAD, @Nullable String paramString1, @Nullable String paramString2)
      {
        CoralAdManager.this.reportEvent(ADEvent.Download_Success, "视频");
        Logger.logDebug("CoralRewardVideo", "onAppDownloaded");
        return super.onAppDownloaded(paramCoralAD, paramString1, paramString2);
      }

      @Override
      public boolean onAppDownloading(@Nullable CoralAD paramCoralAD, @Nullable String paramString)
      {
        CoralAdManager.this.reportEvent(ADEvent.Download_Start, "视频");
        Logger.logDebug("CoralRewardVideo", "onAppDownloading");
        return super.onAppDownloading(paramCoralAD, paramString);
      }

      @Override
      public boolean onAppInstalled(@Nullable CoralAD paramCoralAD, @Nullable String paramString1, @Nullable String paramString2)
      {
        CoralAdManager.this.reportEvent(ADEvent.Install_Success, "视频");
        Logger.logDebug("CoralRewardVideo", "onAppInstalled");
        return super.onAppInstalled(paramCoralAD, paramString1, paramString2);
      }
    });
  }

  /**
   * Left empty; the treasure-box flow in this class passes its ad on through handleLoadedAd.
   */
  @Override
  protected void onAdReceived(CoralAD paramCoralAD)
  {
  }

  /**
   * Result callback for loadReplaceTaskAd and loadTreasureBoxAd; onSuccess follows a successful
   * Coral task submit.
   */
  public static abstract interface CoralAdListener
  {
    public abstract void onFailure();

    public abstract void onSuccess();
  }

  /**
   * Used by requestTaskReward and loadCoralTaskAd. onFailed covers ad, submit and report failures
   * and tasks already at their limit, while onRewarded follows only a backend report with code 0.
   */
  public static abstract interface TaskRewardCallback
  {
    public abstract void onFailed();

    public abstract void onRewarded();
  }

  /**
   * The int passed is the server's ret, which is always 0 when this is called.
   */
  public static abstract interface ReduceCoinCallback
  {
    public abstract void onReduced(int paramInt);
  }

  /**
   * Receives the server's ret for an exchange, or -1 when the reply is empty or cannot be parsed.
   */
  public static abstract interface ExchangeCallback
  {
    public abstract void onExchangeResult(int paramInt);
  }

  /**
   * May receive null when the server's ret is not 0.
   */
  public static abstract interface ExchangeRecordCallback
  {
    public abstract void onRecordsLoaded(List<RecordBean> paramList);
  }

  /**
   * onLoadFailed covers an empty reply, a non-zero ret and missing detail data alike.
   */
  public static abstract interface GoodsDetailCallback
  {
    public abstract void onLoadFailed();

    public abstract void onGoodsLoaded(GoodsDetailBean paramGoodsDetailBean);
  }

  /**
   * Called only for a successful reply, with the list exactly as parsed from it.
   */
  public static abstract interface GoodsListCallback
  {
    public abstract void onGoodsLoaded(List<GoodsBean> paramList);
  }

  /**
   * Receives the coin total after it has been parsed from its string form.
   */
  public static abstract interface CoinsCallback
  {
    public abstract void onCoinsLoaded(int paramInt);
  }
}
