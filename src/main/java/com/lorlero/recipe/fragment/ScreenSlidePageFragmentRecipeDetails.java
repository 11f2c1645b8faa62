/*
 * Shows one recipe image from the URL in its arguments, logs that URL, and opens it full screen on
 * tap when the admin flag is set.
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

public class ScreenSlidePageFragmentRecipeDetails extends Fragment {

    private String imageUrl;


    /**
     * The URL is set in the arguments, so it is still there after the system re-creates the
     * fragment.
     */
    public static Fragment newInstance(String url) {
        Fragment fragment = new ScreenSlidePageFragmentRecipeDetails();
        Bundle args = new Bundle();
        args.putString("IMG", url);
        fragment.setArguments(args);


        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the XML root are not applied; the root
        // must be an ImageView for the cast.
        ImageView rootView = (ImageView) inflater
                .inflate(R.layout.fragment_screen_slide_page, null, false);
        imageUrl = getArguments().getString("IMG");

        // Concatenating with "" makes a missing URL log as the text "null" instead of failing.
        AppUtill.printlog("JDDURL",""+imageUrl);
        AppUtill.getImageLoader(getActivity()).displayImage(imageUrl, rootView, AppUtill.getDisplayOptions(getActivity()));

        // Read once per view creation, so pages already built keep the listener state they were
        // given.
        if (AppUtill.ISADMIN) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full-screen screen receives the same URL under the "IMG" key.
                    startActivity(new Intent(getActivity(), FullScreenImageView.class).putExtra("IMG", imageUrl));
                }
            });
        }
        return rootView;
    }
}
