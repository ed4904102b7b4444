// Stand-in for the scroll-layout library's listener (not served).
package com.genius.scroll;

public interface OnViewChangeListener {

    /** page is the index of the page now shown. */
    void OnViewChange(int page);
}
