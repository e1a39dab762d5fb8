/*
 * Screen for viewing, editing and submitting the images of one resource under one type. It is
 * driven by a ResourceEditViewModel built from the "id" and "mode" intent extras. onCreate binds
 * the views and then observes the view model. Status switches the adapter mode, the save button
 * and the submit layout; images fill the grid; loadingMessage shows or hides the info text; events
 * either close the screen or open YqzAuthActivity with a returned PdfUrl. User input flows the
 * other way: grid callbacks, picked pictures, the type dialog and the four buttons all call into
 * the view model.
 */
package com.elvelin.framework.submit_resources.edit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.cloud_sign.sign_doc.SingleChooseDialog;
import com.elvelin.framework.belvonia.ui.YqzAuthActivity;
import com.elvelin.framework.submit_resources.list.ResourcesConditionRes;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.resource.edit2.ResourceEditViewModel;
import app.ui.event.ResultEvent;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SingleChooseDialog.Listener so the type dialog's choice arrives in onConfirm, and
 * View.OnClickListener so one onClick handles all four buttons by view id.
 */
public class ResourceEditActivity extends PicChooseActivity implements SingleChooseDialog.Listener, View.OnClickListener {

    /**
     * Modes shared by the intent extra, vm.status and the adapter. MODE_EDIT shows the save
     * button, MODE_SUBMIT shows the submit layout, and MODE_VIEW shows neither.
     */
    public static final int MODE_EDIT = 1, MODE_SUBMIT = 2, MODE_VIEW = 3;
    /**
     * Request code for the activity launched on a type-2 event; a RESULT_OK from it closes this
     * screen.
     */
    public static final int REQ_SUBMIT = 100;

    /**
     * The view model factory reads both extras back, with mode defaulting to 1, which is
     * MODE_EDIT.
     */
    public static void start(Context context, String id, int mode) {
        context.startActivity(new Intent(context, ResourceEditActivity.class).putExtra("id", id).putExtra("mode", mode));
    }

    /**
     * Assigned in onCreate after the adapter and its callbacks are created, so those callbacks
     * must not run before then.
     */
    public ResourceEditViewModel vm;

    private View tab;
    private TextView type;
    private RecyclerView rv;
    private ImageAdapter adapter;
    private View submitLayout;
    private TextView edit, submit, cancel, save;
    private TextView loadingView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the REQ_SUBMIT launch finishes the screen; other request
        // codes or cancelled results leave it open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_SUBMIT) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_edit);
        tab = findViewById(R.id.type_tab);
        type = findViewById(R.id.type);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setHasFixedSize(true);
        // The adapter starts in the intent's mode and is switched later by the status observer.
        adapter = new ImageAdapter(getIntent().getIntExtra("mode", MODE_EDIT), new ImageAdapter.Listener() {
            @Override
            public void onChange(int position) {
                // Picks a picture for this grid slot through the inherited PicChooseActivity
                // helper.
                choosePic(position);
            }

            @Override
            public void onRemove(Image img) {
                vm.removeImage(img);
            }

            @Override
            public void onView(int position) {
                // Builds the viewer list from the current vm.images, so position indexes the same
                // list the grid was given.
                List<Image> imgs = vm.images.getValue();
                ArrayList<Image.LocalRemoteUrl> urls = new ArrayList<>(imgs.size());
                for (Image i : imgs) {
                    urls.add(i.toLocalRemoteUrl());
                }
                ImgViewActivity.start(ResourceEditActivity.this, urls, position);
            }
        });
        rv.setAdapter(adapter);
        save = findViewById(R.id.confirm);
        save.setOnClickListener(this);
        submitLayout = findViewById(R.id.layout);
        edit = findViewById(R.id.edit);
        edit.setOnClickListener(this);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        loadingView = findViewById(com.shifeng.vip.R.id.info);
        // A custom factory is needed because the view model takes the application, id and mode in
        // its constructor. ViewModelProvider returns any existing instance, so the factory runs
        // only when none exists yet.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new ResourceEditViewModel(getApplication(), getIntent().getStringExtra("id"), getIntent().getIntExtra("mode", 1));
            }
        }).get(ResourceEditViewModel.class);

        // Decides how the type tab reacts, using status, keyword and the condition list together.
        // Outside edit mode the tab does nothing. In edit mode a non-empty keyword locks the type,
        // an empty keyword with one condition selects it automatically, and two or more conditions
        // open a chooser.
        LD.combine3(vm.status, vm.keyword, vm.conditionList, this, new LD.OnChanged3<Integer, String, List<ResourcesConditionRes.Item>>() {
            @Override
            public void onChanged(Integer integer, String id, final List<ResourcesConditionRes.Item> conditions) {
                // Waits until both status and keyword have values; a null or empty condition list
                // leaves the tab as it was.
                if (integer == null || id == null) {
                    return;
                }
                if (integer != ResourceEditActivity.MODE_EDIT) {
                    tab.setOnClickListener(null);
                } else {
                    // Non-empty keyword: tapping shows a toast saying that saved material cannot
                    // change its type and must be added again as new material.
                    if (id.length() > 0) {
                        tab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showMessage("已保存资料暂不支持更改类型，要更改类型需重新新增资料");
                            }
                        });
                    } else {
                        if (conditions != null && conditions.size() != 0) {
                            // Example: with one condition, onConfirm(0, 0) sets it as
                            // vm.selectedType and the tab's listener is removed.
                            if (conditions.size() == 1) {
                                onConfirm(0, 0);
                                tab.setOnClickListener(null);
                            } else {
                                // Names are captured for this callback run; if the condition list
                                // changes, the callback runs again and installs a fresh listener.
                                final String[] typeNames = new String[conditions.size()];
                                for (int i = 0; i < conditions.size(); i++) {
                                    typeNames[i] = conditions.get(i).typeName;
                                }
                                tab.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Preselects the current type by matching the type field.
                                        // If several conditions share that type, the last index
                                        // wins; -1 is passed when nothing is selected or nothing
                                        // matches.
                                        ResourcesConditionRes.Item selected = vm.selectedType.getValue();
                                        int checkedItem = -1;
                                        if (selected != null) {
                                            for (int i = 0; i < conditions.size(); i++) {
                                                if (conditions.get(i).type == selected.type) {
                                                    checkedItem = i;
                                                }
                                            }
                                        }
                                        // The dialog's choice returns to onConfirm as an index
                                        // into conditions.
                                        SingleChooseDialog.newInstance("选择资料类型", typeNames, checkedItem, 0).show(getSupportFragmentManager(), SingleChooseDialog.class.getCanonicalName());
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
        vm.selectedType.observe(this, new Observer<ResourcesConditionRes.Item>() {
            @Override
            public void onChanged(ResourcesConditionRes.Item item) {
                // A null type clears the label.
                type.setText(item != null ? item.typeName : "");
            }
        });
        vm.status.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {

                if (status == null) {
                    return;
                }
                // MODE_EDIT shows save only, MODE_SUBMIT shows the submit layout only, and
                // MODE_VIEW hides both.
                adapter.setMode(status);
                save.setVisibility(status == MODE_EDIT ? View.VISIBLE : View.GONE);
                submitLayout.setVisibility(status == MODE_SUBMIT ? View.VISIBLE : View.GONE);
            }
        });
        vm.images.observe(this, new Observer<List<Image>>() {
            @Override
            public void onChanged(List<Image> images) {
                adapter.setItems(images);
            }
        });
        vm.loadingMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null message hides the info view; any non-null text shows it.
                loadingView.setVisibility(s != null ? View.VISIBLE : View.GONE);
                loadingView.setText(s);
            }
        });
        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent resultEvent) {
                if (resultEvent == null) {
                    return;
                }
                // Type 3 closes the screen. Type 2 carries a ResourceSubmitRes.Data whose PdfUrl
                // is opened in YqzAuthActivity, with the keyword as orderId. Other types are
                // ignored.
                if (resultEvent.type == 3) {
                    finish();
                } else if (resultEvent.type == 2) {
                    ResourceSubmitRes.Data d = (ResourceSubmitRes.Data) resultEvent.payload;
                    startActivityForResult(new Intent(ResourceEditActivity.this, YqzAuthActivity.class)
                            .putExtra("webUrl", d.PdfUrl)
                            .putExtra("orderId", vm.keyword.getValue())
                            .putExtra("type", 23), REQ_SUBMIT);
                }
            }
        });
    }

    @Override
    public void onPic(int requestCode, List<Uri> uris) {
        // Passes the picked URIs, with the request code of the pick, to the view model.
        vm.addImages(uris, requestCode);
    }

    @Override
    public void onConfirm(int which, int requestCode) {
        // Maps the dialog index back into vm.conditionList, which must be the same list the dialog
        // names were built from; requestCode is not used.
        vm.selectedType.setValue(vm.conditionList.getValue().get(which));
    }

    @Override
    public void onClick(View v) {
        // Edit only switches vm.status to MODE_EDIT locally. Submit, confirm (save) and cancel are
        // delegated to the view model, and their results come back through the observers above.
        switch (v.getId()) {
            case R.id.edit:
                vm.status.setValue(MODE_EDIT);
                break;
            case R.id.submit:
                vm.submitResource();
                break;
            case R.id.confirm:
                vm.submitForm();
                break;
            case R.id.cancel:
                vm.cancelResource();
                break;
        }
    }
}
