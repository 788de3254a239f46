/*
 * Holds quiz state in public static fields shared by every screen. CategoryListActivity writes
 * categoryName and categoryID here before opening CustomizeActivity.
 */
package com.dalvolin.datamodel;

import java.util.ArrayList;

public class StaticDataModel {

    public static ArrayList<QuestionDataModel> questionList;
    public static String categoryName;
    public static String categoryID;
    public static int timeMin;
    public static int questionsNo;
    public static String CompletionTime;
    public static int CompletionCorrectAnswerCount;
    public static int CompletionQuestion;
    public static boolean isTablet;

}
