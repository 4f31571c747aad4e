/*
 * Screen for renewing a service by paying through Alipay or WeChat. The radio group sets payAmount
 * from the chosen period and displays it, and the two payment rows set payByAlipay. The charge
 * button sends an order to the server with the amount and the stored user id. When the server
 * answers with code 1, the order data goes either to the Alipay SDK on a worker thread, whose
 * result returns through payHandler on the main thread, or to the WeChat SDK through wxApi.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.netbean.PayReqBean;
import com.jalvarel.smartgasmiyun.netbean.PayResBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.utils.Logger;
import com.jalvarel.smartgasmiyun.utils.SpUtil;
import com.jalvarel.smartgasmiyun.widget.RelativeRadioGroup;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ChargeActivity extends AppCompatActivity implements RelativeRadioGroup.OnCheckedIdChangeListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rgp_charge)
    RelativeRadioGroup rgpCharge;
    @BindView(R.id.cb_ali_pay)
    CheckBox cbAliPay;
    @BindView(R.id.cb_wx_pay)
    CheckBox cbWxPay;
    @BindView(R.id.tv_total_pay)
    TextView tvTotalPay;

    /**
     * Starts at 10.0, the month_1 price, so a charge made before any selection uses that amount.
     */
    private float payAmount = 10.0f;
    /**
     * true selects Alipay and false selects WeChat; the screen starts on Alipay.
     */
    private boolean payByAlipay = true;
    private IWXAPI wxApi;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // what 1 is the tag startAlipay puts on its result message; any other message is
            // ignored.
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only the status "9000" counts as success; any other or missing status shows the
                // failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(ChargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        ButterKnife.bind(this);
        // The same app id string is used here for creation and registration and again for appId in
        // startWxPay.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        tvTitle.setText("充值续费");
        rgpCharge.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.im_title)
    public void onViewClicked() {
        onBackPressed();
    }

    @OnClick({R.id.ll_alipay, R.id.ll_wx_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_alipay:
                payByAlipay = true;
                cbAliPay.setChecked(payByAlipay);
                cbWxPay.setChecked(!payByAlipay);
                break;

            case R.id.ll_wx_pay:
                // WeChat is refused when the installed app reports a support level below this
                // threshold; the early return leaves the previous payment choice unchanged.
                int wxSdkVersion = wxApi.getWXAppSupportAPI();
                boolean isSupportWx = wxSdkVersion >= 570425345;
                if (!isSupportWx) {
                    Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                cbAliPay.setChecked(false);
                cbWxPay.setChecked(true);
                payByAlipay = false;
                break;
        }
    }

    @Override
    public void onCheckedIdChanged(RelativeRadioGroup group, @IdRes int checkedId) {
        // Maps each period button to its price, and an id not listed keeps the previous amount.
        // For example, year_1 gives 120.0, which is shown as "120.0 元" because String.valueOf of a
        // float keeps one decimal place.
        switch (checkedId) {
            case R.id.month_1:
                payAmount = 10.0f;
                break;
            case R.id.month_3:
                payAmount = 30.0f;
                break;
            case R.id.month_6:
                payAmount = 60.0f;
                break;
            case R.id.month_9:
                payAmount = 90.0f;
                break;
            case R.id.year_1:
                payAmount = 120.0f;
                break;
            case R.id.year_2:
                payAmount = 240.0f;
                break;
        }
        String str = String.valueOf(payAmount) + " 元";
        tvTotalPay.setText(str);
    }

    @OnClick(R.id.btn_charge)
    public void onPayClicked() {
        Logger.d("ChargeActivity", "total count is %f", payAmount);
        // Both branches send the same order request; only the payType string differs.
        if (payByAlipay) {
            Logger.d("ChargeActivity", "pay method is alipay ");
            startPay("Alipay");
        } else {
            startPay("WXPay");
        }
    }

    private void startPay(String payMethod) {
        PayReqBean reqBean = new PayReqBean();
        reqBean.setOrderBody("95燃气宝服务卡续费");
        reqBean.setPayType(payMethod);
        reqBean.setSubJect("服务缴费");
        // Sent as the float's text, for example "30.0" after month_3 is chosen.
        reqBean.setTotalAmount(String.valueOf(payAmount));
        // The user id saved in preferences, or an empty string if none is stored.
        reqBean.setUserId(SpUtil.getString("userId", ""));
        ApiRepository.getInstance().createOrder(reqBean).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object response) {
                Response<PayResBean> result = (Response<PayResBean>) response;
                // Only code 1 continues to payment; any other code does nothing here.
                if (result.getCode() == 1) {
                    PayResBean payResBean = result.getData();
                    // payByAlipay is read again when the server answers, so a switch made in the
                    // meantime changes which SDK receives the order.
                    if (payByAlipay) {
                        startAlipay(payResBean);
                    } else {
                        startWxPay(payResBean);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void startWxPay(PayResBean payResBean) {
        // Fills a WeChat PayReq from the server's order fields; packageValue is fixed and does not
        // come from the server.
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = payResBean.getPartNerId();
        req.prepayId = payResBean.getPrePayId();
        req.nonceStr = payResBean.getNonCestr();
        req.timeStamp = payResBean.getTimeStamp();
        req.packageValue = "Sign=WXPay";
        req.sign = payResBean.getPaySign();
        // Both checkArgs and sendReq results are only logged; the screen shows nothing whatever
        // their value.
        boolean reqResult = req.checkArgs();
        Logger.d("ChargeActivity", "requset args is %b", reqResult);
        Logger.d("tag" ,String.valueOf(System.currentTimeMillis() / 1000));
        boolean sendReq = wxApi.sendReq(req);
        Logger.d("ChargeActivity", "sendReq is %b",sendReq);
    }

    private void startAlipay(PayResBean payResBean) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread and hands
        // the result map to payHandler rather than touching any views.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChargeActivity.this);
                // The server's paySign field is passed as the entire order string; true lets the
                // SDK show its own loading UI.
                Map<String, String> result = alipay.payV2(payResBean.getPaySign(), true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                // Must match the what value that payHandler checks.
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
