/*
 * Base dialog that lists the shared sale types from MainViewModel, with each subclass supplying
 * the layout through layoutRes. The list and the selection are read once from the LiveData values
 * when the view is created, not observed, so types that arrive while the dialog is open are not
 * shown. Tapping a row writes that type to selectedSaleType and closes the dialog, which is how
 * the choice reaches ClassifyFragment and ClassifyViewModel.
 */
package app.classify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.webservices.res.SaleTypesRes;
import com.shifeng.vip.R;

import app.order.dialog.BaseDialogFragment;
import app.viewmodel.MainViewModel;
import app.core.common.ListUtils;

import java.util.List;

public abstract class TypeListDialog extends BaseDialogFragment {
    public MainViewModel repository;
    public RecyclerView typeRecycler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate so it is ready before onViewCreated reads from it.
        repository = MainViewModel.getInstance(getActivity().getApplication());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        typeRecycler = view.findViewById(R.id.rv);
        typeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        typeRecycler.setAdapter(new TypeAdapter(repository.saleTypes.getValue(), repository.selectedSaleType.getValue()));
    }

    /**
     * Layout that onCreateView inflates. It must contain a RecyclerView with id rv.
     */
    public abstract int layoutRes();

    /**
     * Holds a snapshot of the list and the selection taken at construction. It has no setter, so
     * its contents only change when a new adapter is built.
     */
    public class TypeAdapter extends RecyclerView.Adapter<TypeViewHolder> {
        public List<SaleTypesRes.Type> types;
        public SaleTypesRes.Type selectedType;

        public TypeAdapter(List<SaleTypesRes.Type> types, SaleTypesRes.Type selectedType) {
            this.types = types;
            this.selectedType = selectedType;
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(types);
        }

        @Override
        public void onBindViewHolder(TypeViewHolder holder, int position) {
            final SaleTypesRes.Type type = types.get(position);
            holder.name.setText(type.TypeName);
            // Every row except the last gets the first background, and the last row gets the br13
            // variant. With three types, positions 0 and 1 get the first and position 2 gets the
            // second.
            holder.name.setBackgroundResource(position < getItemCount() - 1 ?
                    R.drawable.background_white_mainlight2 :
                    R.drawable.background_white_mainlight2_br13);
            // Compares by reference with the selection snapshot to mark the current type as
            // activated.
            holder.name.setActivated(this.selectedType == type);
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new type is written before the dialog is dismissed, so observers of
                    // selectedSaleType receive it even though the dialog is closing.
                    repository.selectedSaleType.setValue(type);
                    dismiss();
                }
            });
        }

        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeViewHolder(
                    getLayoutInflater()
                            .inflate(R.layout.change_product_type_item, parent, false)
            );
        }
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public TypeViewHolder(@NonNull View view) {
            super(view);
            // The root of the item layout must itself be a TextView, because the whole view is
            // cast to one.
            name = (TextView) view;
        }
    }
}
