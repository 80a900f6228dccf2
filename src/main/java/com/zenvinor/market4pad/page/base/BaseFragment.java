/*
 * Base fragment whose subclasses build contentView themselves; onCreateView only stretches that
 * view to fill its parent and returns it.
 */
package com.zenvinor.market4pad.page.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {

    protected View contentView;

    protected View findViewById(int id) {
        // contentView must be assigned before this is called, and the lookup searches only inside
        // that view.
        return contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is not inflated here, so a subclass must set it before this runs.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return contentView;
    }
}
