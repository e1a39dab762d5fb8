/*
 * Picker screen for a role or a company, driven by the activity's shared OrganSelectViewModel.
 * Once the activity is created, it takes the model from the host and observes four streams. The
 * stage flag sets the titles and the close behaviour, option lists rebuild the list adapter,
 * loading shows or hides the progress spinner, and type 2 events show a toast. Row selection and
 * confirmation go back to the model through OnAction.
 */
package com.elvelin.framework.role;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import androidx.core.util.Pair;

import com.shifeng.vip.R;

import app.ui.event.ResultEvent;
import app.util.ToastUtil;
import app.viewmodel.organ.OrganSelectViewModel;

import java.util.List;

    public class SelectRoleOrCompanyFragment extends Fragment {

        /**
         * Static accessor that the anonymous observers below use to reach the model; it returns
         * the field, which stays null until onActivityCreated runs.
         */
        public static OrganSelectViewModel getViewModel(SelectRoleOrCompanyFragment frag) {
            return frag.viewModel;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.select_role_company_fragment, container, false);
        }

        public ContentLoadingProgressBar progressBar;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            progressBar = view.findViewById(R.id.progress_circular);
        }

        public OrganSelectViewModel viewModel;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Expects the host to be SelectRoleAndCompanyActivity with vm already set in its
            // onCreate; any other host makes this cast fail.
            this.viewModel = ((SelectRoleAndCompanyActivity) getActivity()).vm;
            viewModel.isClientStage.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(final Boolean isClient) {
                    // The close listener is replaced on every stage change and captures that
                    // stage: in the company stage it calls buildOptions, otherwise it finishes the
                    // activity.
                    getView().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isClient) {
                                getViewModel(SelectRoleOrCompanyFragment.this).buildOptions();
                            } else {
                                getActivity().finish();
                            }
                        }
                    });
                    ((TextView)getView().findViewById(R.id.title)).setText(isClient ? "选择公司" : "选择角色");
                    ((TextView)getView().findViewById(R.id.tv)).setText(isClient ? "请选择公司(" + getViewModel(SelectRoleOrCompanyFragment.this).selectedRole.second + ")" : "选择角色进入");
                }
            });

            // Each new option list gets a brand-new Adapter, which clears any selection. Button
            // confirmation is on only while isClientStage is true, read at that moment.
            viewModel.clientOptions.observe(this, new Observer<List<Pair<String, String>>>() {
                @Override
                public void onChanged(final List<Pair<String, String>> items) {
                    ListView listView = (ListView) getView().findViewById(R.id.list);
                    listView.setAdapter(new Adapter(getViewModel(SelectRoleOrCompanyFragment.this).isClientStage.getValue(), items, SelectRoleOrCompanyFragment.this, getViewModel(SelectRoleOrCompanyFragment.this).loading, new OnAction() {
                        @Override
                        public void onSelect(Pair<String, String> item) {
                            getViewModel(SelectRoleOrCompanyFragment.this).selectPair(item);
                        }

                        @Override
                        public void onNext() {
                            getViewModel(SelectRoleOrCompanyFragment.this).confirmSelection();
                        }
                    }));
                }
            });

            viewModel.loading.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean b) {
                    // A null loading value counts as not loading and hides the spinner.
                    progressBar.setVisibility(Boolean.TRUE.equals(b) ? View.VISIBLE : View.GONE);
                }
            });

            viewModel.getEvent().observe(this, new Observer<ResultEvent>() {
                @Override
                public void onChanged(ResultEvent resultEvent) {
                    if (resultEvent == null) return;
                    // Only type 2 events are handled here. An Integer payload is shown as a
                    // string-resource toast, a String payload as a message, and other payloads are
                    // ignored.
                    if (resultEvent.type == 2) {
                        if (resultEvent.payload instanceof Integer) {
                            ToastUtil.showToast((Integer) resultEvent.payload);
                        }else if (resultEvent.payload instanceof String) {
                            ToastUtil.showMessage((String) resultEvent.payload);
                        }
                    }
                }
            });
        }

        /**
         * Adapter callbacks: onSelect runs on each row tap, and onNext runs when a choice is
         * confirmed, either directly or through the button.
         */
        public interface OnAction {
            void onSelect(Pair<String, String> item);

            void onNext();
        }
    }
