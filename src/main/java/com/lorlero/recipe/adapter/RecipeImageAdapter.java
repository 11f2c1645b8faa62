/*
 * Feeds a RecyclerView one item per image name. Each URL is the gallery prefix and the trimmed
 * name joined by plain concatenation, so the prefix must end with its own separator, e.g. a prefix
 * ending in "/" plus "a.jpg". The loader and display options are fetched once in the constructor.
 * Each item is stretched to the device width in pixels, so a horizontal list shows one image per
 * screen.
 */
package com.lorlero.recipe.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlero.recipe.AppUtill;
import com.lorlero.recipe.FullScreenImageView;
import com.lorlero.recipe.R;

import java.util.ArrayList;

/**
 * A recipe's gallery, one device-wide image per name, each loaded from the gallery folder plus the
 * name; tapping opens the full-screen view only when ISADMIN is set.
 */
public class RecipeImageAdapter extends RecyclerView.Adapter<RecipeImageAdapter.ViewHolder> {

    private Context context;
    private String imageGallery;
    private ArrayList<String> mDataset;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v;
        }
    }

    public RecipeImageAdapter(Context context, String imageGallery, ArrayList<String> imageNames) {
        this.context = context;
        this.imageGallery = imageGallery;
        mDataset = imageNames;
        mImageLoader = AppUtill.getImageLoader(context);
        mOptions = AppUtill.getDisplayOptions(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_screen_slide_page, parent, false);
        // The layout params exist because inflate was given the parent with attachToRoot false.
        v.getLayoutParams().width = AppUtill.getDeviceWidth(context);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String imageUrl = imageGallery + mDataset.get(position).trim();
        mImageLoader.displayImage(imageUrl, holder.imageView, mOptions);
        // Only admins get a click listener. imageUrl is final per bind, so each item opens its own
        // image.
        if (AppUtill.ISADMIN) {
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, FullScreenImageView.class).putExtra("IMG", imageUrl));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataset == null ? 0 : mDataset.size();
    }
}
