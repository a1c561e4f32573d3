/*
 * A template DialogFragment whose onCreateView looks up its layout by name and then calls the
 * subclass hooks in a fixed order.
 */
package com.m3839.sdk.common.base;

import internal.sdk.core.common.util.ResourceUtil;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Dialog whose layout is found by name; subclasses read arguments, then find, fill and wire views. */
public abstract class HykbBaseDialogFragment extends DialogFragment {

    public abstract String getLayoutName();

    public abstract void readArguments();

    public abstract void findViews(View view);

    public abstract void setupViews();

    public abstract void setListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before inflating, and views are found before setupViews fills them
        // and setListeners wires them, so each hook can rely on the ones before it. getIdentifier
        // returns 0 for an unknown layout name, and inflating 0 fails.
        readArguments();
        View view = inflater.inflate(ResourceUtil.getIdentifier(getActivity(), getLayoutName(), "layout"), container, false);
        findViews(view);
        setupViews();
        setListeners();
        return view;
    }
}
