/*
 * Shows the seal images available to a signer in a grid, where each item is a name and image URL
 * pair that opens in a SealImageDialog when tapped. The signer ID comes from the "msspID" extra.
 * Role 12 loads its single seal through a guarantor-seal request, while every other role asks the
 * signing agent for the enterprise seal list. Either source fills the adapter once, and when
 * nothing usable comes back the grid stays empty.
 */
package com.elvelin.framework.cloud_sign;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.util.Pair;

import cn.org.bjca.signet.component.core.bean.params.EnterPriseImage;
import cn.org.bjca.signet.component.core.bean.params.EnterpriseResultInfo;

import app.jalnevel.JalneVelErrors;
import app.jalnevel.SealImageDialog;
import app.jalnevel.agent.BasicSignResult;
import app.jalnevel.agent.JalneVelAgentFactory;
import app.jalnevel.agent.ResultWithData;
import app.http.ObserveOnceLiveData;
import app.http.RequestSender;
import app.util.RoleAddressHelper;
import app.util.StringUtil;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.Bean.GetGuarantorSealReq;
import com.elvelin.framework.cloud_sign.Bean.GetGuarantorSealRes;
import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

public class JalneVelImageActivity extends SuperActivity {
    private GridView lv;
    private String msspID;
    private SignImageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(getContentViewResId());
        msspID = getIntent().getStringExtra("msspID");
        initView();
        initData();
    }

    /**
     * The layout returned here must contain the gridView and close views, since initView uses both
     * without null checks.
     */
    public int getContentViewResId() {
        return R.layout.cloud_sign_image;
    }

    public void initView() {
        lv = findViewById(R.id.gridView);
        adapter = new SignImageAdapter();
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // first is the seal name and second the image URL, as built in initData.
                Pair<String, String> item = adapter.getItem(position);
                SealImageDialog.newInstance(item.first, item.second).show(getSupportFragmentManager(), "");
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Role 12 uses the guarantor-seal request; any other role, including an unset role id,
        // uses the agent.
        if (!"12".equals(RoleAddressHelper.getRoleId())) {
            JalneVelAgentFactory.createAgent(this).enterpriseSeal(msspID, new IJalneVelAgent.Callback() {
                @Override
                public void onResult(BasicSignResult response) {
                    // The cast requires the enterprise-seal callback to carry an
                    // EnterpriseResultInfo.
                    final ResultWithData<EnterpriseResultInfo> resultWithData = (ResultWithData<EnterpriseResultInfo>) response;

                    if (resultWithData.isSuccess()) {
                        EnterpriseResultInfo resultInfo = resultWithData.data;
                        List<EnterPriseImage> imageList = resultInfo.getValue();
                        // A null image list leaves the grid unchanged and shows no error.
                        if (imageList != null) {
                            List<Pair<String, String>> list = new ArrayList<>(imageList.size());
                            for (EnterPriseImage enterPriseImage : imageList) {
                                list.add(new Pair<>(enterPriseImage.getName(), enterPriseImage.getImgurl()));
                            }
                            adapter.setData(list);
                        }
                    } else {
                        JalneVelErrors.showError(JalneVelImageActivity.this, resultWithData.errMsg);
                    }
                }
            });
        } else {
            RequestSender.requestInternal(new GetGuarantorSealReq(msspID), false).observeNonNull(JalneVelImageActivity.this, new ObserveOnceLiveData.ResponseCallback<GetGuarantorSealRes>() {
                @Override
                public void onValue(GetGuarantorSealRes result) {
                    // Only a present seal image produces one grid item, named after the user;
                    // otherwise nothing changes.
                    if (result.Data != null && !StringUtil.isEmpty(result.Data.sealImg)) {
                        List<Pair<String, String>> list = new ArrayList<>(1);
                        list.add(new Pair<>(result.Data.userName, result.Data.sealImg));
                        adapter.setData(list);
                    }
                }
            });
        }
    }
}
