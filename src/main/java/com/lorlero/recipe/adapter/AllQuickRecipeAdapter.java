/*
 * Presents QuickRecipePojo entries as cards inflated from list_dashboard_main, one card per list
 * element. For each bound position the card takes a color from AppUtill.colorList, chosen
 * cyclically by the position. The entry title goes into the text view, and the entry image is
 * requested from the Universal Image Loader with the options AppUtill supplied at construction. A
 * tap on the card reports the position to the RecyclerViewItemClickListener. A null list is
 * reported as zero items, so no row is bound.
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
import com.lorlero.recipe.interfaceutill.RecyclerViewItemClickListener;
import com.lorlero.recipe.pojo.DashBoardResPojo;

import java.util.ArrayList;

public class AllQuickRecipeAdapter extends RecyclerView.Adapter<AllQuickRecipeAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in; this adapter never modifies it.
     */
    private ArrayList<DashBoardResPojo.QuickRecipePojo> mDataset;
    private Activity activity;
    private int categoryType = 1;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private RecyclerViewItemClickListener recyclerViewItemClickListener_;

    public AllQuickRecipeAdapter(Activity act, RecyclerViewItemClickListener recyclerViewItemClickListener, ArrayList<DashBoardResPojo.QuickRecipePojo> mDataList) {
        mDataset = mDataList;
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
                .inflate(R.layout.list_dashboard_main, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (AppUtill.colorList != null && AppUtill.colorList.size() > 0) {
            // Only runs if colorList has entries. With 6 colors, position 13 takes index 13 % 6 =
            // 1. Strings that Color.parseColor rejects cause an IllegalArgumentException here.
            holder.ViewForBgColor.setCardBackgroundColor(Color.parseColor(AppUtill.colorList.get(position % AppUtill.colorList.size())));
        }
        holder.textView.setText(mDataset.get(position).getTitle());
        holder.textView.setText(mDataset.get(position).getTitle());
        mImageLoader.displayImage(mDataset.get(position).getImage(), holder.imageView, mOptions);
        // Set on every bind with the current position, so a recycled holder never reports the
        // index of an earlier item.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewItemClickListener_.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mainView;
        public ImageView imageView;
        private TextView textView;
        private CardView ViewForBgColor;

        public ViewHolder(View v) {
            super(v);
            mainView = v.findViewById(R.id.materialClick);
            ViewForBgColor = (CardView) v.findViewById(R.id.ViewForBgColor);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            textView = (TextView) v.findViewById(R.id.textView);
        }
    }

}
