/*
 * Builds one ScreenSlidePageFragmentRecipeDetails per entry of strList, passing it preImage
 * followed by the trimmed entry.
 */
package com.lorlero.recipe.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorlero.recipe.fragment.ScreenSlidePageFragmentRecipeDetails;

import java.util.ArrayList;

public class RecipeDetailsScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> strList;
    private String preImage;

    public RecipeDetailsScreenSlidePagerAdapter(FragmentManager fm, String preImag, ArrayList<String> strList) {
        super(fm);
        this.strList = strList;
        this.preImage = preImag;
    }

    @Override
    public Fragment getItem(int position) {
        // Example: preImage "img/" and entry " a.jpg " give "img/a.jpg". FragmentStatePagerAdapter
        // calls this whenever it needs a fragment for a page.
        return ScreenSlidePageFragmentRecipeDetails.newInstance(preImage + strList.get(position).trim());
    }

    @Override
    public int getCount() {
        return strList == null ? 0 : strList.size();
    }
}
