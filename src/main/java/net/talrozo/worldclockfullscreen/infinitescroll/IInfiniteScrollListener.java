package net.talrozo.worldclockfullscreen.infinitescroll;

/**
 * Interface to listen for a certain scroll state
 * so that new data can be loaded
 */
public interface IInfiniteScrollListener {
    /**
     * the end is nearby, so new data could be loaded now
     */
    void endIsNear();

    /**
     * to customize the on scroll behaviour, too
     */
    void onScrollCalled(int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
