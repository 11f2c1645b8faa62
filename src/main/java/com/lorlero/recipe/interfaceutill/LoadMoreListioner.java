/*
 * Declares a single no-argument callback, onLoadMore, for implementers to handle.
 */
package com.lorlero.recipe.interfaceutill;

public interface LoadMoreListioner {
    void onLoadMore();
}
