/*
 * Lists available surveys in a RecyclerView. Each row shows a survey's points and name, and
 * tapping a row passes that survey's id and name to the TaskOne listener supplied by the caller.
 * The row count follows the list size, so the list passed in is the only data source.
 */
package com.quick.quickopinionapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.interfacesListeners.TaskOne
import com.quick.quickopinionapp.model.SurveysModel
import java.util.ArrayList

class AvailableTask(val arrayListSurveyModel: ArrayList<SurveysModel.Surveys>,
                    val taskone: TaskOne
): RecyclerView.Adapter<AvailableTask.PhotoHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.layout_available_task, parent, false)
        return PhotoHolder(view)
    }

    override fun getItemCount(): Int = arrayListSurveyModel.size

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        // The view with id surveyId receives the points value, not the survey id.
        holder.textViewSurveyId.text=arrayListSurveyModel[position].points.toString()
        holder.textViewtaskname.text=arrayListSurveyModel[position].name.toString()
        holder.itemView.setOnClickListener {
            // The click uses the position captured at bind time. The name goes through toString(),
            // which gives the text "null" for a null name.
            taskone.taskOnClick(arrayListSurveyModel[position].surveyId,arrayListSurveyModel[position].name.toString())
        }
    }

    inner class PhotoHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        var textViewSurveyId= itemView.findViewById<TextView>(R.id.surveyId)
        var textViewtaskname= itemView.findViewById<TextView>(R.id.task_one)

    }
}
