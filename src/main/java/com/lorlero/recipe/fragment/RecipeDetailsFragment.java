/*
 * Shows one recipe fetched from the server by ID. onCreateView hides the description card, shows
 * the loading view and posts {"RecipeID": id} as JSON. The callback hides the loading view and,
 * only for a non-null reply whose status is "true" in any letter case, parses it with Gson and
 * hands it to setData. setData fills the text views, the steps list and the horizontal image strip
 * from the first result, and wires the PDF, save and share buttons. Those three buttons share
 * isAlreadyViewCountDone, so the recipe's view count is reported at most once per fragment
 * instance.
 */
package com.lorlero.recipe.fragment;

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
import com.lorlero.recipe.interfaceutill.ServiceCallBack;
import com.lorlero.recipe.pojo.RecipeDetailsResPojo;
import com.lorlero.recipe.pojo.RecipeMain;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeDetailsFragment extends Fragment {

    /**
     * Read from the "ID" argument in onCreateView and sent as "RecipeID" in the request body.
     */
    private String recipeID = "";
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the response parsed by the request callback; setData shows only its first result.
     */
    private RecipeDetailsResPojo resPojo;

    private RecipeImageAdapter imageAdapter;

    private RecyclerView mRecyclerViewImage;

    /**
     * Kept as a field because both onCreateView and setData toggle it: hidden while loading, shown
     * only when the description is long enough.
     */
    private View card_descriptions;
    View rootView;

    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;

    /**
     * The ID is kept in the arguments bundle, so a fragment the system re-creates still has it.
     */
    public static Fragment newInsatnce(String recipeID) {
        Fragment frag = new RecipeDetailsFragment();
        Bundle args = new Bundle();
        // The key "ID" must match the one onCreateView reads back.
        args.putString("ID", recipeID);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_recipe_details, container, false);
        // getArguments() is null unless the fragment was built through newInsatnce, so creating it
        // any other way fails here.
        recipeID = getArguments().getString("ID");

        mRecyclerViewImage = (RecyclerView) rootView.findViewById(R.id.viewpager);

        card_descriptions = rootView.findViewById(R.id.card_descriptions);
        card_descriptions.setVisibility(View.GONE);

        // Stays visible until the request callback runs; if the JSON body cannot be built, the
        // catch below hides it instead.
        rootView.findViewById(R.id.loadingView).setVisibility(View.VISIBLE);

        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("RecipeID", recipeID);


            // The callback ignores its ID argument. It hides the loading view on every reply, but
            // changes nothing else unless the reply parses and its status matches; otherwise the
            // description card stays hidden and the other views keep their layout text.
            AppUtill.getJsonWithHTTPPost(getActivity(), 1, new ServiceCallBack() {
                @Override
                public void serviceCallback(int ID, JSONObject result) {
                    rootView.findViewById(R.id.loadingView).setVisibility(View.GONE);
                    if (result != null) {
                        resPojo = new Gson().fromJson(result.toString(), RecipeDetailsResPojo.class);
                        if (resPojo != null) {
                            // getStatus() must be non-null once Gson has produced an object,
                            // otherwise this throws inside the callback, outside the try below.
                            if (resPojo.getStatus().equalsIgnoreCase("true")) {
                                {
                                    // Any exception from setData, such as an empty result list or
                                    // a null title, is printed and swallowed, so the screen can be
                                    // left partly filled.
                                    try {
                                        setData(resPojo);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                        }
                    }
                }
            }, "http://www.cookbook-service.example/Admin/webservices/service.php?action=GetRecipeDetail", jsonPost);


        } catch (JSONException e) {
            e.printStackTrace();
            rootView.findViewById(R.id.loadingView).setVisibility(View.GONE);
        }


        return rootView;
    }

    /**
     * Shared by the PDF, save and share listeners: the first of them to be clicked reports the
     * view and sets it, and later clicks skip the report. It is not saved across re-creation, so a
     * new instance reports again.
     */
    boolean isAlreadyViewCountDone = false;

    private void setData(RecipeDetailsResPojo resPojo) {

        // Only the first entry of the result list is shown; an empty list throws
        // IndexOutOfBoundsException here.
        final RecipeMain recipePojo = resPojo.getResult().get(0);


        // The trimmed length must exceed 10: a note that trims to 10 characters hides the card,
        // one of 11 shows it.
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
        // Title, author name and ingredients text must be non-null; time and serving count are
        // concatenated as they are, so a null shows as "null MIN" or "For null Person".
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

        // The adapter receives both the gallery list and the gallery string split by
        // AppUtill.stringToArrayforImages.
        imageAdapter = new RecipeImageAdapter(getActivity(), recipePojo.getImageGallery(), AppUtill.stringToArrayforImages(recipePojo.getGalleryImages()));
        // When a drag or fling comes to rest, the strip jumps to the index from
        // getScrolledPosition; both calls target the same RecyclerView with the same index.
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
                // The PDF is named from the recipe ID plus "pdf.pdf", so ID "42" gives
                // "42pdf.pdf".
                AppUtill.createPdf(getActivity(), recipePojo.getRecepiID() + "pdf.pdf", recipePojo, new PdfCreateListiner() {
                    @Override
                    public void pdfCreateDone(String filename) {
                        // Dismissed before the null check, so the dialog closes whether or not a
                        // file was made.
                        pd.dismiss();
                        // A null name means no PDF was produced, and nothing is opened.
                        if (filename != null) {
                            try {
                                File file = new File(filename);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                                // NO_HISTORY keeps the viewer out of the back stack once the user
                                // leaves it; if no app can open the PDF, startActivity throws and
                                // the catch prints it.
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

        // Save recipe for offline use
        rootView.findViewById(R.id.linSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAlreadyViewCountDone) {
                    isAlreadyViewCountDone = true;
                    AppUtill.viewCount(getActivity(), recipePojo.getRecepiID());
                }
                // The confirmation dialog is shown right after the save call returns.
                AppUtill.saveOflineRecipes(getActivity(), recipePojo);
                AppUtill.alertWithOkOrg(getActivity(), "Save Recipes Successfully \n\nYou can find all your Saved/Offline recipes from Main drawer");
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
                    // A null description becomes an empty line, but a null time, serving count or
                    // ingredients text throws, and the outer catch drops the share entirely.
                    String message = AppUtill.getSharePriText(getActivity()) + "\n\n" +
                            "" + recipePojo.getTitle() + "" + "\n" +
                            (recipePojo.getDescription() != null ? recipePojo.getDescription().trim() : "") + "" + "\n" +
                            "Time : " + recipePojo.getTotalTime().trim() + "" + "\n" +
                            "Serve for :" + recipePojo.getPresontoServe().trim() + " Peoples" + "\n" +
                            "Ingredients :\n" + recipePojo.getIngredientsText().trim() + "\n" +
                            "Steps:" + "\n";

                    // Step titles are appended in order with no separator; a step whose title
                    // cannot be read is printed and skipped.
                    for (int i = 0; i < recipePojo.getSteps().size(); i++) {

                        try {
                            message += recipePojo.getSteps().get(i).getTitle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    try {
                        // A null note throws here and is caught, so the message simply goes on
                        // without a note.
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
        // Divides the strip's horizontal scroll offset by the device width and truncates: an
        // offset of 2160 with a width of 1080 gives 2, and 1500 gives 1.
        int scrolledPosition = (int) ((double) mRecyclerViewImage.computeHorizontalScrollOffset() / AppUtill.getDeviceWidth(getActivity()));
        return scrolledPosition;
    }

    private int getMidPosition() {
        // Returns the same index as getScrolledPosition.
        int midPosition = getScrolledPosition();

        return midPosition;
    }

}
