/*
 * A dialog fragment that shows the payment_menu layout and adds no behaviour beyond what
 * DialogFragment provides.
 */
package com.quick.quickopinionapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quick.quickopinionapp.R;

public class PaymentOptionDialog extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.payment_menu, container, false);
        return view;
    }
}
