/*
 * Binds the client form layout to typed fields: a save button and eight text inputs for name,
 * business, email, phone, address, city, state and zip. `inflate` builds the view tree and
 * delegates to `bind`. `bind` resolves the nine views one after another and constructs the binding
 * only if every one is present. Otherwise it throws, naming the first missing view. Callers read
 * and write the fields through the public references and get the `ScrollView` root from `getRoot`.
 */
package com.caldenia.fabrication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldenia.fabrication.R;

public final class FragmentClientFormBinding implements ViewBinding {
    public final Button btnSave;
    public final EditText etAddress;
    public final EditText etBusiness;
    public final EditText etCity;
    public final EditText etEmail;
    public final EditText etName;
    public final EditText etPhone;
    public final EditText etState;
    public final EditText etZip;
    private final ScrollView rootView;

    /**
     * Private constructor that only `bind` calls, once every argument has been confirmed non-null.
     * The fields are therefore never null on a binding that exists.
     */
    private FragmentClientFormBinding(ScrollView rootView, Button btnSave, EditText etAddress, EditText etBusiness, EditText etCity, EditText etEmail, EditText etName, EditText etPhone, EditText etState, EditText etZip) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.etAddress = etAddress;
        this.etBusiness = etBusiness;
        this.etCity = etCity;
        this.etEmail = etEmail;
        this.etName = etName;
        this.etPhone = etPhone;
        this.etState = etState;
        this.etZip = etZip;
    }

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    public static FragmentClientFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so `parent` only shapes the layout parameters, then attaches
     * explicitly when asked. With `attachToParent` true, a null `parent` throws from `addView`.
     */
    public static FragmentClientFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_client_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The nine lookups run in this fixed order, and `id` is updated before each one. On the first
     * null result, control falls through to the throw with `id` naming that view. For example,
     * when `btn_save`, `et_address` and `et_business` exist but `et_city` does not, the message
     * names `et_city` and the remaining five inputs are not looked up.
     */
    public static FragmentClientFormBinding bind(View rootView) {
        int id = R.id.btn_save;
        Button btnSave = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnSave != null) {
            id = R.id.et_address;
            EditText etAddress = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etAddress != null) {
                id = R.id.et_business;
                EditText etBusiness = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (etBusiness != null) {
                    id = R.id.et_city;
                    EditText etCity = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (etCity != null) {
                        id = R.id.et_email;
                        EditText etEmail = (EditText) ViewBindings.findChildViewById(rootView, id);
                        if (etEmail != null) {
                            id = R.id.et_name;
                            EditText etName = (EditText) ViewBindings.findChildViewById(rootView, id);
                            if (etName != null) {
                                id = R.id.et_phone;
                                EditText etPhone = (EditText) ViewBindings.findChildViewById(rootView, id);
                                if (etPhone != null) {
                                    id = R.id.et_state;
                                    EditText etState = (EditText) ViewBindings.findChildViewById(rootView, id);
                                    if (etState != null) {
                                        id = R.id.et_zip;
                                        EditText etZip = (EditText) ViewBindings.findChildViewById(rootView, id);
                                        if (etZip != null) {
                                            // Only reached once all nine views resolved.
                                            // `rootView` has to be a `ScrollView` or the cast
                                            // throws.
                                            return new FragmentClientFormBinding((ScrollView) rootView, btnSave, etAddress, etBusiness, etCity, etEmail, etName, etPhone, etState, etZip);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the failing numeric ID into its resource name so the exception message
        // identifies which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
