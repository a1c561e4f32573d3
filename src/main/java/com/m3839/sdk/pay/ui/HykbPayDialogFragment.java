/*
 * Payment dialog that shows the goods name and price and lists the channels named in PayConfig.
 * The pay button posts a CreateOrderTask with the selected channel code, with a
 * FragmentOrderListener built on this fragment receiving the response. Once pendingReturn is set
 * and the fragment resumes a second or later time, pollHandler posts QueryOrderTask up to five
 * times per round. finishPayResult reports the outcome, passes a PayResult to
 * PayManager.onPayFinished and dismisses the dialog. Closing the dialog resets PayManager and
 * reports 3001 to the listener.
 */
package com.m3839.sdk.pay.ui;

import internal.sdk.core.account.AccountManager;
import internal.sdk.core.common.tools.Logger;
import internal.sdk.core.common.tools.ThreadPools;
import internal.sdk.core.common.util.ResourceUtil;
import internal.sdk.core.payment.PayManager;
import internal.sdk.core.payment.bean.PayConfig;
import internal.sdk.core.payment.bean.PayChannelItem;
import internal.sdk.core.payment.bean.PayResult;
import internal.sdk.core.payment.api.request.CreateOrderTask;
import internal.sdk.core.payment.api.request.PayConstants;
import internal.sdk.core.payment.api.request.QueryOrderTask;
import internal.sdk.core.payment.api.channel.PayChannel;
import internal.sdk.core.payment.handler.ChannelAdapter;
import internal.sdk.core.payment.handler.FragmentOrderListener;
import internal.sdk.core.payment.handler.FragmentPayCallback;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.m3839.sdk.common.base.HykbBaseDialogFragment;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;

import java.util.ArrayList;
import java.util.List;

public class HykbPayDialogFragment extends HykbBaseDialogFragment {
    public static final int DEFAULT_FLAG = 0;

    public HykbPayInfo payInfo;
    public PayConfig payConfig;
    public String orderNo;
    public String orderId;
    public PayChannel payChannel;
    public ImageView closeButton;
    public TextView goodsNameView;
    public TextView moneyView;
    public LinearLayout channelsLayout;
    public ListView channelListView;
    public ChannelAdapter adapter;
    public TextView payButton;
    public LinearLayout loadingLayout;
    public TextView openDescView;

    /**
     * Set through setPendingReturn. When true, the next onResume after the first one starts a
     * polling round.
     */
    public boolean pendingReturn;
    /**
     * False until the first onResume finishes, so the dialog's initial display never starts
     * polling.
     */
    public boolean resumed = false;
    public boolean destroyed = false;

    /**
     * Counts the queries posted in the current polling round. onResume resets it to 0 each time a
     * round starts.
     */
    public int retryCount = 0;

    // 101：查询订单状态，最多5次
    public final Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // Each 101 message posts at most one query, and this handler never sends
                    // itself another message. Once retryCount reaches 5, further 101 messages are
                    // ignored until onResume starts a new round.
                    if (retryCount < 5) {
                        FragmentPayCallback callback = new FragmentPayCallback(HykbPayDialogFragment.this);
                        ThreadPools.executor.execute(new QueryOrderTask(orderId, callback));
                        retryCount++;
                        Logger.debug("sdklog","count = "+retryCount);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public String getLayoutName() {
        return "hykb_pay_dialog_fragment";
    }

    @Override
    public void findViews(View view) {
        closeButton = view.findViewById(ResourceUtil.getId(getActivity(), "iv_pay_close"));
        goodsNameView = view.findViewById(ResourceUtil.getId(getActivity(), "tv_goods_name"));
        moneyView = view.findViewById(ResourceUtil.getId(getActivity(), "tv_pay_money"));
        channelsLayout = view.findViewById(ResourceUtil.getId(getActivity(), "ll_pay_channels"));
        channelListView = view.findViewById(ResourceUtil.getId(getActivity(), "lv_pay_channels"));
        payButton = view.findViewById(ResourceUtil.getId(getActivity(), "tv_pay_btn"));
        loadingLayout = view.findViewById(ResourceUtil.getId(getActivity(), "ll_open_loading"));
        openDescView = view.findViewById(ResourceUtil.getId(getActivity(), "tv_open_desc"));
        // The loading panel starts hidden; the pay button later swaps it in place of the channel
        // list.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void setupViews() {
        if (payInfo != null) {
            goodsNameView.setText(payInfo.goodsName);
            // For example, money 6 is shown as "¥ 6".
            moneyView.setText(String.format("¥ %d", payInfo.money));

            Activity activity = getActivity();
            ArrayList<PayChannelItem> items = new ArrayList<>();
            // 渠道类型，alipay 支付宝；wechatH5 微信H5支付；qq qq支付。
            if (payConfig != null && payConfig.channels != null) {
                for (int i = 0; i < payConfig.channels.size(); i++) {
                    String code = payConfig.channels.get(i);
                    // Unknown codes are skipped, items keep the order of payConfig.channels, and
                    // the first item is preselected. For example, channels [qq, foo, alipay] give
                    // two items, with qq selected.
                    switch (code) {
                        case "alipay":
                            items.add(new PayChannelItem("hykb_icon_pay_channel_alipay", "支付宝支付", code));
                            break;
                        case "wechatH5":
                            items.add(new PayChannelItem("hykb_icon_pay_channel_wechat", "微信支付", code));
                            break;
                        case "qq":
                            items.add(new PayChannelItem("hykb_icon_pay_channel_qq", "qq钱包支付", code));
                            break;
                    }
                }
                if (items.size() > 0) {
                    items.get(0).selected = true;
                }
            }
            adapter = new ChannelAdapter(activity, items);
            channelListView.setAdapter(adapter);
            
        }
    }

    @Override
    public void readArguments() {
        // These keys must match the ones used when the arguments bundle was built.
        payInfo = getArguments().getParcelable("key_pay_info");
        payConfig = getArguments().getParcelable("key_pay_config");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("sdklog","onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("sdklog","onResume");
        // Polling restarts only when both flags are set; resumed is set after the first resume, so
        // only a return polls. pendingReturn is cleared first, so it runs once per return.
        if (pendingReturn && resumed) {
            pendingReturn = false;
            retryCount = 0;
            // Pending 101 messages are removed first, so two quick returns leave only one delayed
            // query queued. The first query of the round runs one second later.
            pollHandler.removeMessages(101);
            pollHandler.sendEmptyMessageDelayed(101, 1000);
        }
        resumed = true;
    }

    @Override
    public void setListeners() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection comes from the adapter created in setupViews.
                final PayChannelItem item = adapter.selectedItem;
                //判断是否安装微信
                boolean wechatInstalled = false;
                // Scans installed packages for com.tencent.mm. A missing package only blocks the
                // wechatH5 channel; other channels go on.
                List<PackageInfo> packages = getActivity().getPackageManager().getInstalledPackages(0);
                if (packages != null) {
                    for (int i = 0; i < packages.size(); i++) {
                        if (packages.get(i).packageName.equals("com.tencent.mm")) {
                            wechatInstalled = true;
                            break;
                        }
                    }
                }
                if (!wechatInstalled) {
                    if(item != null && TextUtils.equals(item.code, "wechatH5")){
                        ResourceUtil.showToast(getActivity(), "您尚未安装微信，请先安装或选择其他支付方式");
                        return;
                    }
                }
                // 防止双击
                if (ResourceUtil.isFastClick()) return;
                if(!ResourceUtil.isNetworkAvailable(getActivity())){
                    ResourceUtil.showToast(getActivity(),"网络异常，请检查网络");
                    return;
                }
                // The list is swapped for the loading panel before the order request is made.
                channelsLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                if (item != null) {
                    openDescView.setText(String.format("正在打开%s", item.name));
                    HykbUser user = AccountManager.Holder.instance.user;
                    if (user != null && payInfo != null) {
                        // Applies the same 50000 limit as HykbPlatform.pay. At 50001 a toast is
                        // shown and no order is created.
                        if (payInfo.money > 50000){
                            ResourceUtil.showToast(getActivity(), "最大金额不允许超过五万");
                        }else {
                            FragmentOrderListener listener = new FragmentOrderListener(HykbPayDialogFragment.this);
                            // Sends cpOrderId, money, the user's nick, server, goodsName, the
                            // channel code and ext. The listener receives this fragment for
                            // handling the response.
                            CreateOrderTask task = new CreateOrderTask(payInfo.cpOrderId,payInfo.money, user.getNick(), payInfo.server, payInfo.goodsName, item.code,payInfo.ext,
                                    listener);
                            ThreadPools.executor.execute(task);
                        }

                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayManager payManager = PayManager.Holder.instance;
                // Closing counts as an outcome: PayManager is reset, and the listener, if set,
                // receives 3001 with payInfo before the dialog dismisses.
                Logger.debug("jsmith", "result.resultCode = " + 3001 + ", result.message" + "支付弹窗关闭");
                payManager.reset();
                HykbPayListener listener = payManager.payListener;
                if (listener != null) {
                    listener.onPayResult(3001, "支付弹窗关闭", payInfo);
                }
                dismiss();
            }
        });
    }

    public static boolean setPendingReturn(HykbPayDialogFragment fragment, boolean pendingReturn) {
        fragment.pendingReturn = pendingReturn;
        // Returns the value passed in, so a caller can use the call inside an expression.
        return pendingReturn;
    }

    public static void finishPayResult(HykbPayDialogFragment fragment, int resultCode, String message) {
        // Only the server report swaps in "ok" for code 1000; the PayResult keeps the original
        // message. For example, (1000, "支付成功") reports "ok" but passes "支付成功" to onPayFinished.
        final String msg = (resultCode == 1000) ? "ok" : message;
        PayConstants.reportPayResult(fragment.orderId, msg);
        PayResult result = new PayResult();
        result.payInfo = fragment.payInfo;
        result.resultCode = resultCode;
        result.message = message;
        result.orderNo = fragment.orderNo;
        result.orderId = fragment.orderId;
        PayManager.Holder.instance.onPayFinished(result);
        // dismissAllowingStateLoss can run after the host has saved its state, where a plain
        // dismiss would throw.
        fragment.dismissAllowingStateLoss();
   }

    @Override
    public void onDestroy() {
        // Marked before the base class tears the fragment down.
        destroyed = true;
        super.onDestroy();
    }
}
