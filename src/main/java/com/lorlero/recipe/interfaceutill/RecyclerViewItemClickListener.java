/*
 * Single-method callback that is passed an integer position through onItemClick.
 */
package com.lorlero.recipe.interfaceutill;

public interface RecyclerViewItemClickListener {
    void onItemClick(int position);
}
