/*
 * Shows one image, loaded from the URL in its arguments, as a page of a slider, and opens it full
 * screen on tap when the admin flag is set.
 */
package com.lorlero.recipe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlero.recipe.AppUtill;
import com.lorlero.recipe.FullScreenImageView;
import com.lorlero.recipe.R;

public class ScreenSlidePageFragment extends Fragment {

    private String imageUrl;


    /**
     * The URL is kept in the arguments, so a fragment the system re-creates still has it.
     */
    public static Fragment newInstance(String url) {
        Fragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putString("IMG", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be an ImageView for this cast to hold.
        ImageView rootView = (ImageView) inflater
                .inflate(R.layout.fragment_screen_slide_page, container, false);
        imageUrl = getArguments().getString("IMG");
        AppUtill.getImageLoader(getActivity()).displayImage(imageUrl, rootView, AppUtill.getDisplayOptions(getActivity()));

        // The flag is read once when the view is built, so changing it later does not add or
        // remove the listener on pages already shown.
        if (AppUtill.ISADMIN) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the same URL on under the same "IMG" key.
                    startActivity(new Intent(getActivity(), FullScreenImageView.class).putExtra("IMG", imageUrl));
                }
            });
        }
        return rootView;
    }
}
