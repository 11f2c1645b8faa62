/*
 * Shows a list of RecipeMain items as white cards, each with a title and the first image of its
 * gallery, and passes taps back as positions. The constructor takes the shared ImageLoader and
 * display options from AppUtill, so every row loads images the same way. onBindViewHolder fills
 * each recycled row from mDataset, and getItemCount sizes the list from that same list. The
 * adapter keeps the caller's list rather than a copy, so changes the caller makes show up only
 * after the RecyclerView is notified.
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
import com.lorlero.recipe.pojo.RecipeMain;

import java.util.ArrayList;

public class RecipeOfflineAdapter extends RecyclerView.Adapter<RecipeOfflineAdapter.ViewHolder> {

	private ArrayList<RecipeMain> mDataset;
	private Activity activity;
	private RecyclerViewItemClickListener recyclerViewItemClickListener_;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private LoadMoreListioner loadMoreListioner;
	private int categoryType = 1;


	/**
	 * Looks up each row's child views once, so binding does not repeat findViewById. mainView is
	 * the materialClick child, not the whole row.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public View mainView;
		public View linToHideOnLast;
		public ImageView imageView;
		private TextView textView,tv_loadMore;
		private CardView ViewForBgColor;
		public ViewHolder(View v) {
			super(v);
			mainView = v.findViewById(R.id.materialClick);
			linToHideOnLast = v.findViewById(R.id.linToHideOnLast);
			ViewForBgColor = (CardView)v.findViewById(R.id.ViewForBgColor);
			imageView = (ImageView)v.findViewById(R.id.imageView);
			textView = (TextView)v.findViewById(R.id.textView);
			tv_loadMore = (TextView)v.findViewById(R.id.tv_loadMore);
		}
	}


	public RecipeOfflineAdapter(Activity act, RecyclerViewItemClickListener recyclerViewItemClickListener, ArrayList<RecipeMain> mDataList) {
		mDataset = mDataList;
		this.loadMoreListioner = loadMoreListioner;
		activity = act;
		mImageLoader		= AppUtill.getImageLoader(activity);
		mOptions			= AppUtill.getDisplayOptions(activity);
		recyclerViewItemClickListener_ = recyclerViewItemClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext())
		.inflate(R.layout.list_recipe_main, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		try {
			// Rows are recycled, so every bind sets the card back to its default look: strip
			// shown, load-more label hidden, white background.
			holder.linToHideOnLast.setVisibility(View.VISIBLE);
			holder.tv_loadMore.setVisibility(View.GONE);
			holder.ViewForBgColor.setCardBackgroundColor(Color.WHITE);
			// In admin mode the title gets the list position and recipe ID in front of it. For
			// example, position 3, ID 57 and title "Soup" give "3 57 :-Soup".
			if(AppUtill.ISADMIN)
				holder.textView.setText(position+" "+mDataset.get(position).getRecepiID()+" :-"+mDataset.get(position).getTitle());
			else
				holder.textView.setText(mDataset.get(position).getTitle());
			holder.textView.setTextColor(Color.BLACK);
			// Only the first gallery entry is shown, added to the end of the item's
			// getImageGallery base.
			ArrayList<String> imageList = AppUtill.stringToArrayforImages(mDataset.get(position).getGalleryImages());
			if(imageList!=null && imageList.size()>0)
				mImageLoader.displayImage(mDataset.get(position).getImageGallery()+imageList.get(0), holder.imageView, mOptions);      
			else
				mImageLoader.displayImage(null, holder.imageView, mOptions);

			// Each bind sets a new listener that holds this bind's position, replacing the one the
			// recycled row had before.
			holder.mainView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recyclerViewItemClickListener_.onItemClick(position);
				}
			});

		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mDataset == null ? 0 : mDataset.size();
	}


	
}
