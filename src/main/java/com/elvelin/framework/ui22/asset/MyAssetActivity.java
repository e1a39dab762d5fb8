/*
 * Shows the user's assets: a total at the top plus total available, cash, discount and credit
 * balances for the business org selected in MyAssetViewModel. The window draws edge to edge, so an
 * insets listener sizes an overlap view to the status bar, pads the decor for the navigation bar
 * and publishes the status bar height through vm.overlapHeight. Observers on totalAssets,
 * financeData, selectedOrg and selectedOrder update the text, the "more" button that opens
 * MyAssetSwitchDialog, and the charge button that starts ChargeAmountActivity with the selected
 * order.
 */
package com.elvelin.framework.ui22.asset;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.ui22.charge.ChargeAmountActivity;
import com.shifeng.vip.R;

import app.core.common.ListUtils;
import app.asset.MyAssetSwitchDialog;
import app.asset.MyAssetViewModel;
import app.util.NumberFormatUtil;

import java.math.BigDecimal;

public class MyAssetActivity extends AppCompatActivity {
    private TextView amount;
    private TextView totalAvailable;
    private TextView cashAvailable;
    private TextView discountAvailable;
    private TextView quotaAvailable;
    private TextView name;
    private TextView more;
    public MyAssetViewModel vm;
    private View charge;

    /**
     * Prefixes the yuan sign, shows null as zero, and sets the sign and the last three characters
     * to 18dp while the rest keeps the TextView's size; e.g. a formatted "12.50" gives "¥12.50",
     * with "¥" and ".50" at 18dp.
     */
    public static SpannableString getSpanned(@Nullable BigDecimal number) {
        SpannableString spannableString = new SpannableString("¥" + NumberFormatUtil.formatDecimal(number == null ? BigDecimal.ZERO : number));
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_asset_activity);
        // Content now draws behind the system bars, which is why the insets listener below has to
        // add the overlap height and bottom padding itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        amount = findViewById(R.id.amount);
        name = findViewById(R.id.name);
        more = findViewById(R.id.more);

        totalAvailable = findViewById(R.id.total);
        cashAvailable = findViewById(R.id.balance);
        discountAvailable = findViewById(R.id.discount);
        quotaAvailable = findViewById(R.id.quota);

        charge = findViewById(R.id.action);
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until an order is selected; the selectedOrder observer also
                // drives the button's activated look.
                if (vm.selectedOrder.getValue() != null) {
                    ChargeAmountActivity.start(MyAssetActivity.this, vm.selectedOrder.getValue());
                }
            }
        });

        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsetsCompat windowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets);
                {
                    View overlap = findViewById(R.id.overlap);
                    ViewGroup.LayoutParams layoutParams = overlap.getLayoutParams();
                    // Status bar height in pixels, e.g. 24dp on a 3x screen gives 72;
                    // vm.overlapHeight receives the same value.
                    layoutParams.height = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                    overlap.setLayoutParams(layoutParams);
                    vm.overlapHeight.setValue(layoutParams.height);
                }
                {
                    // Only the bottom edge is padded, by the navigation bar height, so content
                    // ends above it.
                    getWindow().getDecorView().setPaddingRelative(0, 0, 0, windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
                }
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new MyAssetViewModel(getApplication());
            }
        }).get(MyAssetViewModel.class);
        vm.totalAssets.observe(this, new Observer<BigDecimal>() {
            @Override
            public void onChanged(BigDecimal totalAssets) {
                amount.setText(getSpanned(totalAssets));
            }
        });
        vm.financeData.observe(this, new Observer<AssetInfoRes.Data>() {
            @Override
            public void onChanged(AssetInfoRes.Data data) {
                // Shown only with more than one org, since switching needs a choice; the click
                // listener is reset on every update.
                more.setVisibility(data != null && ListUtils.size(data.FinanceList) > 1 ? View.VISIBLE : View.GONE);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MyAssetSwitchDialog().show(getSupportFragmentManager(), MyAssetSwitchDialog.class.getSimpleName());
                    }
                });
            }
        });
        vm.selectedOrg.observe(this, new Observer<AssetInfoRes.BusiOrgAssetInfo>() {
            @Override
            public void onChanged(AssetInfoRes.BusiOrgAssetInfo org) {
                // A null org shows no name and zero for every amount.
                name.setText(org == null ? null : org.BusiOrgName);
                {
                    // new BigDecimal(double) keeps the exact binary value, e.g. 0.1 becomes
                    // 0.1000000000000000055…, so the shown digits depend on how formatDecimal
                    // rounds.
                    SpannableString spannableString = new SpannableString("¥" + NumberFormatUtil.formatDecimal(org != null ? new BigDecimal(org.TotalAvailable) : BigDecimal.ZERO));
                    // Only the leading yuan sign is set to 13dp.
                    spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    totalAvailable.setText(spannableString);
                }
                {
                    SpannableString spannableString = new SpannableString("¥" + NumberFormatUtil.formatDecimal(org != null ? new BigDecimal(org.Summoney) : BigDecimal.ZERO));
                    spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    cashAvailable.setText(spannableString);
                }
                {
                    SpannableString spannableString = new SpannableString("¥" + NumberFormatUtil.formatDecimal(org != null ? new BigDecimal(org.Discount) : BigDecimal.ZERO));
                    spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    discountAvailable.setText(spannableString);
                }
                {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("¥" + NumberFormatUtil.formatDecimal(org != null ? new BigDecimal(org.Credit) : BigDecimal.ZERO));
                    // Points at the second yuan sign: for "¥100.00" the length is 7, so pos is 8,
                    // and after appending, "¥100.00/¥50.00" has "/" at index 7 and "¥" at index 8.
                    int pos = spannableStringBuilder.length() + 1;
                    spannableStringBuilder.append("/¥" + NumberFormatUtil.formatDecimal(org != null ? new BigDecimal(org.DeliverCredit) : BigDecimal.ZERO));
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(13, true), pos, pos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The main color runs from the second yuan sign to the end, so only the
                    // deliver credit part is tinted and the slash keeps the default color.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(App.getInstance().mainColor), pos, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    quotaAvailable.setText(spannableStringBuilder);
                }
            }
        });
        vm.selectedOrder.observe(this, new Observer<RechargetOrderListEntity>() {
            @Override
            public void onChanged(RechargetOrderListEntity opCompanyEntity) {
                // The activated state marks the charge button as usable only while an order is
                // selected.
                charge.setActivated(opCompanyEntity != null);
            }
        });
    }
}
