/*
 * Shows a fixed row of seven progress bars whose heights encode values from a list. Each bind sets
 * a bar's max and progress to the same list value, so every bar is drawn full. The bar's height is
 * then chosen from that value. The list must hold at least seven entries, or binding a position
 * past its end throws IndexOutOfBoundsException.
 */
package com.quick.quickopinionapp.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quick.quickopinionapp.R;

import java.util.ArrayList;

public class ProgressBarAdapter extends RecyclerView.Adapter<ProgressBarAdapter.ViewHolder> {

    private ArrayList<Integer> progressBarArrayList = new ArrayList<>();
    private Context context;

    public ProgressBarAdapter(Context context, ArrayList<Integer> progressList) {
        this.progressBarArrayList = progressList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .progress_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Max is set before progress because setProgress clamps to the current max, which on a
        // recycled holder may be a smaller value left from another row.
        holder.progressBar.setMax(progressBarArrayList.get(position));
        holder.progressBar.setProgress(progressBarArrayList.get(position));
        // Reads the progress just set, so the height follows this row's value.
        holder.setHeightForProgressbar();
    }

    @Override
    public int getItemCount() {
        // The count does not depend on the list size, which is why the list needs seven or more
        // entries.
        return 7;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public RelativeLayout constraintLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar_adapter);
            constraintLayout = itemView.findViewById(R.id.progress_adapter_constraint);
        }

        /**
         * Maps each multiple of ten from 10 to 100 to a height of five pixels per unit; for
         * example, 30 gives 150 and 100 gives 500. Any other value, such as 0 or 35, leaves the
         * height unchanged, which on a recycled holder is the previous row's height.
         */
        private void setHeightForProgressbar() {

            switch (progressBar.getProgress()) {
                case 10:
                    progressBar.getLayoutParams().height = 50;
                    break;
                case 20:
                    progressBar.getLayoutParams().height = 100;
                    break;
                case 30:
                    progressBar.getLayoutParams().height = 150;
                    break;
                case 40:
                    progressBar.getLayoutParams().height = 200;
                    break;
                case 50:
                    progressBar.getLayoutParams().height = 250;
                    break;
                case 60:
                    progressBar.getLayoutParams().height = 300;
                    break;
                case 70:
                    progressBar.getLayoutParams().height = 350;
                    break;
                case 80:
                    progressBar.getLayoutParams().height = 400;
                    break;
                case 90:
                    progressBar.getLayoutParams().height = 450;
                    break;
                case 100:
                    progressBar.getLayoutParams().height = 500;
                    break;
            }

        }

        /**
         * Returns the display width in pixels; the context must be an AppCompatActivity, or the
         * cast throws ClassCastException.
         */
        public int getScreenWidth(Context context) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            AppCompatActivity activity = (AppCompatActivity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }
}
