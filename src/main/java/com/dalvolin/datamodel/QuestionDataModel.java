/*
 * Plain holder for one question row: an id, the id of its level, the question text and four answer
 * texts, each kept as a string and set field by field before the list is handed to
 * insertQuestions.
 */
package com.dalvolin.datamodel;

/**
 * Holds one row of the Question table. ans_a is the correct answer.
 */
public class QuestionDataModel {

    /**
     * Numeric in the table: a question stored with "67" reads back through the cursor's getInt as
     * 67.
     */
    private String qus_id;
    private String cat_id;
    private String question;
    private String ans_a;
    private String ans_b;
    private String ans_c;
    private String ans_d;

    public String getQus_id() {
        return qus_id;
    }

    public void setQus_id(String qus_id) {
        this.qus_id = qus_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * The quiz tests pick the right button by comparing its label with this value, taking the
     * first of the four buttons whose label matches.
     */
    public String getAns_a() {
        return ans_a;
    }

    public void setAns_a(String ans_a) {
        this.ans_a = ans_a;
    }

    public String getAns_b() {
        return ans_b;
    }

    public void setAns_b(String ans_b) {
        this.ans_b = ans_b;
    }

    public String getAns_c() {
        return ans_c;
    }

    public void setAns_c(String ans_c) {
        this.ans_c = ans_c;
    }

    public String getAns_d() {
        return ans_d;
    }

    public void setAns_d(String ans_d) {
        this.ans_d = ans_d;
    }
}
