/*
 * Plain holder for one level row, filled and read through its setters and getters; the ids are
 * kept as strings, so a level id such as "2" is compared as text.
 */
package com.dalvolin.datamodel;

/**
 * Holds one row of the Category table: a level of the quiz.
 */
public class CategoryDataModel {

    private String doc_id;
    private String cat_Id;
    private String cat_Name;
    /**
     * The bundled levels read back 1; a level inserted with 0 reads 0 until
     * updateCategory_Access_Flag raises it to 1.
     */
    private int cat_Access_Flag;

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getCat_Id() {
        return cat_Id;
    }

    public void setCat_Id(String cat_Id) {
        this.cat_Id = cat_Id;
    }

    public String getCat_Name() {
        return cat_Name;
    }

    public void setCat_Name(String cat_Name) {
        this.cat_Name = cat_Name;
    }

    public int getCat_Access_Flag() {
        return cat_Access_Flag;
    }

    public void setCat_Access_Flag(int cat_Access_Flag) {
        this.cat_Access_Flag = cat_Access_Flag;
    }
}
