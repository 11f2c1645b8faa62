/*
 * Shows quick-recipe options from DashBoardResPojo as a list of titles. A selected option shows
 * its cross icon and red text; any other shows black text. A tap passes the row's position to the
 * click listener. The adapter never changes isSelected itself, so the list's owner must update it
 * and notify the adapter before a row looks different.
 */
package com.lorlero.recipe.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlero.recipe.R;
import com.lorlero.recipe.interfaceutill.RecyclerViewItemClickListener;
import com.lorlero.recipe.pojo.DashBoardResPojo;

import java.util.ArrayList;

public class SearchQuickOptionAdapter extends RecyclerView.Adapter<SearchQuickOptionAdapter.ViewHolder> {

	private ArrayList<DashBoardResPojo.QuickRecipePojo> mDataset;
	private Activity activity;
	private RecyclerViewItemClickListener recyclerViewItemClickListener_;
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		
		public View mainView;
		private TextView textViewTitle;
		private View iv_searchCross;

		/**
		 * The materialClick child, not the whole row, is the tap target.
		 */
		public ViewHolder(View v) {
			super(v);
			mainView = v.findViewById(R.id.materialClick);
			textViewTitle = (TextView)v.findViewById(R.id.textViewTitle);
			iv_searchCross = v.findViewById(R.id.iv_searchCross);
		}
	}


	public SearchQuickOptionAdapter(Activity act, RecyclerViewItemClickListener recyclerViewItemClickListener, ArrayList<DashBoardResPojo.QuickRecipePojo> mDataList) {
		mDataset = mDataList;
		activity = act;
		this.recyclerViewItemClickListener_ = recyclerViewItemClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext())
		.inflate(R.layout.list_search_inneroptions, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.textViewTitle.setText(mDataset.get(position).getTitle());
		// Both branches set the visibility and the colour, so a recycled row never keeps the look
		// of its earlier option.
		if(mDataset.get(position).isSelected()){
			holder.iv_searchCross.setVisibility(View.VISIBLE); 
			holder.textViewTitle.setTextColor(activity.getResources().getColor(R.color.red));
		}else{
			// INVISIBLE rather than GONE keeps the icon's space, so titles stay lined up.
			holder.iv_searchCross.setVisibility(View.INVISIBLE);
			holder.textViewTitle.setTextColor(activity.getResources().getColor(R.color.black));
		}
		
		// The listener holds the position from this bind and is replaced each time the row is
		// rebound.
		holder.mainView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recyclerViewItemClickListener_.onItemClick(position);
			}
		});

		
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mDataset == null ? 0 : mDataset.size();
	}
}
