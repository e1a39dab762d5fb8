/*
 * Shows seal images in a grid for the msspID from the launching intent. The role ID from
 * RoleAddressHelper picks the source. For any role other than "12", the signing agent fetches the
 * enterprise seals. For "12", a GetGuarantorSealReq fetches one guarantor seal. Both paths reduce
 * their result to pairs of (name, Base64 image) and hand them to Adapter.setData. getView then
 * decodes each image and loads it with Glide.
 */
package com.elvelin.framework.ui22.cloud_sign.seal_manage;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import app.core.common.ListUtils;
import app.http.ObserveOnceLiveData;
import app.http.RequestSender;
import app.jalnevel.JalneVelErrors;
import app.jalnevel.agent.BasicSignResult;
import app.jalnevel.agent.JalneVelAgentFactory;
import app.jalnevel.agent.ResultWithData;
import app.util.RoleAddressHelper;
import app.util.StringUtil;

import cn.org.bjca.signet.component.core.bean.params.EnterPriseImage;
import cn.org.bjca.signet.component.core.bean.params.EnterpriseResultInfo;

import com.elvelin.framework.cloud_sign.Bean.GetGuarantorSealReq;
import com.elvelin.framework.cloud_sign.Bean.GetGuarantorSealRes;
import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;
import com.bumptech.glide.Glide;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

public class SealMangeActivity extends AppCompatActivity {
    private GridView gridView;
    private Adapter adapter;
    private String msspID;

    private void initData() {
        if (!"12".equals(RoleAddressHelper.getRoleId())) {
            // The callback result is cast to ResultWithData and its data to EnterpriseResultInfo,
            // so the agent has to return those types for this call.
            JalneVelAgentFactory.createAgent(this).enterpriseSeal(msspID, new IJalneVelAgent.Callback() {
                @Override
                public void onResult(BasicSignResult result) {
                    ResultWithData resultWithData = (ResultWithData) result;

                    if (resultWithData.isSuccess()) {
                        List<EnterPriseImage> images = ((EnterpriseResultInfo) resultWithData.data).getValue();
                        // A null image list leaves the grid empty and shows no error. Only a
                        // failed result reaches showError.
                        if (images != null) {
                            List<Pair<String, String>> list = new ArrayList<>(images.size());
                            for (EnterPriseImage image : images) {
                                list.add(new Pair<>(image.getName(), image.getImgurl()));
                            }
                            adapter.setData(list);
                        }
                    } else {
                        JalneVelErrors.showError(SealMangeActivity.this, resultWithData.errMsg);
                    }
                }
            });
            // Ends here so that the guarantor request is sent only for role "12".
            return;
        }

        RequestSender.requestInternal(new GetGuarantorSealReq(msspID), false).observeNonNull(this, new ObserveOnceLiveData.ResponseCallback<GetGuarantorSealRes>() {
            @Override
            public void onValue(GetGuarantorSealRes res) {
                // Only a non-empty sealImg makes a grid entry, so at most one seal shows on this
                // path.
                if (res.Data != null && !StringUtil.isEmpty(res.Data.sealImg)) {
                    List<Pair<String, String>> list = new ArrayList<>(1);
                    list.add(new Pair<>(res.Data.userName, res.Data.sealImg));
                    adapter.setData(list);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seal_manage_activity);

        // msspID has to be read before initData, because both requests use it.
        msspID = getIntent().getStringExtra("msspID");

        gridView = findViewById(R.id.gridView);
        // The adapter has to exist before initData, because both result callbacks call
        // adapter.setData.
        adapter = new Adapter();
        gridView.setAdapter(adapter);

        initData();
    }

    /**
     * BaseAdapter over the (name, image) pairs. setData replaces the list and tells the grid to
     * redraw.
     */
    public class Adapter extends BaseAdapter {
        public List<Pair<String, String>> data;

        @Override
        public int getCount() {
            return ListUtils.size(data);
        }

        @Override
        public Pair<String, String> getItem(int position) {
            // Positions come from getCount, so this is only called while data holds items.
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setData(List<Pair<String, String>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SealItemViewHolder holder;
            // Reuses a recycled cell and its tagged holder, or inflates a new cell and tags a
            // holder onto it.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.seal_manage_item, parent, false);
                holder = new SealItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SealItemViewHolder) convertView.getTag();
            }

            Pair<String, String> item = getItem(position);

            // The image string has to be non-null. When it starts with "data:image", the first 22
            // characters are dropped before decoding, and the decoded bytes go to Glide, which
            // loads them scaled with fitCenter.
            holder.nameView.setText(item.first);
            // Seal images come as Base64, optionally with a data-URI prefix
            Glide.with(convertView.getContext()).load(
                Base64.decode(item.second.startsWith("data:image") ? item.second.substring(22) : item.second, Base64.DEFAULT)
            ).fitCenter().into(holder.image);

            return convertView;
        }
    }

    /**
     * Plain holder stored as the cell's tag so the image and name views are looked up only once.
     */
    public static class SealItemViewHolder {
        public ImageView image;
        public TextView nameView;

        public SealItemViewHolder(View itemView) {
            image = itemView.findViewById(R.id.img);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
