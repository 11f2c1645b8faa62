/*
 * Shows a recipe saved for offline use, taken entirely from the fragment arguments with no network
 * call. newInsatnce stores the recipe as Gson JSON. onCreateView turns the save button into a
 * remove button, hides the loading view, decodes a RecipeMain and passes it to setData. setData
 * fills the same layout, lists, PDF and share buttons as the online detail screen. Removing
 * deletes the stored copy, reports RESULT_OK and finishes the host activity.
 */
package com.lorlero.recipe.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlero.recipe.AppUtill;
import com.lorlero.recipe.R;
import com.lorlero.recipe.adapter.RecipeImageAdapter;
import com.lorlero.recipe.adapter.RecipeStepsAdapter;
import com.lorlero.recipe.interfaceutill.PdfCreateListiner;
import com.lorlero.recipe.pojo.RecipeMain;

import java.io.File;

public class RecipeOfflineDetailsFragment extends Fragment {

    private String recipeID = "";
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;


    private RecipeImageAdapter imageAdapter;

    private RecyclerView mRecyclerViewImage;

    private View card_descriptions;
    View rootView;

    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    /**
     * Decoded from the arguments on every onCreateView, so it is a separate object from the one
     * passed to newInsatnce.
     */
    RecipeMain recipeMain;

    /**
     * The recipe is kept in the arguments as JSON, so a fragment the system re-creates still has
     * it.
     */
    public static Fragment newInsatnce(RecipeMain recipeMain) {
        Fragment frag = new RecipeOfflineDetailsFragment();
        Bundle args = new Bundle();
        // The key "RecipeMain" must match the one onCreateView decodes.
        args.putString("RecipeMain", new Gson().toJson(recipeMain));
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_recipe_details, container, false);

        // The same button is relabelled and given a new icon below; its listener in setData
        // removes rather than saves.
        rootView.findViewById(R.id.linSave).setVisibility(View.VISIBLE);
        // Nothing is fetched, so the loading view is hidden at once.
        rootView.findViewById(R.id.loadingView).setVisibility(View.GONE);

        ((ImageView) rootView.findViewById(R.id.iv_dowloadIcon)).setImageResource(R.drawable.ic_cloud_download);
        ((TextView) rootView.findViewById(R.id.tv_saveOffline)).setText("Remove From Offline");

        mRecyclerViewImage = (RecyclerView) rootView.findViewById(R.id.viewpager);

        card_descriptions = rootView.findViewById(R.id.card_descriptions);
        card_descriptions.setVisibility(View.GONE);

        // getArguments() is null unless the fragment was built through newInsatnce. setData runs
        // directly here with no try, so any exception from it leaves onCreateView.
        recipeMain = new Gson().fromJson(getArguments().getString("RecipeMain"), RecipeMain.class);
        setData(recipeMain);

        return rootView;
    }

    /**
     * Shared by the PDF and share listeners only; removing a recipe does not report a view.
     */
    boolean isAlreadyViewCountDone = false;

    private void setData(RecipeMain resPojo) {

        final RecipeMain recipePojo = resPojo;


        // Needs more than 10 characters after trimming: "  short  " hides the card, while a
        // 20-character note shows it.
        if (recipePojo.getNoteDescription() != null && recipePojo.getNoteDescription().trim().length() > 10) {
            rootView.findViewById(R.id.card_notes).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tv_notes)).setText(recipePojo.getNoteDescription().trim());
        } else {
            rootView.findViewById(R.id.card_notes).setVisibility(View.GONE);
        }

        if (recipePojo.getDescription() != null && recipePojo.getDescription().trim().length() > 10) {
            card_descriptions.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tv_Descriptions)).setText(recipePojo.getDescription().trim());
        } else {
            card_descriptions.setVisibility(View.GONE);
        }


        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        // Title, author name and ingredients text must be non-null here; a null time or serving
        // count prints as the text "null".
        tv_title.setText(recipePojo.getTitle().trim());
        TextView tv_authorName = (TextView) rootView.findViewById(R.id.tv_authorName);
        tv_authorName.setText("BY " + recipePojo.getAuthorName().toUpperCase());
        TextView tv_totalTime = (TextView) rootView.findViewById(R.id.tv_totalTime);
        tv_totalTime.setText(recipePojo.getTotalTime() + " MIN");
        TextView tv_countServe = (TextView) rootView.findViewById(R.id.tv_countServe);
        tv_countServe.setText("For " + recipePojo.getPresontoServe() + " Person");
        TextView tv_ingr = (TextView) rootView.findViewById(R.id.tv_ingr);
        tv_ingr.setText("" + recipePojo.getIngredientsText().trim());


        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        mAdapter = new RecipeStepsAdapter(getActivity(), recipePojo.getSteps());
        mRecyclerView.setAdapter(mAdapter);


        mRecyclerViewImage = (RecyclerView) rootView.findViewById(R.id.viewpager);
        mRecyclerViewImage.setHasFixedSize(true);
        mRecyclerViewImage.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManagerImage = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewImage.setLayoutManager(mLayoutManagerImage);

        // The strip gets both the gallery list and the gallery string split into an array by
        // AppUtill.stringToArrayforImages.
        imageAdapter = new RecipeImageAdapter(getActivity(), recipePojo.getImageGallery(), AppUtill.stringToArrayforImages(recipePojo.getGalleryImages()));
        // Once scrolling goes idle, the strip is moved to the whole-page index derived from its
        // offset, on the same RecyclerView twice.
        mRecyclerViewImage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == recyclerView.SCROLL_STATE_IDLE) {

                    recyclerView.scrollToPosition(getScrolledPosition());
                    mRecyclerViewImage.scrollToPosition(getMidPosition());

                }
            }
        });
        mRecyclerViewImage.setAdapter(imageAdapter);

        // specify an adapter
        mAdapter = new RecipeStepsAdapter(getActivity(), recipePojo.getSteps());
        mRecyclerView.setAdapter(mAdapter);

        pager_indicator = (LinearLayout) rootView.findViewById(R.id.viewPagerCountDots);


        rootView.findViewById(R.id.linPrintPdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAlreadyViewCountDone) {
                    isAlreadyViewCountDone = true;
                    AppUtill.viewCount(getActivity(), recipePojo.getRecepiID());
                }


                final ProgressDialog pd = ProgressDialog.show(getActivity(), "", "Pdf create...");
                // The file name is the recipe ID followed by "pdf.pdf", for example "7pdf.pdf".
                AppUtill.createPdf(getActivity(), recipePojo.getRecepiID() + "pdf.pdf", recipePojo, new PdfCreateListiner() {
                    @Override
                    public void pdfCreateDone(String filename) {
                        // Closed before the result is checked, so a failed build also removes the
                        // dialog; a null name opens nothing.
                        pd.dismiss();
                        if (filename != null) {
                            try {
                                File file = new File(filename);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                                // The viewer is not kept in the back stack; a missing PDF viewer
                                // makes startActivity throw, and the catch prints it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }

        });


        // Remove recipe from offline storage

        rootView.findViewById(R.id.linSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the stored copy, then tells the host activity RESULT_OK and closes it,
                // so whatever started it for a result can tell that a removal happened.
                AppUtill.deleteOflineRecipes(getActivity(), recipePojo);
                AppUtill.toast(getActivity(), "Remove from  offline Recipes Successfully");
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });


        rootView.findViewById(R.id.linShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAlreadyViewCountDone) {
                    isAlreadyViewCountDone = true;
                    AppUtill.viewCount(getActivity(), recipePojo.getRecepiID());
                }
                try {
                    // Only the description is null-checked; a null time, serving count or
                    // ingredients text throws, and the outer catch means nothing is shared.
                    String message = AppUtill.getSharePriText(getActivity()) + "\n\n" +
                            "" + recipePojo.getTitle() + "" + "\n" +
                            (recipePojo.getDescription() != null ? recipePojo.getDescription().trim() : "") + "" + "\n" +
                            "Time : " + recipePojo.getTotalTime().trim() + "" + "\n" +
                            "Serve for :" + recipePojo.getPresontoServe().trim() + " Peoples" + "\n" +
                            "Ingredients :\n" + recipePojo.getIngredientsText().trim() + "\n" +
                            "Steps:" + "\n";

                    // Titles are joined in order with nothing between them; an unreadable step is
                    // printed and skipped while the loop continues.
                    for (int i = 0; i < recipePojo.getSteps().size(); i++) {

                        try {
                            message += recipePojo.getSteps().get(i).getTitle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    try {
                        // With no note, the exception is caught and the post text is still
                        // appended.
                        message += recipePojo.getNoteDescription().trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    message += "\n\n" + AppUtill.getSharePostText(getActivity());

                    AppUtill.shareTextIntent(getActivity(), message);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });


    }


    private int getScrolledPosition() {
        // The offset over the device width, truncated: 3300 over 1080 gives 3.
        int scrolledPosition = (int) ((double) mRecyclerViewImage.computeHorizontalScrollOffset() / AppUtill.getDeviceWidth(getActivity()));
        return scrolledPosition;
    }

    private int getMidPosition() {
        // Same index as getScrolledPosition, with nothing added.
        int midPosition = getScrolledPosition();

        return midPosition;
    }

}
