/*
 * A dialog fragment whose whole content is the inflated alert_dialog_framgment layout;
 * DialogFragment supplies all of its behaviour.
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

public class AlertDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment framework attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.alert_dialog_framgment, container, false);

        return view;
    }
}
