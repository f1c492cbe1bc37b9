// Stand-in for the ad SDK's BaseFragment: inflates getLayoutId(), then calls initView() and initData().
package com.obraren.sceneadsdk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
