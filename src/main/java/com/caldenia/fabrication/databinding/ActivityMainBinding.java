/*
 * Binds the main activity's layout to typed fields. `inflate` builds the view tree from
 * `R.layout.activity_main` and passes it to `bind`. `bind` looks up the bottom navigation bar and
 * the fragment container, and throws if either is missing. Callers then reach the two views
 * through the public final fields and the `LinearLayout` root through `getRoot`.
 */
package com.caldenia.fabrication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.caldenia.fabrication.R;

public final class ActivityMainBinding implements ViewBinding {
    public final BottomNavigationView bottomNav;
    public final FragmentContainerView navHostFragment;
    private final LinearLayout rootView;

    private ActivityMainBinding(LinearLayout linearLayout, BottomNavigationView bottomNavigationView, FragmentContainerView fragmentContainerView) {
        this.rootView = linearLayout;
        this.bottomNav = bottomNavigationView;
        this.navHostFragment = fragmentContainerView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated with attach set to false, so `parent` only supplies layout parameters;
     * it is added to `parent` here instead. If `attachToParent` is true, `parent` must not be null
     * or `addView` throws.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * `id` holds whichever ID is being checked, so the exception names the view that failed.
     * `rootView` must be a `LinearLayout` or the cast throws `ClassCastException`.
     */
    public static ActivityMainBinding bind(View rootView) {
        int id = R.id.bottom_nav;
        BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
        if (bottomNavigationView != null) {
            int navHostId = R.id.nav_host_fragment;
            FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(rootView, navHostId);
            if (fragmentContainerView != null) {
                return new ActivityMainBinding((LinearLayout) rootView, bottomNavigationView, fragmentContainerView);
            }
            // Reached only when the bottom bar was found but the container was not, so the
            // container's ID becomes the one reported.
            id = navHostId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
