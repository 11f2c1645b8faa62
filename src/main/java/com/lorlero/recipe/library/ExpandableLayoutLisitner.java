/*
 * Pair of callbacks, each given the View that expands or collapses.
 */
package com.lorlero.recipe.library;

import android.view.View;

public interface ExpandableLayoutLisitner {
    void expandCall(View layout);
    void collapseCall(View layout);
}
