/*
 * Lets a holder report and change whether it is currently loading.
 */
package com.elvelin.framework.common;

public interface LoadingOwner {
    boolean isLoading();

    void setLoading(boolean loading);
}
