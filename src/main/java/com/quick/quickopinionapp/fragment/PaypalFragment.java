/*
 * A fragment that only inflates paypal_fragment as its view and has no state or logic of its own.
 */
package com.quick.quickopinionapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quick.quickopinionapp.R;

public class PaypalFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Passes false for attachToRoot because the fragment manager adds the view to its
        // container.
        View view = inflater.inflate(R.layout.paypal_fragment, container, false);

        return view;
    }
}
