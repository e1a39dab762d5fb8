/*
 * Shows a header for the sale type, a vertical list of categories and a three-column grid of
 * brands for the selected category. onViewCreated builds the views and adapters, and
 * onActivityCreated runs after it to register the observers, so each observer can use typeText and
 * both adapters. The sale type list and the chosen type come from the shared MainViewModel.
 * Categories, the selected category and brands come from a ClassifyViewModel scoped to this
 * fragment, which is fed by that same MainViewModel. Tapping a category writes it to selectedCata,
 * which redraws the category list and makes the view model load brands; tapping a brand opens the
 * goods list for the selected category.
 */
package app.classify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModel;

import com.elvelin.framework.entry.SlidingEntity;
import com.elvelin.framework.entry.SlidingpinpaiEntity;
import com.elvelin.framework.good_list.GoodsListActivity;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.webservices.res.SaleTypesRes;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import app.viewmodel.MainViewModel;
import app.core.common.ListUtils;

import java.util.List;

/**
 * 商品分类
 */
public class ClassifyFragment extends Fragment {
    /**
     * Obtained through MainViewModel.getInstance with the application. It provides saleTypes and
     * selectedSaleType, and it is also handed to ClassifyViewModel's constructor.
     */
    public MainViewModel repository;
    /**
     * Scoped to this fragment's ViewModelStore, so the same instance, and its loaded lists,
     * survives configuration changes.
     */
    public ClassifyViewModel viewModel;

    /**
     * Shows the name of the selected sale type. It only opens the type picker when more than one
     * type exists.
     */
    public TextView typeText;
    public RecyclerView cataRecycler;
    public RecyclerView brandRecycler;

    /**
     * Both adapters are assigned in onViewCreated, and the observers in onActivityCreated call
     * into them, so view creation has to happen first.
     */
    public CataAdapter cataAdapter;
    public BrandAdapter brandAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 设置设面顶部高度
        ((MainActivity) getActivity()).mainViewModel.topInset.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                View v = getView().findViewById(R.id.overlap);
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = integer;
                v.setLayoutParams(params);
            }
        });

        repository = MainViewModel.getInstance(getActivity().getApplication());
        repository.saleTypes.observe(getViewLifecycleOwner(), new Observer<List<SaleTypesRes.Type>>() {
            @Override
            public void onChanged(final List<SaleTypesRes.Type> types) {
                // A null list means the types have not arrived yet, and the header is left as it
                // is.
                if (types == null)
                    return;
                // With more than one type, an arrow is drawn at the end of the label and a click
                // opens TypeClassifyDialog. With zero or one type, the drawable (0 means none) and
                // the click listener are both cleared. For example, three types show the arrow and
                // open the dialog, while a single type is plain text.
                typeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, types.size() > 1 ? R.drawable.tabbr_arrow_down : 0, 0);
                typeText.setOnClickListener(types.size() > 1 ?
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Uses the child fragment manager so the dialog belongs to this
                                // fragment rather than to the activity.
                                new TypeClassifyDialog().show(getChildFragmentManager(), TypeClassifyDialog.class.getSimpleName());
                            }
                        } : null);

            }
        });
        repository.selectedSaleType.observe(getViewLifecycleOwner(), new Observer<SaleTypesRes.Type>() {
            @Override
            public void onChanged(SaleTypesRes.Type type) {
                // A null selection keeps the previous label text.
                if (type == null)
                    return;
                typeText.setText(type.TypeName);
            }
        });

        // A custom factory is needed because ClassifyViewModel takes the shared MainViewModel as a
        // constructor argument. The factory only runs when the fragment's store has no instance
        // yet; later calls to get return the existing one.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ClassifyViewModel(getActivity().getApplication(), ClassifyFragment.this.repository);
            }
        }).get(ClassifyViewModel.class);

        // No separate cataList observer is needed. Each new cataList value makes ClassifyViewModel
        // set selectedCata to the first item or to null, which fires this observer, and the
        // observer then reads the current list.
        viewModel.selectedCata.observe(getViewLifecycleOwner(), new Observer<SlidingEntity>() {
            @Override
            public void onChanged(SlidingEntity slidingEntity) {
                cataAdapter.setCatas(viewModel.cataList.getValue(), slidingEntity);
            }
        });
        // The list is passed to the adapter unchanged, including null when no category is
        // selected.
        viewModel.brandList.observe(getViewLifecycleOwner(), new Observer<List<SlidingpinpaiEntity>>() {
            @Override
            public void onChanged(List<SlidingpinpaiEntity> brands) {
                brandAdapter.setBrands(brands);
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.classify_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        typeText = view.findViewById(R.id.type);
        cataRecycler = view.findViewById(R.id.rv);
        brandRecycler = view.findViewById(R.id.rv2);

        // Categories stack in one column and brands fill a grid three cells wide.
        cataRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        cataRecycler.setAdapter(cataAdapter = new CataAdapter());
        brandRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        brandRecycler.setAdapter(brandAdapter = new BrandAdapter());
    }

    /**
     * Marks the selected category as activated by reference comparison. The selection therefore
     * has to be an element of the same list object; both the view model's first-item pick and a
     * tap meet this.
     */
    public class CataAdapter extends RecyclerView.Adapter<CataViewHolder> {
        public List<SlidingEntity> catas;
        public SlidingEntity selectedCata;

        /**
         * Replaces the list and the selection together and redraws every row, because a change of
         * selection alters the activated state of two rows.
         */
        public void setCatas(List<SlidingEntity> catas, SlidingEntity slidingEntity) {
            this.catas = catas;
            this.selectedCata = slidingEntity;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(catas);
        }

        @Override
        public void onBindViewHolder(@NonNull CataViewHolder holder, int position) {
            final SlidingEntity cata = catas.get(position);
            holder.name.setText(cata.Name);
            // Reference equality: a category with the same content but from another list would not
            // be highlighted.
            holder.itemView.setActivated(cata == this.selectedCata);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only writes the view model. The selectedCata observer redraws this adapter,
                    // and ClassifyViewModel loads the brands for the new category.
                    viewModel.selectedCata.setValue(cata);
                }
            });
        }

        @NonNull
        @Override
        public CataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CataViewHolder(getLayoutInflater().inflate(R.layout.classify_cata_item, parent, false));
        }
    }

    /**
     * Each cell shows the brand name and loads its image from the brand's URL string.
     */
    public class BrandAdapter extends RecyclerView.Adapter<BrandViewHolder> {
        public List<SlidingpinpaiEntity> brands;

        public void setBrands(List<SlidingpinpaiEntity> brands) {
            this.brands = brands;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(brands);
        }

        @Override
        public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
            final SlidingpinpaiEntity brand = brands.get(position);
            holder.name.setText(brand.Name);
            holder.image.setImageURI(brand.URL);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selected category is read at click time, not bind time. Its CatalogID
                    // and Name are passed to the goods list together with the tapped brand's name.
                    GoodsListActivity.startWithCataBrandId(getContext(), viewModel.selectedCata.getValue().CatalogID, viewModel.selectedCata.getValue().Name, brand.Name);
                }
            });
        }

        @NonNull
        @Override
        public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BrandViewHolder(getLayoutInflater().inflate(R.layout.classify_brand_item, parent, false));
        }
    }

    public static class CataViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public View flag;

        public CataViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            flag = itemView.findViewById(R.id.flag);
        }
    }

    public static class BrandViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public SimpleDraweeView image;

        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
            this.image = itemView.findViewById(R.id.img);
        }
    }
}
