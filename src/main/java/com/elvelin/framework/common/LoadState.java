/*
 * The footer states read by LoadMoreAdapter; LOADING_INIT, like null, hides the footer.
 */
package com.elvelin.framework.common;

public enum LoadState {
    NORMAL_HAS_MORE,
    NORMAL_NO_MORE,
    LOADING_INIT,
    LOADING_MORE
}
