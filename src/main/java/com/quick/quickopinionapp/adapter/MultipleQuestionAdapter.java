/*
 * Displays a list of questions in a RecyclerView, one row per question, with the question text and
 * four option labels. The adapter keeps a reference to the caller's list rather than a copy and
 * reads it again on every bind. So changes the caller makes to that list show up only after the
 * adapter is notified of them.
 */
package com.quick.quickopinionapp.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.model.QuestionsModel;

import java.util.ArrayList;

public class MultipleQuestionAdapter extends RecyclerView.Adapter<MultipleQuestionAdapter.ViewAdapter> {

    /**
     * The constructor always replaces this empty list, so whatever it receives is what
     * getItemCount and onBindViewHolder read; a null argument would make both fail.
     */
    private ArrayList<QuestionsModel.Question> questionModel = new ArrayList<>();

    public MultipleQuestionAdapter(ArrayList<QuestionsModel.Question> questionModel) {
        this.questionModel = questionModel;
    }

    @NonNull
    @Override
    public ViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewAdapter(LayoutInflater.from(parent.getContext()).inflate(R.layout.multiple_question_layout_adapter,
                parent
                , false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewAdapter holder, int position) {

        // Runs on every bind, including when a recycled row is bound to a new position.
        Log.d("tagged", ">>>>logging 1" + questionModel.get(position).question);

        // All five views are written on every bind, so a recycled holder never keeps text from its
        // previous row; option1 to option4 map in order to the four option views.
        holder.questionText.setText(questionModel.get(position).question);
        holder.optionsText.setText(questionModel.get(position).option1);
        holder.optionsText1.setText(questionModel.get(position).option2);
        holder.optionsText2.setText(questionModel.get(position).option3);
        holder.optionsText3.setText(questionModel.get(position).option4);
    }

    @Override
    public int getItemCount() {
        return questionModel.size();
    }

    public class ViewAdapter extends RecyclerView.ViewHolder {

        public TextView questionText;
        public TextView optionsText;
        public TextView optionsText1;
        public TextView optionsText2;
        public TextView optionsText3;

        /**
         * The five views are looked up once per holder, so binding only sets text and does not
         * search the view tree.
         */
        public ViewAdapter(@NonNull View itemView) {
            super(itemView);

            questionText = itemView.findViewById(R.id.question_name);
            optionsText = itemView.findViewById(R.id.options_1);
            optionsText1 = itemView.findViewById(R.id.options_12);
            optionsText2 = itemView.findViewById(R.id.options_13);
            optionsText3 = itemView.findViewById(R.id.options_14);
        }
    }
}
