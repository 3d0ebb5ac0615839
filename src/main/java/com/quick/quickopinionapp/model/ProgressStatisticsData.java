/*
 * Holds a list of integer progress values that only this class can read or replace, through its
 * private getter and setter.
 */
package com.quick.quickopinionapp.model;

import java.util.ArrayList;

public class ProgressStatisticsData
{
    private ArrayList<Integer>progressList;

    private ArrayList<Integer>getProgressList(){
        return progressList;
    }

    private void setProgressList(ArrayList<Integer> progressList){
        this.progressList = progressList;
    }
}
