/*
 * Anything that can appear in a selectable list supplies a display name.
 */
package com.elvelin.framework.boot;

public interface SelectAdapter$Item {
    String getName();
}
