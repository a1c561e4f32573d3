/*
 * Static entry point for the game to call into the SDK. Init, login, account switching, logout and
 * the current user are all delegated to the singleton SdkCore and AccountManager instances. pay
 * runs the entry checks itself and first stores the activity and listener on the shared
 * PayManager. Each failed check is reported through PayManager.notifyResult; when all pass,
 * isPaying is set and a PayTaskRunnable goes to ThreadPools.executor. The two report methods build
 * string maps stamped with gameId, version and timestamp, and post them on the same executor.
 */
package com.m3839.sdk.pay;

import internal.sdk.core.app.SdkReleaser;
import internal.sdk.core.common.util.ResourceUtil;
import internal.sdk.core.common.tools.Logger;
import internal.sdk.core.common.tools.ThreadPools;
import internal.sdk.core.init.SdkCore;
import internal.sdk.core.account.AccountManager;
import internal.sdk.core.payment.PayManager;
import internal.sdk.core.payment.PayTaskListener;
import internal.sdk.core.payment.api.request.PayTaskRunnable;
import internal.sdk.core.payment.api.request.NotifyGoodsTask;
import internal.sdk.core.payment.api.request.UnityCallbackTask;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.initialize.listener.HykbInitListener;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbLoginListener;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;

import java.util.HashMap;

public class HykbPlatform {

    /**
     * 初始化方法
     *
     * @param listener  初始化结果
     */
    public static void initSdk(Activity activity, String gameId, int orientation, HykbInitListener listener){
        SdkCore.Holder.instance.init(activity,gameId, orientation, listener);
    }

    /**
     * 登录接口
     */
    public static void login(Activity activity, HykbLoginListener loginListener){
        AccountManager.Holder.instance.login(activity,loginListener);
    }

    /**
     * 支付接口
     */
    public static void pay(Activity activity, HykbPayInfo payInfo, HykbPayListener payListener){
        PayManager payManager = PayManager.Holder.instance;
        Logger.debug("Pay", "doPay");
        // Activity and listener are stored before any check runs, so they replace those of an
        // earlier call even when this call then fails a check.
        payManager.activity = activity;
        payManager.payListener = payListener;
        // Checks run in a fixed order and only the first failure is reported: a null activity
        // gives -1000, no network gives 1009, an uninitialized SDK gives -2, and the payInfo
        // checks follow.
        if (activity == null) {
            payManager.notifyResult(payManager.buildResult(-1000, "activity不能为空", payInfo));
        } else if (!ResourceUtil.isNetworkAvailable(activity)) {
            ResourceUtil.showToast(activity, "网络异常，请检查网络");
            payManager.notifyResult(payManager.buildResult(1009, "网络异常，请检查网络", payInfo));
        } else {
            SdkCore sdkCore = SdkCore.Holder.instance;
            if (!sdkCore.isInitOk()) {
                payManager.notifyResult(payManager.buildResult(-2, "请先进行初始化", payInfo));
            } else if (!ResourceUtil.isFastClick()) {
                // 参数校验
                if ((payInfo == null || TextUtils.isEmpty(payInfo.goodsName)) && payListener != null) {
                    payManager.notifyResult(payManager.buildResult(-4, "商品名称不能为空", payInfo));
                } else if (payInfo != null && payInfo.goodsName.length() > 16 && payListener != null) {
                    payManager.notifyResult(payManager.buildResult(-5, "商品名称不能超过16个字符", payInfo));
                } else if (payInfo != null && payInfo.money <= 0 && payListener != null) {
                    payManager.notifyResult(payManager.buildResult(-6, "金额必须大于0", payInfo));
                } else if (payInfo != null && payInfo.money > 50000 && payListener != null) {
                    payManager.notifyResult(payManager.buildResult(-7, "最大金额不允许超过5万", payInfo));
                } else if (!sdkCore.isInitOk() && payListener != null) {
                    payManager.notifyResult(payManager.buildResult(-2, "SDK未初始化", payInfo));
                } else if (payInfo != null && TextUtils.isEmpty(payInfo.cpOrderId) && payListener != null) {
                    payManager.notifyResult(payManager.buildResult(-8, "cpOrderId不能为空", payInfo));
                } else if (payInfo != null && payInfo.cpOrderId.length() > 128 && payListener != null) {
                    payManager.notifyResult(payManager.buildResult(-9, "cpOrderId不能超过128位", payInfo));
                } else if (AccountManager.Holder.instance.user == null) {
                    payManager.notifyResult(payManager.buildResult(-3, "SDK未登录或者账号信息失效", payInfo));
                } else if (payManager.isPaying.get()) {
                    Logger.debug("Pay", "isPaying == true");
                } else {
                    // The flag is set on the caller's thread before the task is queued, so a
                    // repeated call hits the isPaying check above and is ignored.
                    payManager.isPaying.set(true);
                    Logger.debug("Pay", "payinfo = " + payInfo.toString());
                    PayTaskListener listener = new PayTaskListener(payManager, payInfo, activity);
                    PayTaskRunnable task = new PayTaskRunnable(listener);
                    ThreadPools.executor.execute(task);
                }
            }
        }
    }

    /**
     *切换账户接口
     */
    public static void switchAccount(Activity activity, HykbLoginListener loginListener){
        // Uses the same AccountManager.login call as login.
        AccountManager.Holder.instance.login(activity,loginListener);
    }

    /**
     *注销帐号接口
     */
    public static void logout(Activity activity){
        AccountManager.Holder.instance.logout(activity);
    }

    public static void setDebug(boolean isDebug){
        Logger.isDebug = isDebug;
    }

    /**
     *释放SDK中资源
     */
    public static void releaseSDK() {

        // Clears SdkCore's initOk flag, then releases the account and app-level state.
        SdkCore.Holder.instance.initOk.set(false);
        AccountManager.Holder.instance.release();
        SdkReleaser.Holder.instance.release();
    }

    /**
     *获取当前的用户信息
     *
     */
    public static HykbUser getUser(){
        // Null when no user is held; in that state pay reports -3.
        return AccountManager.Holder.instance.user;
    }
    
    /**
     * 判断sdk是否初始化成功
     *
     */
    public static boolean isInitOk() {
        
        return SdkCore.Holder.instance.isInitOk();
    }

    /**
     * 上报发货通知
     *
     * @param cpOrderId  订单号
     * @param money  金额
     * @param goodsName  商品名称
     *
     */
    public static void reportNotifyGoods(String cpOrderId,String money, String goodsName){

        HashMap<String, String> map = new HashMap<>();
        map.put("cpOrderId", cpOrderId);
        // Money is sent as the caller's string, without the 1 to 50000 range check that pay
        // applies.
        map.put("money", money);
        map.put("goodsName", goodsName);
        map.put("gameId", ResourceUtil.gameId);
        map.put("version", getVersion());
        map.put("time", ResourceUtil.getTimestamp());
        NotifyGoodsTask task = new NotifyGoodsTask(map);
        ThreadPools.executor.execute(task);
    }

    /**
     * 上报游戏客户端的unity 回调结果
     *
     * @param cpOrderId  订单号
     */
    public static void unityCallBackReport(String cpOrderId){

        HashMap<String, String> map = new HashMap<>();
        // A fixed marker value that tags this report as the Unity callback.
        map.put("pay_callback", "unity callback");
        map.put("cpOrderId", cpOrderId);
        map.put("gameId", ResourceUtil.gameId);
        map.put("time", ResourceUtil.getTimestamp());
        map.put("version", getVersion());
        UnityCallbackTask task = new UnityCallbackTask(map);
        ThreadPools.executor.execute(task);
    }
    
    /**
     * 获取 HYKB 版本
     *
     * @return 版本号字符串。
     */
    public static String getVersion() {
        // Hard-coded here; both report methods send it as their version field.
        return "1.0.2.0";
    }
}
