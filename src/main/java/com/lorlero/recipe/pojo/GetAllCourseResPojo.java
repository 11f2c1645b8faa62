/*
 * Holds a list of DashBoardResPojo.CoursePojo; the constructor starts it empty, so getCourse
 * returns non-null unless setCourse is given null.
 */
package com.lorlero.recipe.pojo;

import java.util.ArrayList;

public class GetAllCourseResPojo {

    private ArrayList<DashBoardResPojo.CoursePojo> Course;

    public GetAllCourseResPojo() {
        this.Course = new ArrayList<>();
    }

    public ArrayList<DashBoardResPojo.CoursePojo> getCourse() {
        return Course;
    }

    public void setCourse(ArrayList<DashBoardResPojo.CoursePojo> course) {
        Course = course;
    }
}
