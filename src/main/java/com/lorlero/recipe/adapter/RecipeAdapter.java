/*
 * Binds recipes to list_recipe_main rows, where one row layout serves both as a recipe card and as
 * a load-more footer. onBindViewHolder treats an entry whose title is null or at most two
 * characters long as the footer. It shows tv_loadMore, hides the recipe content and sends taps to
 * LoadMoreListioner.onLoadMore. Any other entry becomes a white card with black title text and its
 * first gallery image, and a tap reports its position to the RecyclerViewItemClickListener. When
 * AppUtill.ISADMIN is set, the title is prefixed with the position and the recipe id.
 */
package com.lorlero.recipe.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlero.recipe.AppUtill;
import com.lorlero.recipe.R;
import com.lorlero.recipe.interfaceutill.LoadMoreListioner;
import com.lorlero.recipe.interfaceutill.RecyclerViewItemClickListener;
import com.lorlero.recipe.pojo.RecipeResPojo;

import java.util.ArrayList;

public class RecipeAdapter extends RecyclerView.Adapter<RecipeAdapter.ViewHolder> {

    private ArrayList<RecipeResPojo.RecipePojo> mDataset;
    private Activity activity;
    private int categoryType = 1;
    /**
     * Optional; a null value makes the footer row ignore taps.
     */
    private LoadMoreListioner loadMoreListioner;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private RecyclerViewItemClickListener recyclerViewItemClickListener_;

    public RecipeAdapter(Activity act, RecyclerViewItemClickListener recyclerViewItemClickListener, ArrayList<RecipeResPojo.RecipePojo> mDataList, LoadMoreListioner loadMoreListioner) {
        mDataset = mDataList;
        this.loadMoreListioner = loadMoreListioner;
        activity = act;
        mImageLoader = AppUtill.getImageLoader(act);
        mOptions = AppUtill.getDisplayOptions(act);
        recyclerViewItemClickListener_ = recyclerViewItemClickListener;
    }


    // Create new views (invoked by the layout manager)
    @SuppressWarnings("NewApi")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_recipe_main, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // A title "ab" (length 2), or a null title, selects the footer branch; "Soup" (length
            // 4) selects the recipe branch.
            if (mDataset.get(position).getTitle() != null && mDataset.get(position).getTitle().length() > 2) {
                // Both branches set both visibilities because holders are recycled: a holder last
                // used as the footer would otherwise keep the recipe content hidden.
                holder.linToHideOnLast.setVisibility(View.VISIBLE);
                holder.tv_loadMore.setVisibility(View.GONE);
                // Fixed white background; these rows do not use AppUtill.colorList.
                holder.ViewForBgColor.setCardBackgroundColor(Color.WHITE);
                if (AppUtill.ISADMIN) {
                    // Example: position 4, recipe id 123 and title "Soup" show "4 123 :-Soup".
                    holder.textView.setText(position + " " + mDataset.get(position).getRecepiID() + " :-" + mDataset.get(position).getTitle());
                } else {
                    holder.textView.setText((mDataset.get(position).getTitle()));
                }

                holder.textView.setTextColor(Color.BLACK);

                // set Image to Image View
                String images = mDataset.get(position).getGalleryImages();
                // Splits the stored gallery string into file names, which are combined with the
                // base path from getImageGallery below.
                ArrayList<String> imageList = AppUtill.stringToArrayforImages(images);

                if (imageList != null && imageList.size() > 0) {
                    // Only the first gallery entry is shown, appended to the gallery base path;
                    // with no entries the view shows the empty-image icon, not a recycled image.
                    mImageLoader.displayImage(mDataset.get(position).getImageGallery() + imageList.get(0), holder.imageView, mOptions);
                } else {
                    mImageLoader.displayImage(null, holder.imageView, mOptions);
                }

                holder.mainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerViewItemClickListener_.onItemClick(position);
                    }
                });
            } else {
                // Footer row: the card stays clickable, but a tap asks for more data instead of
                // opening a recipe.
                holder.tv_loadMore.setVisibility(View.VISIBLE);
                holder.linToHideOnLast.setVisibility(View.GONE);
                holder.mainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreListioner != null) {
                            loadMoreListioner.onLoadMore();
                        }
                    }
                });
            }
        } catch (IndexOutOfBoundsException e) {
            // Any exception while binding, including an index past the list end, is printed and
            // not rethrown. The row keeps whatever state was set before the failure.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows and no binding.
        return mDataset == null ? 0 : mDataset.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mainView;
        /**
         * Container of the recipe content, hidden when the row acts as the load-more footer.
         */
        public View linToHideOnLast;
        public ImageView imageView;
        private TextView textView;
        /**
         * Shown only on the footer row.
         */
        private TextView tv_loadMore;
        private CardView ViewForBgColor;

        public ViewHolder(View v) {
            super(v);

            mainView = v.findViewById(R.id.materialClick);
            linToHideOnLast = v.findViewById(R.id.linToHideOnLast);
            ViewForBgColor = (CardView) v.findViewById(R.id.ViewForBgColor);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            textView = (TextView) v.findViewById(R.id.textView);
            tv_loadMore = (TextView) v.findViewById(R.id.tv_loadMore);
        }
    }

}
