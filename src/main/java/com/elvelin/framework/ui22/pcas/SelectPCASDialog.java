/*
 * Dialog fragment that lets the user pick an address one level at a time (province, city, area,
 * then street) from a LocDataSource chosen by the "type" argument. initView runs from
 * onViewCreated and wires the views; onActivityCreated then creates the data source, builds an
 * AddressViewModel around it and observes it. The view model's loaded (level, list) pair refills
 * LocAdapter, and its four chosen-location LiveData drive the breadcrumb labels and the select
 * hint. On confirm, the dialog checks each level that the source's interface requires and passes
 * the result to the host activity's OnSelectedPCAListener.
 */
package com.elvelin.framework.ui22.pcas;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.address.AddressViewModel;
import app.address.LocDataSourceFactory;
import app.order.dialog.RoundedBackgroundFragment;
import app.util.ToastUtil;

import com.elvelin.framework.ui22.widget.TitleBar4Dialog;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import java.util.List;

public class SelectPCASDialog extends RoundedBackgroundFragment {
	/**
	 * Assigned in onActivityCreated. Which of PCDataSource, PCADataSource or PCASDataSource it
	 * implements decides which levels confirm and the select hint require.
	 */
	public LocDataSource dataSource;
	public TextView provinceView, cityView, areaView, streetView;
	public View selectView;
	public RecyclerView recyclerView;
	public TextView confirmView;
	public LocAdapter adapter;
	public AddressViewModel viewModel;
	public OnSelectedPCAListener listener;

	public static LocDataSource getDataSource(SelectPCASDialog dialog) {
		return dialog.dataSource;
	}

	public static LocAdapter getAdapter(SelectPCASDialog dialog) {
		return dialog.adapter;
	}

	/**
	 * The type is stored under "type" and later handed to LocDataSourceFactory, so the dialog
	 * should be created through this method.
	 */
	public static SelectPCASDialog newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		SelectPCASDialog fragment = new SelectPCASDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.select_pcas_dialog, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	public void initView(View view) {
		TitleBar4Dialog titleBar = view.findViewById(R.id.titleBar);
		titleBar.setTitle("选择地址");
		titleBar.setListner(new TitleBar4Dialog.Listener() {
			@Override
			public void onClose() {
				SelectPCASDialog.this.dismiss();
			}
		});
		provinceView = view.findViewById(R.id.province);
		provinceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each breadcrumb delegates to the view model, which is only assigned in
				// onActivityCreated.
				viewModel.clearAll();
			}
		});
		cityView = view.findViewById(R.id.city);
		cityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewModel.clearCitiesAndBelow();
			}
		});
		areaView = view.findViewById(R.id.area);
		areaView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewModel.clearAreasAndStreets();
			}
		});
		streetView = view.findViewById(R.id.street);
		streetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewModel.clearStreets();
			}
		});
		selectView = view.findViewById(R.id.select);
		recyclerView = view.findViewById(R.id.rv);
		adapter = new LocAdapter();
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// List changes don't resize the RecyclerView itself, so it can skip layout passes for its
		// own bounds.
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		confirmView = view.findViewById(R.id.confirm);
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pair is the level and list currently shown. If nothing has loaded yet,
				// confirm does nothing.
				Pair<Integer, List<LocDataSource.Loc>> pair = viewModel.loaded.getValue();
				if (pair == null) {
					return;
				}
				// Passes the highlighted item to the view model, the same call an item tap makes
				// for levels above street. Only when the shown list is at STREET level does
				// confirm go on to validate and report.
				viewModel.setLevel(pair.first, viewModel.selected);
				if (pair.first == LocType.STREET) {
					LocDataSource.Loc province = viewModel.provinces.getValue();
					LocDataSource.Loc city = viewModel.cities.getValue();
					LocDataSource.Loc area = viewModel.areas.getValue();
					LocDataSource.Loc street = viewModel.streets.getValue();
					// The checks narrow by interface: PCASDataSource extends PCADataSource, which
					// extends PCDataSource. For example, a PCA source with province and city set
					// but no area stops here with a toast, while a missing street passes because
					// it is not a PCAS source.
					if (province == null) {
						ToastUtil.showMessage("请选择省");
						return;
					}
					if (city == null && getDataSource(SelectPCASDialog.this) instanceof PCDataSource) {
						ToastUtil.showMessage("请选择市");
						return;
					}
					if (area == null && getDataSource(SelectPCASDialog.this) instanceof PCADataSource) {
						ToastUtil.showMessage("请选择区");
						return;
					}
					if (street == null && getDataSource(SelectPCASDialog.this) instanceof PCASDataSource) {
						ToastUtil.showMessage("请选择街道");
						return;
					}
					// Without a listener the choice is validated but not reported, and the dialog
					// stays open.
					if (listener != null) {
						listener.onSelectedPCAS(province, city, area, street);
						SelectPCASDialog.this.dismiss();
					}
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments() is only set when the dialog comes from newInstance. dataSource must be
		// assigned before the view model factory below reads it.
		dataSource = LocDataSourceFactory.getDataSource(getArguments().getInt("type"));
		dataSource.getLoading().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean loading) {
				// A null value counts as not loading, so confirm is activated and shows the
				// confirm text.
				boolean lo = Boolean.TRUE.equals(loading);
				confirmView.setActivated(!lo);
				confirmView.setText(lo ? R.string.loading : R.string.confirm);
			}
		});
		// The custom factory lets AddressViewModel receive the application and the data source.
		// ViewModelProvider returns an existing instance scoped to this fragment if there is one,
		// so the factory only runs when none exists.
		viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
			@Override
			public <T extends ViewModel> T create(Class<T> modelClass) {
				return (T) new AddressViewModel(getActivity().getApplication(), getDataSource(SelectPCASDialog.this));
			}
		}).get(AddressViewModel.class);
		viewModel.loaded.observe(this, new Observer<Pair<Integer, List<LocDataSource.Loc>>>() {
			@Override
			public void onChanged(Pair<Integer, List<LocDataSource.Loc>> pair) {
				// Every new pair replaces the adapter's contents and clears the highlighted
				// selection.
				adapter.updateLocs(pair.first, pair.second);
			}
		});
		LD.combine4(viewModel.provinces, viewModel.cities, viewModel.areas, viewModel.streets, this, new LD.OnChanged4<LocDataSource.Loc, LocDataSource.Loc, LocDataSource.Loc, LocDataSource.Loc>() {
			@Override
			public void onChanged(LocDataSource.Loc provinceLoc, LocDataSource.Loc cityLoc, LocDataSource.Loc areaLoc, LocDataSource.Loc streetLoc) {
				// Each breadcrumb is hidden while its level has no choice.
				provinceView.setVisibility(provinceLoc == null ? View.GONE : View.VISIBLE);
				provinceView.setText(provinceLoc == null ? null : provinceLoc.getName());
				cityView.setVisibility(cityLoc == null ? View.GONE : View.VISIBLE);
				cityView.setText(cityLoc == null ? null : cityLoc.getName());
				areaView.setVisibility(areaLoc == null ? View.GONE : View.VISIBLE);
				areaView.setText(areaLoc == null ? null : areaLoc.getName());
				streetView.setVisibility(streetLoc == null ? View.GONE : View.VISIBLE);
				streetView.setText(streetLoc == null ? null : streetLoc.getName());

				// The select hint stays visible while any level that the source requires is
				// missing. For example, a plain PCDataSource with province and city chosen yields
				// noArea and noStreet false, so the hint hides.
				boolean noProvince = provinceLoc == null;
				boolean noCity = cityLoc == null && (getDataSource(SelectPCASDialog.this) instanceof PCDataSource);
				boolean noArea = areaLoc == null && (getDataSource(SelectPCASDialog.this) instanceof PCADataSource);
				boolean noStreet = streetLoc == null && (getDataSource(SelectPCASDialog.this) instanceof PCASDataSource);
				selectView.setVisibility(noProvince || noCity || noArea || noStreet ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The listener is only set when the host activity implements the interface.
		if (getActivity() instanceof OnSelectedPCAListener) {
			listener = (OnSelectedPCAListener) getActivity();
		}
	}

	/**
	 * An inner class, so it reads and writes the fragment's viewModel.selected and uses the
	 * fragment's layout inflater.
	 */
	public class LocAdapter extends RecyclerView.Adapter<LocViewHolder> {
		public List<LocDataSource.Loc> locs;
		public int type;
		/**
		 * Position of the last bound highlighted row, or -1 for none. A street tap uses it to
		 * redraw the old highlight.
		 */
		public int selectedPosition;

		@Override
		public LocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new LocViewHolder(getLayoutInflater().inflate(R.layout.item_select_pca_dialog, parent, false));
		}

		/**
		 * Resets the selection to nothing, so a fresh list never shows a stale highlight.
		 */
		public void updateLocs(int type, List<LocDataSource.Loc> locs) {
			this.type = type;
			this.locs = locs;
			viewModel.selected = null;
			selectedPosition = -1;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return locs == null ? 0 : locs.size();
		}

		@Override
		public void onBindViewHolder(LocViewHolder holder, int position) {
			LocDataSource.Loc loc = locs.get(position);
			holder.nameView.setText(loc.getName());
			// The comparison is by reference, so only the same object from the current list is
			// highlighted.
			boolean selected = loc == viewModel.selected;
			holder.itemView.setActivated(selected);
			if (selected) {
				selectedPosition = position;
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps above street level go to setLevel with this list's level.
					if (type != LocType.STREET) {
						viewModel.setLevel(type, loc);
					} else {
						// Street is the last level: only move the highlight
						viewModel.selected = loc;
						// Redraws the old row first, then the tapped one. For example, with row 2
						// highlighted and row 5 tapped, row 2 rebinds unhighlighted and row 5
						// rebinds highlighted, which sets selectedPosition to 5.
						if (selectedPosition >= 0) {
							notifyItemChanged(selectedPosition);
						}
						// getAdapterPosition is read at click time rather than the bound position,
						// which can be stale if items moved.
						notifyItemChanged(holder.getAdapterPosition());
					}
				}
			});
		}
	}

	public static class LocViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView;

		public LocViewHolder(View itemView) {
			super(itemView);
			nameView = itemView.findViewById(R.id.tv);
		}
	}

	/**
	 * Province is always set when this is called. City, area and street may be null when the
	 * source does not require those levels.
	 */
	public interface OnSelectedPCAListener {
		void onSelectedPCAS(LocDataSource.Loc province, LocDataSource.Loc city, LocDataSource.Loc area, LocDataSource.Loc street);
	}
}
