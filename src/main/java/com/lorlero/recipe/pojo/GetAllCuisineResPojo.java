/*
 * Holds a list of DashBoardResPojo.CouisinePojo; the constructor starts it empty, so getCouisine
 * returns non-null unless setCouisine is given null.
 */
package com.lorlero.recipe.pojo;

import java.util.ArrayList;

public class GetAllCuisineResPojo {

    private ArrayList<DashBoardResPojo.CouisinePojo> Couisine;

    public GetAllCuisineResPojo() {
        this.Couisine = new ArrayList<>();
    }

    public ArrayList<DashBoardResPojo.CouisinePojo> getCouisine() {
        return Couisine;
    }

    public void setCouisine(ArrayList<DashBoardResPojo.CouisinePojo> couisine) {
        Couisine = couisine;
    }
}
