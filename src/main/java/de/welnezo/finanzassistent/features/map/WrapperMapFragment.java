/*
 * Map fragment that stores the view its base class builds in onCreateView and hands back that
 * stored reference from getView.
 */
package de.welnezo.finanzassistent.features.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BaseMapFragment;

public class WrapperMapFragment extends BaseMapFragment {
    public View rootView;

    // Returns the view created in onCreateView.
    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Until onCreateView has run, rootView is null and so getView returns null.
        this.rootView = view;
        return view;
    }
}
