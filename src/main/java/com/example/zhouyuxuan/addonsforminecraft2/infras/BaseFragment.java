package com.example.zhouyuxuan.addonsforminecraft2.infras;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Inflates the subclass's @ContentView and injects its @ViewInject fields, so they are set before
 * onViewCreated.
 */
public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass that overrides onCreateView without calling this gets no content view and no
        // injected fields.
        return x.view().inject(this, inflater, container);
    }
}
