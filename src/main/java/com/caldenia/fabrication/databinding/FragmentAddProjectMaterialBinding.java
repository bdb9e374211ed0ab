/*
 * Binds the layout for adding a material to a project to typed fields: a material spinner, a
 * quantity field, an add button, and text views for a cost preview and stock information.
 * `inflate` creates the tree from `R.layout.fragment_add_project_material` and hands it to `bind`.
 * `bind` checks the five views in a fixed order and returns a binding only when all exist.
 * `getRoot` exposes the enclosing `ScrollView`.
 */
package com.caldenia.fabrication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldenia.fabrication.R;

public final class FragmentAddProjectMaterialBinding implements ViewBinding {
    public final Button btnAdd;
    public final EditText etQuantity;
    public final Spinner spinMaterial;
    private final ScrollView rootView;
    public final TextView tvCostPreview;
    public final TextView tvStockInfo;

    private FragmentAddProjectMaterialBinding(ScrollView rootView, Button btnAdd, EditText etQuantity, Spinner spinMaterial, TextView tvCostPreview, TextView tvStockInfo) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.etQuantity = etQuantity;
        this.spinMaterial = spinMaterial;
        this.tvCostPreview = tvCostPreview;
        this.tvStockInfo = tvStockInfo;
    }

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    public static FragmentAddProjectMaterialBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` only supplies layout parameters during inflation; attaching happens separately.
     * `parent` must be non-null when `attachToParent` is true.
     */
    public static FragmentAddProjectMaterialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_project_material, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in order: `btn_add`, `et_quantity`, `spin_material`, `tv_cost_preview`,
     * `tv_stock_info`. They stop at the first null, and `id` is left holding that view's ID. If
     * the spinner is absent, for instance, the error names `spin_material` and neither text view
     * is searched.
     */
    public static FragmentAddProjectMaterialBinding bind(View rootView) {
        int id = R.id.btn_add;
        Button btnAdd = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnAdd != null) {
            id = R.id.et_quantity;
            EditText etQuantity = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etQuantity != null) {
                id = R.id.spin_material;
                Spinner spinMaterial = (Spinner) ViewBindings.findChildViewById(rootView, id);
                if (spinMaterial != null) {
                    id = R.id.tv_cost_preview;
                    TextView tvCostPreview = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvCostPreview != null) {
                        id = R.id.tv_stock_info;
                        TextView tvStockInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvStockInfo != null) {
                            // All five views were found. `rootView` must itself be a `ScrollView`
                            // or this cast throws `ClassCastException`.
                            return new FragmentAddProjectMaterialBinding((ScrollView) rootView, btnAdd, etQuantity, spinMaterial, tvCostPreview, tvStockInfo);
                        }
                    }
                }
            }
        }
        // Reports the failure as a `NullPointerException` whose message carries the readable name
        // of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
