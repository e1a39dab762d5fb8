/*
 * Shows the visible children of a parent menu as a four-column icon grid and sends each tap either
 * to a screen or into a chain of cloud-signature checks. Taps that depend on the client type go to
 * OrderActionViewModel, and its result events come back through the observer set up in
 * onActivityCreated, which picks a screen or a warning. The cloud-signature path starts in
 * onJalneVelClick, branches on the role, and moves through server state queries until a screen
 * opens or the shared jalneVelCallback takes over. onCreate filters the menu, onViewCreated builds
 * the grid, and onActivityCreated assigns viewModel, iconsManager and jalneVelCallback, which the
 * tap handlers and icon loading read.
 */
package com.elvelin.framework.main.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.activity.UserInfoSubmitActivity;
import com.elvelin.framework.bank_card.BankCardsAddActivity;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.boot.App;
import com.elvelin.framework.cloud_sign.ActiveJalneVelInfoActivity;
import com.elvelin.framework.cloud_sign.ActiveJalneVelValidationActivity2;
import com.elvelin.framework.cloud_sign.ApplyJalneVelActivity;
import com.elvelin.framework.cloud_sign.Bean.JalneVelFaceResData;
import com.elvelin.framework.cloud_sign.Bean.JalneVelIsIndividualRes;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.cloud_sign.JalneVelLegalPersonManagementAct;
import com.elvelin.framework.cloud_sign.JalneVelModifyBankActivity;
import com.elvelin.framework.cloud_sign.JalneVelTextActivity;
import com.elvelin.framework.cloud_sign.ManageJalneVelActivity;
import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;
import com.elvelin.framework.cloud_sign.sign_doc.JalneVelDocActivity;
import com.elvelin.framework.etc.icons.IIconsManager;
import com.elvelin.framework.main.Menu;
import com.elvelin.framework.myself.activity.MySetActivity;
import com.elvelin.framework.order.activity.MyPreassignOrderListActivity;
import com.elvelin.framework.sales_statistics.activity.BrandStatisticsListActivity;
import com.elvelin.framework.submit_resources.list.ResourcesListActivity;
import com.elvelin.framework.ui22.address.AddressListActivity;
import com.elvelin.framework.ui22.asset.MyAssetActivity;
import com.elvelin.framework.ui22.charge.OnlineChargeActivity;
import com.elvelin.framework.ui22.personal.bankcard.BankCardListActivity;
import com.elvelin.framework.ui22.personal.bankcard.BankCardValidateActivity;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.elvelin.framework.webservices.req.GetGuarantorBankInfoReq;
import com.shifeng.vip.R;

import app.async.ActivityTask;
import app.async.BaseFragment;
import app.async.FragmentTask;
import app.async.WeakRunnable;
import app.jalnevel.JalneVelApi;
import app.jalnevel.JalneVelErrors;
import app.jalnevel.agent.BasicSignResult;
import app.jalnevel.agent.JalneVelCallbackHandler;
import app.jalnevel.agent.ResultWithData;
import app.ui.event.ResultEvent;
import app.icons.IconManagerProvider;
import app.myself.MyselfFragment;
import app.myself.OrderActionViewModel;
import app.http.ObserveOnceLiveData;
import app.http.RequestSender;
import app.shared.AppEvents;
import app.util.RoleAddressHelper;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.UserHelper;
import app.viewmodel.MainViewModel;
import app.core.common.ListUtils;

import java.util.Iterator;
import java.util.List;

public class MyToolsFragmentCheckStateWhenClick extends BaseFragment {
    public RecyclerView recyclerView;
    /**
     * Children of the menu argument after onCreate has removed hidden entries in place; the
     * adapter is given this same list object, not a copy.
     */
    public List<Menu> menus;
    public OrderActionViewModel viewModel;
    public MainViewModel mainViewModel;

    /**
     * Built in onActivityCreated and shared by checkUserAndFetch and loginUser, so both flows
     * report to the same handler; it is null until then.
     */
    public JalneVelCommonwork.JalneVelCallback jalneVelCallback;

    /**
     * onCreate reads the menu back under the "menu" key and dereferences it right away, so the
     * fragment must be created here with a non-null menu.
     */
    public static MyToolsFragmentCheckStateWhenClick newInstance(Menu menu) {
        Bundle args = new Bundle();
        args.putSerializable("menu", menu);
        MyToolsFragmentCheckStateWhenClick fragment = new MyToolsFragmentCheckStateWhenClick();
        fragment.setArguments(args);
        return fragment;
    }

    public class MenuAdapter extends RecyclerView.Adapter<IconViewHolder>{

        public List<Menu> items;

        /**
         * Keeps a reference to the given list and redraws every cell; later edits to that list
         * show only after another notify call.
         */
        public void setMenus(List<Menu> menus) {
            items = menus;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(items);
        }

        @Override
        public void onBindViewHolder(IconViewHolder holder, int position) {
            // A recycled holder still carries the listener of the item it showed before. That
            // listener is removed, and if the view is attached it is detached by hand, so the old
            // observer is dropped and removeIco runs for the old icon before the new item is
            // wired.
            final Menu item = items.get(position);
            if (holder.attachListener != null) {
                holder.imageView.removeOnAttachStateChangeListener(holder.attachListener);
                if (ViewCompat.isAttachedToWindow(holder.imageView)) {
                    holder.attachListener.onViewDetachedFromWindow(holder.imageView);
                }
            }
            // Ties icon loading to window attachment: on attach it fetches the icon LiveData for
            // item.Icon and observes it, and on detach it stops observing and releases the icon
            // through iconsManager.
            holder.attachListener = new View.OnAttachStateChangeListener() {
                private LiveData<Bitmap> ico;
                private final Observer<Bitmap> observer = new Observer<Bitmap>() {
                    @Override
                    public void onChanged(Bitmap bitmap) {
                        holder.imageView.setImageBitmap(bitmap);
                    }
                };

                @Override
                public void onViewAttachedToWindow(View v) {
                    ico = iconsManager.getIco(item.Icon, false);
                    // The fragment, not the view, is the lifecycle owner, so the observer stays
                    // registered until the view detaches or the fragment is destroyed.
                    ico.observe(MyToolsFragmentCheckStateWhenClick.this, observer);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (ico != null) {
                        ico.removeObserver(observer);
                        ico = null;
                    }
                    iconsManager.removeIco(item.Icon);
                }
            };
            holder.imageView.addOnAttachStateChangeListener(holder.attachListener);
            // addOnAttachStateChangeListener reports only later changes, so a holder bound while
            // already on screen is started by hand; without this its icon would load only after
            // the next re-attach.
            if (ViewCompat.isAttachedToWindow(holder.imageView)) {
                holder.attachListener.onViewAttachedToWindow(holder.imageView);
            }
            // Entries flagged IFrame open their IFrameUrl in a web screen whatever their
            // Description is. Other entries are matched by exact Description text, and an unknown
            // text does nothing. Bank cards, contact, legal representative, credit information and
            // legal-person signature go through the view model and finish in the event observer.
            // The other matches open their screen here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.IFrame) {
                        startActivity(new Intent(getActivity(), SimpleWebActivity.class).putExtra("url", item.IFrameUrl));
                    } else if (item.Description.equals("cloudSignature")) {
                        onJalneVelClick();
                    } else if (item.Description.equals("cloudSignature(legalPerson)")) {
                        requestLegalPerson();
                    } else if (item.Description.equals("documentSigning")) {
                        openJalneVelDoc();
                    } else if (item.Description.equals("onlineRecharge")) {
                        openOnlineCharge();
                    } else if (item.Description.equals("pre-distribution")) {
                        openPreassignOrders();
                    } else if (item.Description.equals("bankCardManagement")) {
                        requestBankCardList();
                    } else if (item.Description.equals("onlineContact")) {
                        requestContact(true);
                    } else if (item.Description.equals("modifyLegalRepresentative")) {
                        requestContact(false);
                    } else if (item.Description.equals("salesQuery")) {
                        openBrandStatistics();
                    } else if (item.Description.equals("shippingAddress")) {
                        openAddressList();
                    } else if (item.Description.equals("creditInformation")) {
                        requestResources();
                    } else if (item.Description.equals("setting")) {
                        startActivity(new Intent(getActivity(), MySetActivity.class));
                    } else if (item.Description.equals("assets")) {
                        startActivity(new Intent(getContext(), MyAssetActivity.class));
                    }
                }
            });
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The square icon side is a quarter of the grid width, matching the four spans; a
            // width of 1080 px gives 270 px icons, and a width of 0 gives size-0 icons.
            return new IconViewHolder(recyclerView.getWidth() / 4, getLayoutInflater().inflate(R.layout.my_tools_fragment_item, parent, false));
        }
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View.OnAttachStateChangeListener attachListener;

        /**
         * The single size value is used for both width and height, so the image is always square.
         */
        public IconViewHolder(int height, View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = height;
            lp.height = height;
            imageView.setLayoutParams(lp);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain R.id.rv, which onViewCreated looks up as the grid.
        return inflater.inflate(R.layout.dt_activity_myself_account2, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast and the Children read fail if the argument was not set through newInstance.
        Menu menu = (Menu) getArguments().getSerializable("menu");
        menus = menu.Children;

        if(menus != null) {

            // 移除隐藏的菜单
            Iterator<Menu> it = this.menus.iterator();
            // Removing through the iterator avoids the ConcurrentModificationException that
            // calling list.remove inside a for-each loop would throw.
            while(it.hasNext()) {
                Menu m = it.next();
                if(m.Hidden) {
                    it.remove();
                }
            }
        }

        // The tracker LiveData is keyed by this fragment; onDestroy releases it through removeKey.
        AppEvents.SessionTracker.getLiveData(this).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                if(state == null)return;
                // Resetting to null consumes the value so each posted state is handled only once;
                // the nested dispatch of null hits the early return above.
                AppEvents.SessionTracker.getLiveData(MyToolsFragmentCheckStateWhenClick.this).setValue(null);

                // Only state 1 for role id "12" acts here, and it reruns the same cloud-signature
                // entry as tapping the menu item.
                if(state == 1){
                    if("12".equals(RoleAddressHelper.getRoleId())) {
                        onJalneVelClick();
                    }
                }

            }
        });

    }

    public MenuAdapter adapter;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv);
        // Four spans, which onCreateViewHolder relies on when it sizes each icon to a quarter of
        // the width.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        adapter = new MenuAdapter();
        // The items arrive in a posted runnable, so holders are created on a later pass of the
        // message queue rather than during onViewCreated.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.setMenus(menus);
            }
        });
        // The adapter is attached while still empty; the posted setMenus fills it.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainViewModel = MainViewModel.getInstance(getActivity().getApplication());
        // The view model is scoped to this fragment's own store, but it is built from the parent
        // MyselfFragment's view model.
        viewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The factory runs only when this fragment's ViewModelStore holds no
                // OrderActionViewModel yet. It needs the parent fragment to be a MyselfFragment; any
                // other parent fails the cast.
                return (T) new OrderActionViewModel(getActivity().getApplication(), ((MyselfFragment) getParentFragment()).viewModel);
            }
        }).get(OrderActionViewModel.class);


        iconsManager = IconManagerProvider.getManager(getContext());

        // Observed with the view lifecycle, so events stop when the view is destroyed. Types 102
        // to 105 match the codes sent by the request methods below and carry the client type as an
        // Integer payload. Type 100 opens legal-person management and type 101 starts the
        // client-use check. A null event or any other type is ignored.
        viewModel.getEvent().observe(getViewLifecycleOwner(), new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent result) {
                if (result == null) {
                    return;
                }
                if (result.type == 100) {
                    openLegalPersonManagement();
                } else if (result.type == 101) {
                    checkClientUseState();
                } else if (result.type == 103) {
                    openUserInfoSubmit(true, (Integer) result.payload);
                } else if (result.type == 104) {
                    openUserInfoSubmit(false, (Integer) result.payload);
                } else if(result.type == 102) {
                    openBankCardList((Integer) result.payload);
                } else if(result.type == 105) {
                    openResources((Integer) result.payload);
                }
            }
        });

        // The handler gets two result callbacks. On success the first one runs checkProtocol for
        // role "6", and for any other role it opens the management screen with the current mssp
        // ID. On success the second one logs in with the returned string. Either callback shows
        // the error message when it fails.
        jalneVelCallback = new JalneVelCallbackHandler((SuperActivity) getActivity(), new IJalneVelAgent.Callback() {
            @Override
            public void onResult(BasicSignResult r) {
                if (r.isSuccess()) {
                    if ("6".equals(RoleAddressHelper.getRoleId())) {
                        JalneVelCommonwork.checkProtocol((SuperActivity) getActivity(), null);
                    } else {
                        startActivity(new Intent(getContext(), ManageJalneVelActivity.class)
                                .putExtra("msspID", JalneVelCommonwork.currentMsspID));
                    }
                } else {
                    JalneVelErrors.showError(getContext(), r.errMsg);
                }
            }
        }, new IJalneVelAgent.Callback() {
            @Override
            public void onResult(BasicSignResult r) {
                if (r.isSuccess()) {
                    // The successful result must be a ResultWithData whose data is a String, which
                    // is then passed to loginUser.
                    loginUser((String) ((ResultWithData) r).data);
                } else {
                    JalneVelErrors.showError(getContext(), r.errMsg);
                }
            }
        });
    }

    public IIconsManager iconsManager;

    @Override
    public void onDestroy() {
        // Pairs with getLiveData(this) in onCreate, so the tracker entry keyed by this fragment is
        // dropped with it.
        AppEvents.SessionTracker.removeKey(this);
        super.onDestroy();
    }

    public final void openBrandStatistics() {
        startActivity(new Intent(
                getContext(),
                BrandStatisticsListActivity.class
        ));
    }

    public final void openJalneVelDoc() {
        startActivity(new Intent(getActivity(), JalneVelDocActivity.class));
    }

    /**
     * A client of type two gets a toast asking them to activate cloud signature first; any other
     * type opens the resource list.
     */
    public final void openResources(int clientType) {
        if(UserHelper.isTypeTwo(clientType)) {
            ToastUtil.showMessage("未激活云签章，请先激活");
        } else {
            startActivity(new Intent(getActivity(), ResourcesListActivity.class));
        }
    }

    /**
     * Contact changes for type-one clients are refused with a dialog that points to the
     * legal-person cloud-signature function. Legal-representative changes for type-two clients are
     * refused until cloud signature is activated. Every other case opens the form with clientType
     * and isContact; for example, contact false with a type-one client opens the form.
     */
    public final void openUserInfoSubmit(boolean contact, int clientType) {
        if(contact && UserHelper.isTypeOne(clientType)) {
            new AlertDialog.Builder(getActivity())
                    .setMessage("您当前为云签章客户，由法人在APP使用【法人云签章】操作变更一级授权人即可")
                    .setPositiveButton(R.string.confirm, null)
                    .show();
        } else if(!contact && UserHelper.isTypeTwo(clientType)) {
            new AlertDialog.Builder(getActivity())
                    .setMessage("您当前为电子客户，必须先激活云签章，才能变更法人信息")
                    .setPositiveButton(R.string.confirm, null)
                    .show();
        } else {
            startActivity(new Intent(getContext(), UserInfoSubmitActivity.class).putExtra("clientType", clientType).putExtra("isContact", contact));
        }
    }

    /**
     * Same rule as openResources: type-two clients get the activation toast instead of the
     * bank-card list.
     */
    public final void openBankCardList(int clientType) {
        if(UserHelper.isTypeTwo(clientType)) {
            ToastUtil.showMessage("未激活云签章，请先激活");
        } else {
            startActivity(new Intent(getContext(), BankCardListActivity.class));
        }
    }

    public final void openLegalPersonManagement() {
        // Sign permissions are required first, then a face check of type 3 runs. The management
        // screen opens only when the check result is true; a false result does nothing visible
        // here.
        JalneVelCommonwork.requireSignPermissions(getContext(), new WeakRunnable<MyToolsFragmentCheckStateWhenClick>(this) {
            @Override
            public void execute() {
                JalneVelCommonwork.verifyFaceWithType(new ActivityTask<JalneVelFaceResData>((SuperActivity) getActivity(), getString(R.string.loading)) {
                    @Override
                    public void onData(JalneVelFaceResData resData) {
                        if(resData.result) {
                            startActivity(new Intent(getContext(), JalneVelLegalPersonManagementAct.class));
                        }
                    }
                }, 3);
            }
        });
    }

    public final void requestContact(boolean contact) {
        // 103 asks for the contact form and 104 for the legal-representative form; the event
        // observer handles the same two codes.
        viewModel.applyFeatureForType(contact ? 103 : 104);
    }

    public void openAddressList() {
        startActivity(new Intent(getContext(), AddressListActivity.class));
    }

    /**
     * Code 102 is handled by the event observer, which then calls openBankCardList.
     */
    public final void requestBankCardList() {
        viewModel.applyFeatureForType(102);
    }

    /**
     * Code 105 is handled by the event observer, which then calls openResources.
     */
    public final void requestResources() {
        viewModel.applyFeatureForType(105);
    }

    public final void requestLegalPerson() {
        viewModel.applyFeature();
    }

    public final void openOnlineCharge() {
        startActivity(new Intent(getContext(), OnlineChargeActivity.class));
    }

    public final void openPreassignOrders() {
        startActivity(new Intent(getContext(), MyPreassignOrderListActivity.class));
    }

    /**
     * After sign permissions are granted, the server state decides the next step. State 0 goes to
     * the company-type check. State 1 opens the slave info screen for role id "12", or checks
     * whether any other role can join. State 2 fetches the user. Any other value fails with a
     * status error.
     */
    public final void checkClientUseState() {
        JalneVelCommonwork.requireSignPermissions(getContext(), new WeakRunnable<MyToolsFragmentCheckStateWhenClick>(this) {
            @Override
            public void execute() {
                JalneVelApi.getClientUseState(new FragmentTask<Integer>(MyToolsFragmentCheckStateWhenClick.this, getString(R.string.loading)) {
                    @Override
                    public void onData(Integer state) {
                        if(state == 0) {
                            checkCompanyType();
                        } else if(state == 1) {
                            if("12".equals(RoleAddressHelper.getRoleId())) {
                                openSlaveInfo();
                            } else {
                                checkClientJoinable();
                            }
                        } else if(state == 2) {
                            checkUserAndFetch();
                        } else {
                            onFail("状态获取失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Used for roles that are neither six nor "12". State -1 fails with a no-permission message, 0
     * opens the slave info screen, 1 fetches the user, and anything else fails with a status
     * error.
     */
    public final void checkAuthInfoState() {
        JalneVelCommonwork.requireSignPermissions(getContext(), new WeakRunnable<MyToolsFragmentCheckStateWhenClick>(this) {
            @Override
            public void execute() {
                JalneVelApi.getAuthInfoState(new ActivityTask<Integer>((SuperActivity) getActivity(), getString(R.string.loading)) {
                    @Override
                    public void onData(Integer state) {
                        if(state == -1) {
                            onFail("抱歉，您暂时没有使用云签章的权限，请联系管理员");
                        } else if(state == 0) {
                            openSlaveInfo();
                        } else if(state == 1) {
                            checkUserAndFetch();
                        } else {
                            onFail("状态获取失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Role six goes straight to the client-use check, and every role apart from six and "12" uses
     * the auth-info check. Role "12" first asks for guarantor bank info. State 0 opens card
     * adding, and state 1 opens card validation only if both orderId and bankNo are non-empty.
     * State 2 continues to checkClientUseState, and a null Data is ignored.
     */
    public final void onJalneVelClick() {
        if(RoleAddressHelper.isRoleSix()) {
            checkClientUseState();
        } else if("12".equals(RoleAddressHelper.getRoleId())) {
            RequestSender.requestInternal(new GetGuarantorBankInfoReq(), false)
                    .observeNonNull(this, new ObserveOnceLiveData.ResponseCallback<GetGuarantorBankInfoReq.GetGuarantorBankInfoRes>() {
                        @Override
                        public void onValue(GetGuarantorBankInfoReq.GetGuarantorBankInfoRes res) {
                            if(res.Data == null) {
                                return;
                            }
                            if(res.Data.state == 0) {
                                startActivity(new Intent(getContext(), BankCardsAddActivity.class));
                            } else if(res.Data.state == 1) {
                                if(StringUtil.isNotEmpty(res.Data.orderId) && StringUtil.isNotEmpty(res.Data.bankNo)) {
                                    startActivity(new Intent(getContext(), BankCardValidateActivity.class)
                                    .putExtra("orderId", res.Data.orderId)
                                    .putExtra("bank", res.Data.bankNo));
                                }
                            } else if(res.Data.state == 2) {
                                checkClientUseState();
                            }
                        }
                    });
        } else {
            checkAuthInfoState();
        }
    }

    /**
     * The phone comes from the account of the global active request, and the slave type is the
     * current role id.
     */
    public final void openSlaveInfo() {
        startActivity(new Intent(getContext(), ActiveJalneVelInfoActivity.class)
                .putExtra("isSlave", true)
                .putExtra("slavePhone", App.getInstance().getGlobalData().activeRequest.account)
                .putExtra("isInSlaveProcess", true)
                .putExtra("slaveType", RoleAddressHelper.getRoleId()));
    }

    /**
     * A joinable client moves on to the bank check; otherwise a text screen shows the
     * cloud_sign_not_activable string.
     */
    public void checkClientJoinable() {
        JalneVelApi.queryClientJoinable(new FragmentTask<Boolean>(this, getString(R.string.loading)) {
            @Override
            public void onData(Boolean result) {
                if (result) {
                    checkBankResult();
                } else {
                    startActivity(new Intent(getActivity(), JalneVelTextActivity.class).putExtra("data", getString(R.string.cloud_sign_not_activable)));
                }
            }
        });
    }

    /**
     * Individual and non-individual answers open the application screen directly, and only the
     * non-individual case passes NOT_NEED_COMPELETE_INFO. If the server says neither, a yes/no
     * dialog lets the user choose, and both answers open the screen without that extra.
     */
    public void checkCompanyType() {
        JalneVelApi.getCompanyType(new FragmentTask<JalneVelIsIndividualRes.Data>(this, getString(R.string.loading)) {
            @Override
            public void onData(JalneVelIsIndividualRes.Data result) {
                if (result.isIndividual()) {
                    startActivity(new Intent(getContext(), ApplyJalneVelActivity.class)
                            .putExtra("IS_INDIVIDUAL", true));
                } else if(result.isNotIndividual()) {
                    startActivity(new Intent(getContext(), ApplyJalneVelActivity.class)
                            .putExtra("IS_INDIVIDUAL", false)
                            .putExtra("NOT_NEED_COMPELETE_INFO", result.notNeedCompleteInfo()));
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("您是否是个体工商户?")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getContext(), ApplyJalneVelActivity.class)
                                            .putExtra("IS_INDIVIDUAL", true));
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getContext(), ApplyJalneVelActivity.class)
                                            .putExtra("IS_INDIVIDUAL", false));
                                }
                            })
                            .show();
                }
            }
        });
    }

    public void checkBankResult() {
        JalneVelApi.getBankResult(new FragmentTask<JalneVelIsIndividualRes.Data>(this, getString(R.string.loading)) {
            @Override
            public void onData(JalneVelIsIndividualRes.Data res) {
                // The reply can arrive after the fragment has left its activity; it is ignored
                // then, because the dialog below needs the activity.
                Activity activity = getActivity();
                if(activity == null)return;

                // A passing bank result goes to validation. Otherwise a dialog shows the server
                // message, and confirming opens the bank edit screen with the individual flag from
                // the same response.
                if (res.result) {
                    startActivity(new Intent(getActivity(), ActiveJalneVelValidationActivity2.class));
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("需要修改您的银行卡信息")
                            .setMessage(res.msg)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getActivity(), JalneVelModifyBankActivity.class)
                                            .putExtra("IS_INDIVIDUAL", res.isIndividual()));
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }
            }
        });
    }

    public final void checkUserAndFetch() {

        // Skipped when the fragment is not attached, since the follow-up callbacks start screens
        // from it.
        if(getContext() == null)return;

        // The role flag and the shared callback go to fetchUserAndCheck; its result reaches the
        // handler built in onActivityCreated.
        JalneVelCommonwork.fetchUserAndCheck(RoleAddressHelper.hasRoleSixOrTwelve(), jalneVelCallback);
    }

    /**
     * Login results also go to jalneVelCallback, so a successful login reaches the same success
     * branch that checks the role.
     */
    public void loginUser(String msspID) {
        JalneVelCommonwork.loginUser(msspID, jalneVelCallback);
    }

}
