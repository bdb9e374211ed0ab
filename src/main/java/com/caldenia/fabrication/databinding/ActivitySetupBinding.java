/*
 * Binds the setup screen's layout to typed fields: a server URL field, connect and continue
 * buttons, a confirmation section, a logo, a progress bar, and business-name and error text views.
 * `inflate` builds the tree and delegates to `bind`, which resolves all eight views in a fixed
 * order. A binding is created only when every view is present; otherwise an exception names the
 * first one missing. `getRoot` returns the `ScrollView` that wraps the screen.
 */
package com.caldenia.fabrication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldenia.fabrication.R;

public final class ActivitySetupBinding implements ViewBinding {
    public final Button btnConnect;
    public final Button btnContinue;
    public final LinearLayout confirmLayout;
    public final EditText etServerUrl;
    public final ImageView ivLogo;
    public final ProgressBar progress;
    private final ScrollView rootView;
    public final TextView tvBizName;
    public final TextView tvError;

    /**
     * Private, so the only way to build a binding is through `bind`, after each of the eight views
     * has been checked non-null.
     */
    private ActivitySetupBinding(ScrollView rootView, Button btnConnect, Button btnContinue, LinearLayout confirmLayout, EditText etServerUrl, ImageView ivLogo, ProgressBar progress, TextView tvBizName, TextView tvError) {
        this.rootView = rootView;
        this.btnConnect = btnConnect;
        this.btnContinue = btnContinue;
        this.confirmLayout = confirmLayout;
        this.etServerUrl = etServerUrl;
        this.ivLogo = ivLogo;
        this.progress = progress;
        this.tvBizName = tvBizName;
        this.tvError = tvError;
    }

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    public static ActivitySetupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attach is passed as false and the view is added by hand afterwards. A null `parent` with
     * `attachToParent` true makes `addView` throw.
     */
    public static ActivitySetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step writes its ID into `id` before searching, so dropping out of the nested checks
     * leaves `id` at the first view not found. For example, if `btn_connect` and `btn_continue`
     * resolve but `confirm_layout` does not, the message names `confirm_layout` and the later five
     * views are never searched.
     */
    public static ActivitySetupBinding bind(View rootView) {
        int id = R.id.btn_connect;
        Button btnConnect = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnConnect != null) {
            id = R.id.btn_continue;
            Button btnContinue = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnContinue != null) {
                id = R.id.confirm_layout;
                LinearLayout confirmLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (confirmLayout != null) {
                    id = R.id.et_server_url;
                    EditText etServerUrl = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (etServerUrl != null) {
                        id = R.id.iv_logo;
                        ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivLogo != null) {
                            id = R.id.progress;
                            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                            if (progress != null) {
                                id = R.id.tv_biz_name;
                                TextView tvBizName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvBizName != null) {
                                    id = R.id.tv_error;
                                    TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvError != null) {
                                        // This point is reached only when all eight lookups
                                        // succeeded. The root must be a `ScrollView` or the cast
                                        // throws.
                                        return new ActivitySetupBinding((ScrollView) rootView, btnConnect, btnContinue, confirmLayout, etServerUrl, ivLogo, progress, tvBizName, tvError);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // `getResourceName` turns the numeric ID into its readable resource name for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
