/*
 * Runs the order confirmation screen. It builds a ConfirmOrderViewModel from the intent extras and
 * observes its live data to draw the address, delivery mode, asset amounts, freight and payable
 * total. Picking an address opens an address page, whose result comes back through
 * onActivityResult into vm.selectedAddress. The submit button calls vm.submit, and the result
 * events then lead to one of three things: a confirm dialog that resubmits with force, a signing
 * page whose successful return goes on to payment, or the pay page directly. Views are looked up
 * in initView, which onCreate calls last.
 */
package com.elvelin.framework.ui22.order.submit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;
import app.ui.event.ResultEvent;
import app.order.confirm.ConfirmOrderViewModel;
import app.order.confirm.DigitNineCheck;
import app.order.confirm.FinanceDialog;
import app.order.confirm.SubmitGoodsAdapter;
import app.util.NumberFormatUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.viewmodel.MainViewModel;

import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.response.SubmitOrderResponse;
import com.elvelin.framework.belvonia.ui.ChangweiChooseAddressActivity;
import com.elvelin.framework.belvonia.ui.ConfirmOrderActivity;
import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.belvonia.ui.YqzAuthActivity;
import com.elvelin.framework.ui22.address.AddressListActivity;
import com.elvelin.framework.util.LD;
import com.elvelin.framework.boot.App;
import com.shifeng.vip.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 确认订单页
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue", "FieldCanBeLocal", "UnusedAssignment"})
public class SubmitOrderActivity extends AppCompatActivity
{
    // Request code for the signing page; a RESULT_OK return with this code goes on to
    // onValidOrder.
    public static final int SIGN_ORDER = 3;

    // Created in onCreate through a custom factory; the observers and handlers below read their
    // state from it.
    public ConfirmOrderViewModel vm;

    // True when the order type fails DigitNineCheck.isNine and the main view model reports the
    // ChangWei sale type. It picks which address page opens and is passed to the view model.
    public boolean isChangWei;
    // Resolved from R.color.main in onCreate, before initView and the observers colour their spans
    // with it.
    public int mainColor;

    public TextView noAddressTv;
    public View addressLayout;
    public TextView ico;
    public TextView receiverTv;
    public TextView phoneTv;
    public TextView adressTv;
    public RecyclerView rv;
    public TextView delivery;
    public EditText postscriptEv;
    public View freightLayout;//运费
    public TextView totalPriceTv;

    public View balance;
    public View discount;
    public View quota;
    public TextView balanceAmountTv;
    public TextView quotaAmountTv;
    public TextView discountAmountTv;
    public TextView freight_ratesTv;
    public TextView total;
    public TextView submitBtn;

    // Opens the address chooser for the view model's org id, using ApiUrls.statusDefault as the
    // request code. The pick therefore comes back through the matching branch of onActivityResult.
    // ChangWei orders use their own chooser.
    private void changeAddress()
    {
        if (isChangWei)
        {
            ChangweiChooseAddressActivity.startForResult(this, vm.getBusiOrgId(), ApiUrls.statusDefault);
            return;
        }

        AddressListActivity.select(this, vm.getBusiOrgId(), ApiUrls.statusDefault);
    }

    // Looks up the views, fills the goods list and goods amount, and wires the clicks. vm must
    // already be set, since this reads vm.trolleyItems and vm.totalPrice.
    private void initView()
    {
        noAddressTv = findViewById(R.id.emptyview);
        addressLayout = findViewById(R.id.layout);
        ico = findViewById(R.id.ico);
        receiverTv = findViewById(R.id.receiver);
        phoneTv = findViewById(R.id.phone);
        adressTv = findViewById(R.id.address);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Needs at least one trolley entry; only the goods of the first entry are listed.
        rv.setAdapter(new SubmitGoodsAdapter(vm.trolleyItems.get(0).Goods));
        delivery = findViewById(R.id.delivery);
        postscriptEv = findViewById(R.id.remark);
        totalPriceTv = findViewById(R.id.trolley_total);

        // The label before ¥ is five characters long, so ¥ sits at index 5. The spans below depend
        // on that, so changing the label means changing those indexes.
        SpannableString ss = new SpannableString("商品金额：" + "¥" + NumberFormatUtil.formatDecimal(vm.totalPrice));
        ss.setSpan(new AbsoluteSizeSpan(10, true), 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Shrinks the last three characters to 10dp; for an amount rendered as 12.50 that is .50.
        ss.setSpan(new AbsoluteSizeSpan(10, true), ss.length() - 3, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colours everything from ¥ to the end in the main colour.
        ss.setSpan(new ForegroundColorSpan(mainColor), 5, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        totalPriceTv.setText(ss);

        balance = findViewById(R.id.balance);
        discount = findViewById(R.id.discount);
        quota = findViewById(R.id.quota);
        balanceAmountTv = findViewById(R.id.balance_amount);
        quotaAmountTv = findViewById(R.id.quotation_amount);
        discountAmountTv = findViewById(R.id.discount_amount);
        freightLayout = findViewById(R.id.submit_order_activity_pay_freight_rates_rl);
        freight_ratesTv = findViewById(R.id.submit_order_activity_pay_freight_rates);
        total = findViewById(R.id.total);
        submitBtn = findViewById(R.id.submit);

        // The empty-address text and the filled address block both open the address chooser.
        noAddressTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                changeAddress();
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                changeAddress();
            }
        });
        // The balance, discount and quota rows all open the same FinanceDialog.
        balance.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAssetDetailAndUsage();
            }
        });
        discount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAssetDetailAndUsage();
            }
        });
        quota.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAssetDetailAndUsage();
            }
        });

        // A plain tap submits without force; a forced resubmit comes only from the dialog for
        // event type 10. The listener does not read the button's activated state.
        submitBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            submit(false);
            }
        });
    }

    // Runs after event 12, or after the signing page returns RESULT_OK. It reads vm.submitResult,
    // so a submit must have set it first.
    private void onValidOrder()
    {
        SubmitOrderResponse.SubmitOrderEntity orderEntity = vm.submitResult;

        ToastUtil.showMessage("订单提交成功");

        Intent intent = new Intent();

        intent.putExtra("totalPrice", orderEntity.PayMoney);
        intent.putExtra("orderNo", orderEntity.OrderNO);
        intent.putExtra("pay_orderId", orderEntity.PayOrderId);
        intent.putExtra("AddrInfo", vm.selectedAddress.getValue());
        // The pay page receives PayMoney under both totalPrice and totalScore.
        intent.putExtra("totalScore", orderEntity.PayMoney);
        intent.putExtra("MaxPaymentTime", orderEntity.MaxPaymentTime);
        intent.putExtra("distinguish", "com.shifeng.vip.ACTION_ORDEROTHERRETURN");

        intent.setClass(SubmitOrderActivity.this.getApplicationContext(), PayActivity.class);

        startActivity(intent);
        // For pre-sale orders, a broadcast carries the trolley items as a serializable extra.
        if (vm.isPreSale)
        {
            sendBroadcast(new Intent("com.shifeng.vip.ACTION_ISDEL_ORDER_SUBMIT_FINISH").putExtra("goodsTrolleyEntities", (Serializable) vm.trolleyItems));
        }
        // The pay page starts before this screen finishes, so leaving payment does not return to
        // the confirmation screen.
        finish();
    }

    private void showAssetDetailAndUsage()
    {
        FinanceDialog dialog = new FinanceDialog();
        dialog.show(getSupportFragmentManager(), FinanceDialog.class.getSimpleName());
    }

    // Reads the remark text at tap time and hands it to vm.submit with the force flag.
    private void submit(boolean forceSubmit)
    {
        String postscript = postscriptEv.getText().toString();
        vm.submit(postscript, forceSubmit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results from either page are ignored, so the current address and order state
        // stay as they are.
        if (resultCode != RESULT_OK)
        {
            return;
        }

        // 地址页返回
        if (requestCode == ApiUrls.statusDefault)
        {
            // The address page also reports whether the delegate option was chosen. That flag goes
            // into balanceChecked, which drives the delivery text.
            boolean isDelegate = data.getBooleanExtra("isDelegate", false);
            vm.balanceChecked.setValue(isDelegate);

            //选择地址
            ArrayList addresses = (ArrayList) data.getSerializableExtra("AddressEntitylist");
            // When the page returns a list, the view model picks the address from it. Otherwise
            // the single AddressEntity extra is used, and if that is missing the address becomes
            // null, which brings back the empty-address prompt.
            if (addresses == null)
            {
                AddressEntity address = (AddressEntity) data.getSerializableExtra("AddressEntity");
                vm.selectedAddress.setValue(address);
            }
            else
            {
                vm.selectedAddress.setValue(vm.pickAddress(addresses));
            }
        }
        else if (requestCode == SIGN_ORDER)
        {
            onValidOrder();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_order_activity);

        mainColor = ContextCompat.getColor(this, R.color.main);

        final String orderType = getIntent().getStringExtra("OrderType");
        // Read before the factory below, which passes the order type and isChangWei to the view
        // model.
        isChangWei = !DigitNineCheck.isNine(orderType) && MainViewModel.getInstance(App.getInstance()).isChangWeiSaleType();

        // The factory runs only when the provider holds no ConfirmOrderViewModel for this
        // activity. After a configuration change the existing model keeps its state and the extras
        // are not read again. An istrolley extra other than istrolleytrue, or a missing one, gives
        // false.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory()
        {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass)
            {
                //noinspection unchecked
                return (T) new ConfirmOrderViewModel(getApplication(), isChangWei,
                        (ArrayList) getIntent().getSerializableExtra("goodsTrolleyEntities"),
                        orderType, "istrolleytrue".equals(getIntent().getStringExtra("istrolley")));
            }
        }).get(ConfirmOrderViewModel.class);

        // These observers are registered before initView assigns the views. That works because
        // LiveData delivers values only once the activity is started, which is after onCreate has
        // returned.
        vm.isAddressLoading.observe(this, new Observer<Boolean>()
        {
            @Override
            public void onChanged(Boolean isLoading)
            {
                // While the address loads, the empty-address text shows a loading string;
                // otherwise it shows the prompt to choose an address.
                noAddressTv.setText(Boolean.TRUE.equals(isLoading) ? R.string.loading : R.string.please_choose_or_weihu_receive_address);
            }
        });
        vm.selectedAddress.observe(this, new Observer<AddressEntity>()
        {
            @Override
            public void onChanged(AddressEntity addressEntity)
            {
                // A null address hides the address block and shows the prompt that opens the
                // chooser.
                if (addressEntity == null)
                {
                    noAddressTv.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.GONE);
                }
                else
                {
                    // The round icon shows the first character of the receiver name.
                    ico.setText(addressEntity.getAcceptName().substring(0, 1));
                    receiverTv.setText(addressEntity.getAcceptName());
                    phoneTv.setText(addressEntity.getMobile());
                    StringBuilder builder = new StringBuilder();
                    // Joins province, city, area, street and detail with no separators; an empty
                    // street is skipped.
                    builder.append(addressEntity.getProvinceName())
                            .append(addressEntity.getCityName())
                            .append(addressEntity.getAreaName())
                            .append(TextUtils.isEmpty(addressEntity.getStreetName()) ? "" : addressEntity.getStreetName())
                            .append(addressEntity.getAddress());
                    adressTv.setText(builder);
                    noAddressTv.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        LD.combine2(vm.balanceChecked, vm.freightLive, this,
                new LD.OnChanged2<Boolean, GetFreightRes.Data>()
                {
                    @Override
                    public void onChanged(@Nullable Boolean isDelegateChecked, @Nullable GetFreightRes.Data freight)
                    {
                        // A null flag clears the text, and a true flag shows the delegated
                        // delivery text whatever the freight. Otherwise the text says express,
                        // marked free when freight data is present.
                        String deliveryText;
                        if (isDelegateChecked == null)
                            deliveryText = null;
                        else if (isDelegateChecked)
                            deliveryText = "J1顺丰 物流承担-本司";
                        else
                        {
                            // A freight of 0 or less counts as free; while the freight data is
                            // null, the text stays plain express.
                            boolean isFree = freight != null && NumberFormatUtil.parseDecimalOrZero(freight.Freight).compareTo(BigDecimal.ZERO) <= 0;
                            deliveryText = isFree ? "快递  免邮" : "快递";
                        }
                        delivery.setText(deliveryText);
                    }
                });
        // Fills the three asset amounts; a null value leaves the previous amounts on screen.
        vm.extraAmount.observe(this, new Observer<ConfirmOrderActivity.ConfirmOrderData.ExtraAmountData>()
        {
            @Override
            public void onChanged(ConfirmOrderActivity.ConfirmOrderData.ExtraAmountData extraAmount)
            {
                if (extraAmount == null)
                {
                    return;
                }

                showAmount(balanceAmountTv, extraAmount.balanceAmount);
                showAmount(discountAmountTv, extraAmount.discountAmount);
                showAmount(quotaAmountTv, extraAmount.availableQuotaAmount);
            }

            // Uses the same layout as the goods amount, with ¥ and the last three characters drawn
            // at 10dp but no colour span.
            public final void showAmount(TextView amountTv, BigDecimal amount)
            {
                SpannableString ss = new SpannableString("¥" + NumberFormatUtil.formatDecimal(amount));
                ss.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(10, true), ss.length() - 3, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                amountTv.setText(ss);
            }
        });
        vm.freightLive.observe(this, new Observer<GetFreightRes.Data>()
        {
            @Override
            public void onChanged(GetFreightRes.Data freight)
            {
                if (freight == null)
                {
                    return;
                }

                // The freight arrives as text and is compared as a BigDecimal. Unlike equals,
                // compareTo treats 0 and 0.00 alike, so both hide the freight row.
                BigDecimal amount = NumberFormatUtil.parseDecimalOrZero(freight.Freight);

                // 免邮
                if (amount.compareTo(BigDecimal.ZERO) == 0)
                {
                    freightLayout.setVisibility(View.GONE);
                }
                else
                {
                    SpannableString ss = new SpannableString("¥" + NumberFormatUtil.formatDecimal(amount));
                    ss.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(10, true), ss.length() - 3, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    freight_ratesTv.setText(ss);
                    freightLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // A null payable shows the loading text in place of the total.
        vm.payable.observe(this, new Observer<BigDecimal>()
        {
            @Override
            public void onChanged(BigDecimal realPay)
            {
                if (realPay != null)
                {
                    String countTxt = vm.totalCount + "";
                    // For totalCount 3 and a payable rendered as 12.50, this builds 共3件，实付：¥12.50.
                    SpannableStringBuilder builder = new SpannableStringBuilder("共" + countTxt + "件，实付：¥" + NumberFormatUtil.formatDecimal(realPay));
                    int indexOf = builder.toString().indexOf("¥");
                    // Colours the count, which starts right after the one-character prefix; for a
                    // count of 3 the span is [1, 2).
                    builder.setSpan(new ForegroundColorSpan(mainColor), 1, countTxt.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(mainColor), indexOf, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Draws ¥ and the last three characters at 10dp, as in the other amounts.
                    builder.setSpan(new AbsoluteSizeSpan(10, true), indexOf, indexOf + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new AbsoluteSizeSpan(10, true), builder.length() - 3, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    total.setText(builder);
                }
                else
                {
                    total.setText(R.string.loading);
                }
            }
        });
        // The submit button looks ready only when address, extra amounts and freight are all
        // present and no submit is running.
        LD.combine4(vm.selectedAddress, vm.extraAmount, vm.freightLive, vm.isSubmitting, this,
                new LD.OnChanged4<AddressEntity, ConfirmOrderActivity.ConfirmOrderData.ExtraAmountData, GetFreightRes.Data, Boolean>()
                {
                    @Override
                    public void onChanged(@Nullable AddressEntity address, @Nullable ConfirmOrderActivity.ConfirmOrderData.ExtraAmountData extraAmount,
                                          @Nullable GetFreightRes.Data freight, @Nullable Boolean isSubmitting)
                    {
                        submitBtn.setActivated(address != null && extraAmount != null && freight != null && !Boolean.TRUE.equals(isSubmitting));
                    }
                });
        // Result events from the view model decide what follows a submit. Null events and types
        // other than 10, 11 and 12 are ignored.
        vm.getEvent().observe(this, new Observer<ResultEvent>()
        {
            @Override
            public void onChanged(ResultEvent event)
            {
                if (event == null)
                    return;

                switch (event.type)
                {
                    // Shows the event payload as a message. Confirming resubmits with force;
                    // cancelling just closes the dialog.
                    case 10:
                    {
                        new AlertDialog.Builder(SubmitOrderActivity.this).setTitle("温馨提示").setMessage((String) event.payload)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        submit(true);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                    break;

                    // 前往签约
                    case 11:
                    {
                        SubmitOrderResponse.SubmitOrderEntity order = vm.submitResult;
                        // Nothing happens without a submit result or a document URL.
                        if (order == null || !StringUtil.isNotEmpty(order.OrderPDFurl))
                        {
                            return;
                        }

                        // Opens the signing page with the document URL and order number; its
                        // RESULT_OK return under SIGN_ORDER continues in onValidOrder.
                        Intent intent = new Intent(SubmitOrderActivity.this, YqzAuthActivity.class);

                        intent.putExtra("webUrl", order.OrderPDFurl);
                        intent.putExtra("orderId", order.OrderNO);
                        intent.putExtra("type", 0);

                        startActivityForResult(intent, SIGN_ORDER);
                    }
                    break;

                    // 有效订单
                    case 12:
                    {
                        onValidOrder();
                    }
                    break;
                }
            }
        });

        // Called last because initView reads the view model's trolley items and total price.
        initView();
    }
}
