/*
 * Drives a checkout screen in an Android Activity that lets the user pick a pay channel, a coupon,
 * a flb balance deduction and a bonus rate for the OrderInfo passed in the intent. init reads the
 * order and wires the views, then starts two async loads: the channel list and the available
 * coupons. Every change to a channel, switch or coupon runs calculate, which rewrites the fields
 * of the shared OrderInfo and the amounts on screen. The pay button submits that OrderInfo, and
 * the single callback dispatches on the selected channel's z code to inner-balance, Alipay or wx
 * handling. Each of those ends by reporting to ChargeActivity.paymentListener, except the wx H5
 * path.
 */
package com.valnonor.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.reyun.tracking.sdk.Tracking;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.PayAdapter;
import com.valnonor.sdk.dialog.CouponDialog;
import com.valnonor.sdk.domain.DeductionInfo;
import com.valnonor.sdk.domain.OrderInfo;
import com.valnonor.sdk.domain.PayCouponResult;
import com.valnonor.sdk.domain.PayListResult;
import com.valnonor.sdk.domain.PayResult;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.ui.ChargeActivity;
import com.valnonor.sdk.ui.WXH5PayActivity;
import com.valnonor.sdk.util.DialogUtil;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ThreadPoolManager;
import com.valnonor.sdk.util.ValnonorCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PayView extends BaseView implements View.OnClickListener {

    private ImageView ivBack;
    private LinearLayout llDiscount;
    private LinearLayout llBillion;
    private LinearLayout llFlb;
    private LinearLayout llCoupon;
    private TextView tvCouponCount;
    private TextView tvCouponPrice;
    private TextView tvDiscountPrice;
    private TextView tvFlb;
    private TextView tvFlbBalance;
    private TextView tvBonus;
    private TextView tvMoney;
    private Button btnPay;

    private ListView lv;
    private PayAdapter payAdapter;
    private OrderInfo orderInfo;

    private Switch switchBonus;
    private Switch switchFlb;

    private TextView tvName;
    private TextView tvPrice;
    private TextView tvDiscount;


    /**
     * True until the pay list reply says otherwise; while true, a coupon may be combined with the
     * bonus rate.
     */
    private boolean byCoupon = true;
    /**
     * flb balance from the pay list reply; calculate caps the amount actually used against the
     * remaining price.
     */
    private double flb;
    /**
     * Platform-coin balance from the pay list reply, shown on the row whose z is 1.
     */
    private double ptb;
    /**
     * Coupons from the last getAvailableCoupon reply, including ones whose av is not "1"; the
     * coupon dialog shows this list.
     */
    private List<DeductionInfo> coupons = new ArrayList<>();
    /**
     * Coupon the user picked in the dialog; stays null until then, which counts as a zero
     * deduction.
     */
    private DeductionInfo coupon;

    public PayView(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_layout_pay";
    }

    @Override
    protected void init() {
        // Must run before initView, which reads the order's name, prices and discounts and calls
        // calculate.
        orderInfo = (OrderInfo) mContext.getIntent().getSerializableExtra("order");
        initView();
        lv = findViewById("lv");
        payAdapter = new PayAdapter();
        lv.setAdapter(payAdapter);
        payAdapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListViewAdapter adapter, View view, int pos) {
                selectPayType(pos);
            }
        });
        getPayList();
        getCouponCount();
    }

    private void initView(){

        ivBack = findViewById("iv_back");
        ivBack.setOnClickListener(this);
        llDiscount = findViewById("ll_discount");
        llBillion = findViewById("ll_billion");
        llFlb = findViewById("ll_flb");
        llCoupon = findViewById("ll_coupon");
        llCoupon.setOnClickListener(this);
        tvCouponCount = findViewById("tv_coupon_count");
        tvCouponPrice = findViewById("tv_coupon_price");
        tvDiscountPrice = findViewById("tv_discount_price");
        tvFlb = findViewById("tv_flb");
        tvFlbBalance = findViewById("tv_flb_balance");
        tvBonus = findViewById("tv_bonus");
        tvMoney = findViewById("tv_money");
        btnPay = findViewById("btn_pay");
        btnPay.setOnClickListener(this);
        tvName = findViewById("tv_name");
        tvPrice = findViewById("tv_price");
        tvDiscount = findViewById("tv_discount");
        tvName.setText(orderInfo.getName());
        tvPrice.setText(String.valueOf(orderInfo.getPrice()));
        // Shows the discount rate as 折, for example 0.85 gives 8.5折.
        tvDiscount.setText(new BigDecimal(orderInfo.getDiscount()).multiply(BigDecimal.TEN).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "折");
        // Shows the bonus as the percentage off, for example discount2 0.9 gives (1 − 0.9) × 100 =
        // -10.0%.
        tvBonus.setText("-" + BigDecimal.ONE.subtract(new BigDecimal(orderInfo.getDiscount2())).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
        switchBonus = findViewById("switch_bonus");
        switchBonus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                calculate();
            }
        });
        switchFlb = findViewById("switch_flb");
        switchFlb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                calculate();
            }
        });
        // First pass runs before any channel is chosen: the type is still unset, so the rate is 1
        // and no coin rounding applies.
        calculate();
    }

    /**
     * Recomputes the payable amount in order: price, minus coupon, minus flb, times rate, then
     * rounded for the channel; it writes cid, billion, flb and money back into orderInfo. Example
     * with type wx, bonus off, discount 0.9, price 100, coupon 10, flb balance 5: 100 − 10 = 90,
     * flb 5 leaves 85, 85 × 0.9 = 76.50, so money 76.5 and the discount shown is 8.5.
     */
    private void calculate(){
        double couponMoney=0;
        // The coupon row is kept only when the server allows coupons together with the bonus, or
        // when the bonus is off; otherwise cid is reset to 0 and no coupon money is taken.
        if (byCoupon || !switchBonus.isChecked()) {
            llCoupon.setVisibility(View.VISIBLE);
            if (coupon == null) {
                couponMoney = 0;
            }else {
                couponMoney = Double.parseDouble(coupon.getCoupon_money());
            }
            tvCouponPrice.setText(String.valueOf(couponMoney));
            if (coupon != null) {
                orderInfo.setCid(Integer.parseInt(coupon.getId()));
            }
        } else {
            llCoupon.setVisibility(View.GONE);
            orderInfo.setCid(0);
        }
        boolean isPtb = "ptb".equals(orderInfo.getType());
        orderInfo.setBillion(switchBonus.isChecked());
        BigDecimal amount = BigDecimal.valueOf(orderInfo.getPrice());
        tvPrice.setText(String.valueOf(amount.doubleValue()));
        amount = amount.subtract(BigDecimal.valueOf(couponMoney));
        if (switchFlb.isChecked()) {
            // flb is capped at what remains after the coupon, and at zero when the coupon exceeds
            // the price. Example: price 30, coupon 10, flb balance 50 uses 20.
            if (flb > amount.doubleValue()) {
                orderInfo.setFlb(Math.max(0, amount.doubleValue()));
            } else {
                orderInfo.setFlb(flb);
            }
            amount = amount.subtract(BigDecimal.valueOf(orderInfo.getFlb()));
            tvFlb.setText(String.valueOf(orderInfo.getFlb()));
        } else {
            orderInfo.setFlb(0);
            tvFlb.setText("0.0");
        }
        // The plain discount applies only to wx and zfb without the bonus; with the bonus on,
        // discount2 replaces any rate chosen here.
        double rate;
        if ("wx".equals(orderInfo.getType()) || "zfb".equals(orderInfo.getType())) {
            if (orderInfo.isBillion()) {
                rate = 1;
                llDiscount.setVisibility(View.GONE);
            } else {
                rate = orderInfo.getDiscount();
                llDiscount.setVisibility(View.VISIBLE);
            }
        } else {
            rate = 1;
            llDiscount.setVisibility(View.GONE);
        }
        if (orderInfo.isBillion()) {
            rate=orderInfo.getDiscount2();
        }
        // Rounds up to cents so the user is never charged less than the exact product.
        BigDecimal paid = amount.multiply(BigDecimal.valueOf(rate)).setScale(2, RoundingMode.UP);
        // Coin channels round up further: whole units for starcoin and djq (12.34 becomes 13), one
        // decimal for ptb (12.34 becomes 12.4).
        if ("starcoin".equals(orderInfo.getType()) || "djq".equals(orderInfo.getType())) {
            paid = paid.setScale(0,BigDecimal.ROUND_UP);
        }else if ("ptb".equals(orderInfo.getType())) {
            paid = paid.setScale(1,BigDecimal.ROUND_UP);
        }
        orderInfo.setMoney(Math.max(0, paid.doubleValue()));
        // For ptb the amounts are shown times 10 as 平台币 units, so money 12.4 shows as about 124
        // 平台币.
        if (isPtb) {
            tvDiscountPrice.setText(amount.subtract(paid).multiply(BigDecimal.TEN).doubleValue() + "平台币");
            tvMoney.setText(orderInfo.getMoney() * 10 + "平台币");
        } else {
            tvDiscountPrice.setText(String.valueOf(amount.subtract(paid).doubleValue()));
            tvMoney.setText(String.valueOf(orderInfo.getMoney()));
        }
    }

    /**
     * Loads the channels for this price, fills each coin row's balance by its z code, selects the
     * first row, then sets the list height to the sum of its row heights plus dividers so every
     * row shows at once.
     */
    private void getPayList() {
        GetDataImpl.getInstance(mContext).getPayList(orderInfo.getPrice(), new ValnonorCallback<PayListResult>() {
            @Override
            public void onSuccess(PayListResult response) {
                // Stored before selectPayType(0) below, because that call's calculate reads
                // byCoupon and flb.
                byCoupon = response.getBy_coupon() == 1;
                flb = response.getFlb();
                ptb = response.getTtb();
                tvFlbBalance.setText("(余额"+flb+")");
                for(int i=0;i<response.getData().size();i++){
                    if(response.getData().get(i).getZ()==1){
                        response.getData().get(i).setBalance(String.valueOf(ptb));
                    }else if(response.getData().get(i).getZ()==2){
                        response.getData().get(i).setBalance(String.valueOf(response.getDjq()));
                    }else if(response.getData().get(i).getZ()==10){
                        response.getData().get(i).setBalance(String.valueOf(response.getStarcoin()));
                    }
                }
                payAdapter.setNewInstance(response.getData());
                selectPayType(0);
                // Each row is inflated and measured with an unspecified spec (0) to get its
                // natural height.
                int totalHeight = 0;
                int len = payAdapter.getCount();
                for (int i = 0; i < len; i++) {
                    View listItem = payAdapter.getView(i, null, lv);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }

                ViewGroup.LayoutParams params = lv.getLayoutParams();
                params.height = totalHeight + (lv.getDividerHeight() * (payAdapter.getCount() - 1));
                lv.setLayoutParams(params);
            }

            @Override
            public void onFail(Exception e) {
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Counts only coupons whose av is "1" for the label; the whole list is kept for the dialog.
     */
    private void getCouponCount() {
        GetDataImpl.getInstance(mContext).getAvailableCoupon(orderInfo.getPrice(), new ValnonorCallback<PayCouponResult>() {
            @Override
            public void onSuccess(PayCouponResult response) {
                coupons = response.getData();
                int count = 0;
                for (DeductionInfo info : coupons) {
                    if ("1".equals(info.getAv())) {
                        count++;
                    }
                }
                tvCouponCount.setText(count + "张可用>");
            }

            @Override
            public void onFail(Exception e) {
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Maps the row to a type string: z 1 is ptb, 2 is djq, 10 is starcoin, and any other z is wx
     * when its label b contains 微信, else zfb. It stores type and z as payId on the order, then
     * recalculates.
     */
    private void selectPayType(int pos) {
        payAdapter.select(pos);
        String type;
        if(payAdapter.getItem(pos).getZ()==1){
            type="ptb";
        }else if(payAdapter.getItem(pos).getZ()==2){
            type="djq";
        }else if(payAdapter.getItem(pos).getZ()==10){
            type="starcoin";
        }else{
            if(payAdapter.getItem(pos).getB().contains("微信")){
                type="wx";
            }else{
                type="zfb";
            }
        }
        orderInfo.setType(type);
        orderInfo.setPayId(payAdapter.getItem(pos).getZ());
        // The bonus row appears only for channels whose dg is 1; hiding it turns the bonus off.
        if(payAdapter.getItem(pos).getDg() == 1){
            llBillion.setVisibility(View.VISIBLE);
        }else{
            llBillion.setVisibility(View.GONE);
            // If the switch was on, this already triggers calculate through its listener, before
            // the explicit call below.
            switchBonus.setChecked(false);
        }
        calculate();
    }

    @Override
    public void onClick(View v) {
        // Leaving the screen is reported to the listener as a failed payment for the full order
        // price.
        if (v == ivBack) {
            PaymentErrorMsg errorMsg = new PaymentErrorMsg();
            errorMsg.msg = "支付失败";
            errorMsg.money = orderInfo.getPrice();
            ChargeActivity.paymentListener.paymentError(errorMsg);
            mContext.finish();
        } else if (v == llCoupon) {
            new CouponDialog(mContext, coupons, new CouponDialog.OnItemClickListener() {
                @Override
                public void onItemClick(DeductionInfo deductionInfo) {
                    // Coupons whose av is not "1" are ignored when tapped, so the current
                    // selection stays.
                    if ("1".equals(deductionInfo.getAv())) {
                        coupon = deductionInfo;
                        calculate();
                    }
                }
            }).show();

        } else if (v == btnPay) {
            // With no pay list loaded there is no channel to pay through.
            if (payAdapter.getSelectItem() == null) {
                return;
            }
            // Stops repeat submissions while the request is pending; a failed request or a refused
            // Alipay or wx order makes the button clickable again.
            btnPay.setClickable(false);
            DialogUtil.showDialog(mContext, "正在努力的加载...");
            // A fresh order id is made on each submission, so a retry after a failure is sent as a
            // new order.
            orderInfo.setOrderId(getOrderId());
            // z 1, 2 and 10 are paid from in-SDK balances through payForInner; all other channels
            // go through pay.
            switch (payAdapter.getSelectItem().getZ()){
                case 1:
                case 2:
                case 10:
                    GetDataImpl.getInstance(mContext).payForInner(orderInfo,callback);
                    break;
                default:
                    GetDataImpl.getInstance(mContext).pay(orderInfo, callback);
                    break;
            }
        }
    }

    /**
     * Builds an id from the current millis plus four random digits: nextInt(9999) gives 0 to 9998,
     * % 9000 gives 0 to 8999, and adding 1000 gives 1000 to 9999.
     */
    private String getOrderId() {
        long timestamp = System.currentTimeMillis();
        Random rand=new Random();
        int suffix=rand.nextInt(9999)%9000+1000;
        return timestamp + "" + suffix;
    }

    /**
     * Shared by both submit paths; it reads the adapter's currently selected channel to decide how
     * to handle the server reply.
     */
    private ValnonorCallback<ResultCode> callback = new ValnonorCallback<ResultCode>() {
        @Override
        public void onSuccess(ResultCode response) {
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // z 3 and 31 go the Alipay way, 22 and 32 the wx way, and 1, 2 and 10 are
            // inner-balance payments.
            switch (payAdapter.getSelectItem().getZ()){
                case 3:
                case 31:
                    // Code 1 means data holds the order string for the Alipay app; code 11 means
                    // the server already counts the order as paid.
                    if (response.code == 1) {
                        dealAlipayResult(response.data);
                    }else if(response.code == 11){
                        PaymentCallbackInfo pci = new PaymentCallbackInfo();
                        pci.money = orderInfo.getPrice();
                        pci.msg = "支付成功";
                        ChargeActivity.paymentListener.paymentSuccess(pci);
                        mContext.finish();
                    } else {
                        Toast.makeText(mContext, response.msg, Toast.LENGTH_SHORT).show();
                        btnPay.setClickable(true);
                    }
                    break;
                case 22:
                case 32:
                    dealWxPayResult(response);
                    break;
                case 1:
                case 2:
                case 10:
                    dealInnerPayResult(response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(Exception e) {
            Logger.msg(e.getLocalizedMessage());
            Toast.makeText(mContext, "服务端异常，请稍后再试", Toast.LENGTH_SHORT).show();
            btnPay.setClickable(true);
            try {
                DialogUtil.dismissDialog();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Any code other than 1 is a failure; either way the screen closes after the listener is told,
     * and data is passed on as the message.
     */
    private void dealInnerPayResult(ResultCode response){
        if (response.code == 1) {
            PaymentCallbackInfo pci = new PaymentCallbackInfo();
            pci.money = orderInfo.getPrice();
            pci.msg = response.data;
            ChargeActivity.paymentListener.paymentSuccess(pci);
        } else {
            Toast.makeText(mContext, response.data, Toast.LENGTH_SHORT).show();
            PaymentErrorMsg errorMsg = new PaymentErrorMsg();
            errorMsg.code = response.code;
            errorMsg.msg = response.data;
            errorMsg.money = orderInfo.getPrice();
            ChargeActivity.paymentListener.paymentError(errorMsg);
        }
        Intent intent = new Intent(mContext, ValnonorSDKAppService.class);
        intent.putExtra("login_success", "login_success");
        mContext.finish();
    }

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a pool thread, and the outcome is
     * posted back to the main looper before the listener is called and the Activity finishes.
     */
    private void dealAlipayResult(final String payInfo) {
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(payInfo, true);

                final PayResult payResult = new PayResult(result);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = payResult.getResultStatus();
                        // Alipay's resultStatus 9000 is success; any other status, including a
                        // cancel, is reported as a failure for the full price.
                        if ("9000".equals(resultStatus)) {
                            PaymentCallbackInfo pci = new PaymentCallbackInfo();
                            // The listener receives the list price, while the tracking call below
                            // records the amount actually charged.
                            pci.money = orderInfo.getPrice();
                            pci.msg = "支付成功";
                            ChargeActivity.paymentListener.paymentSuccess(pci);
                            // 设置支付信息
                            Tracking.setPayment(orderInfo.getOrderId(), orderInfo.getType(), "CNY", (float) orderInfo.getMoney());
                        } else {
                            PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                            errorMsg.msg = "支付失败";
                            errorMsg.money = orderInfo.getPrice();
                            ChargeActivity.paymentListener.paymentError(errorMsg);
                        }
                        mContext.finish();
                    }
                });
            }
        });
    }

    private void dealWxPayResult(ResultCode response) {
        if (response.code == 1) {
            // Code 1 carries an H5 payment URL. This activity stays open, and the outcome is
            // expected back through request code 200. Other codes besides 11 only make the pay
            // button clickable again.
            Intent intent = new Intent(mContext, WXH5PayActivity.class);
            intent.putExtra("url", response.data);
            mContext.startActivityForResult(intent, 200);

        }else if(response.code == 11){
            PaymentCallbackInfo pci = new PaymentCallbackInfo();
            pci.money = orderInfo.getPrice();
            pci.msg = "支付成功";
            ChargeActivity.paymentListener.paymentSuccess(pci);
            // 设置支付信息
            Tracking.setPayment(orderInfo.getOrderId(), orderInfo.getType(), "CNY", (float) orderInfo.getMoney());
            mContext.finish();
        } else {
            btnPay.setClickable(true);
        }
    }

}
