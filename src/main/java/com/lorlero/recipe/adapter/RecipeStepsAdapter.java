/*
 * Shows recipe steps in order, each with its number in front in large pink type and an optional
 * step image. The constructor reads the display options, the image loader and the pink colour from
 * the Context. If that fails, the failure is only logged and those fields keep their default
 * values. onBindViewHolder passes each step's title and position to setSpanText, then shows or
 * hides the image.
 */
package com.lorlero.recipe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlero.recipe.AppUtill;
import com.lorlero.recipe.R;
import com.lorlero.recipe.pojo.RecipeMain;

import java.util.ArrayList;

public class RecipeStepsAdapter extends RecyclerView.Adapter<RecipeStepsAdapter.ViewHolder> {

	private ArrayList<RecipeMain.StepsPojo> mDataset;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private int colorpink;
	
	/**
	 * mainView is the whole inflated row.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_recipeStep;
		public ImageView mImageViewStep;
		public View mainView;

		public ViewHolder(View v) {
			super(v);
			mainView = v;
			tv_recipeStep = (TextView) v.findViewById(R.id.tv_recipeStep);
			mImageViewStep = (ImageView) v.findViewById(R.id.mImageViewStep);
		}
	}

	public RecipeStepsAdapter(Context context, ArrayList<RecipeMain.StepsPojo> myDataset) {
		mDataset = myDataset;
		try {
			mOptions		= AppUtill.getDisplayOptions(context);
			mImageLoader	= AppUtill.getImageLoader(context);
			colorpink	= context.getResources().getColor(R.color.pink);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_recipe_steplist, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// The step number comes from the position, so it follows the current order of the list and
		// not any field of the step.
		setSpanText(holder.tv_recipeStep,mDataset.get(position).getTitle(),position);

		// a bare gallery folder path means the step has no image
		if(mDataset.get(position).getImage().equals("http://www.recipes.example/Admin/IngredientsGallery/")){
			holder.mImageViewStep.setVisibility(View.GONE);
		}else{
			// Set to visible again because this recycled row may have been hidden for a step with
			// no image.
			holder.mImageViewStep.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(mDataset.get(position).getImage(), holder.mImageViewStep, mOptions);
		}
	}

	@Override
	public int getItemCount() {
		return mDataset == null ? 0 : mDataset.size();
	}

	/**
	 * Builds "number text", using the 1-based position and the trimmed title, then makes only the
	 * number prefix twice the size and pink. For example, position 9 and " Stir well" give "10
	 * Stir well", with the spans over characters 0 to 2 ("10").
	 */
	private void setSpanText(TextView tv, String text, int pos) {
		String s = (pos+1 + " " + text.trim());
		SpannableString ss1 = new SpannableString(s);
		// The span length comes from the number's own digit count, so numbers with two or more
		// digits are fully covered.
		int pinkTextLength = (pos+1+"").length();
		ss1.setSpan(new RelativeSizeSpan(2f), 0, pinkTextLength, 0); // set size
		ss1.setSpan(new ForegroundColorSpan(colorpink), 0, pinkTextLength,0);// set color
		tv.setText(ss1);

	}

}
