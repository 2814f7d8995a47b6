/*
 * Turns list scroll callbacks into the two calls of IInfiniteScrollListener and ignores changes of
 * scroll state.
 */
package net.talrozo.worldclockfullscreen.infinitescroll;

import android.widget.AbsListView;

/**
 * Hands each scroll to the IInfiniteScrollListener, and tells it when the last row is in view.
 */
public class InfiniteScrollOnScrollListener implements AbsListView.OnScrollListener {

	private final IInfiniteScrollListener listener;
	
	public InfiniteScrollOnScrollListener(IInfiniteScrollListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listener.onScrollCalled(firstVisibleItem, visibleItemCount, totalItemCount);
		// The last row is visible when first plus visible reaches the total. For example, with 20
		// rows, first 15 and 5 visible, 20 >= 20 fires. The total > 0 test keeps an empty list
		// from firing. The check repeats on every scroll callback while the end stays in view.
		if(totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			listener.endIsNear();
		}
	}
}
