/*
 * Shows the dashboard as a mixed list in which getItemViewType decides, from each
 * DashBoardItemPojo type value, whether a row is a section title or a card. onCreateViewHolder
 * inflates list_dashboard_title for view type 0 and list_dashboard_main for view type 1, and both
 * kinds use the same ViewHolder class. onBindViewHolder colors every row from AppUtill.colorList
 * and sets the title. It loads an image only for non-title rows and passes taps, with their
 * position, to the RecyclerViewItemClickListener.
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
import com.lorlero.recipe.pojo.DashBoardItemPojo;

import java.util.ArrayList;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.ViewHolder> {

    private ArrayList<DashBoardItemPojo> mDataset = new ArrayList<>();
    private Activity activity;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private RecyclerViewItemClickListener recyclerViewItemClickListener_;

    public DashBoardAdapter(Activity act, RecyclerViewItemClickListener recyclerViewItemClickListener, ArrayList<DashBoardItemPojo> mDataList) {
        // The empty list from the field initializer is replaced here by the caller's list, so
        // getItemCount depends on this argument being non-null.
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
        ViewHolder vh = null;
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_dashboard_title, parent, false);

                vh = new ViewHolder(v, 0);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_dashboard_main, parent, false);

                vh = new ViewHolder(v, 1);
                break;

            case 2:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_dashboard_main_2, parent, false);

                vh = new ViewHolder(v, 1);
                break;
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (AppUtill.colorList != null && AppUtill.colorList.size() > 0) {
            // Title rows are colored too. With 4 colors, positions 0 and 4 share the first color
            // and position 6 uses index 2. Color.parseColor throws on a string it cannot read.
            holder.ViewForBgColor.setCardBackgroundColor(Color.parseColor(AppUtill.colorList.get(position % AppUtill.colorList.size())));
        }
        holder.textView.setText(mDataset.get(position).getTitle());
        // Title rows get text only. Example: an item of type -7 maps to view type 0, so no image
        // request is made for it.
        if (getItemViewType(position) != 0) {
            mImageLoader.displayImage(mDataset.get(position).getImage(), holder.imageView, mOptions);
        }
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both titles and cards report taps, so the listener receives title positions as
                // well as card positions.
                recyclerViewItemClickListener_.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // No null check here, unlike the list adapters; the list must be set.
        return mDataset.size();
    }

    // Items of these types are shown as titles, all others as regular cards
    @Override
    public int getItemViewType(int position) {
        // Four negative type values mark title rows. For example, type -1 returns 0 and gets the
        // title layout, while type 2 or -2 returns 1 and gets the card layout. RecyclerView calls
        // this before onCreateViewHolder, and onBindViewHolder calls it again.
        if (mDataset.get(position).getType() == -3 || mDataset.get(position).getType() == -1
                || mDataset.get(position).getType() == -7
                || mDataset.get(position).getType() == -5) {
            return 0;
        } else {
            return 1;
        }
    }


    public static class ViewHolderHolder extends RecyclerView.ViewHolder {
        public View mainView;

        /**
         * Keeps only the clickable materialClick view.
         */
        public ViewHolderHolder(View v) {
            super(v);
            mainView = v.findViewById(R.id.materialClick);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mainView;
        public ImageView imageView;
        private TextView textView;
        private CardView ViewForBgColor;

        public ViewHolder(View v, int type) {
            super(v);
            // The same four ids are looked up for both layouts; findViewById yields null for any
            // id the inflated layout does not contain.
            mainView = v.findViewById(R.id.materialClick);
            ViewForBgColor = (CardView) v.findViewById(R.id.ViewForBgColor);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            textView = (TextView) v.findViewById(R.id.textView);
        }
    }

}
