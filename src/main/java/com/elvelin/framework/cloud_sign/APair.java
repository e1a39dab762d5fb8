/*
 * A serializable androidx Pair that ListDialog can show, using first's toString as the id and
 * second's as the name; neither value may be null when read.
 */
package com.elvelin.framework.cloud_sign;

import androidx.core.util.Pair;

import java.io.Serializable;

public class APair<F, S> extends Pair<F, S> implements Serializable, ListDialog.IdName {

    public APair(F first, S second) {
        super(first, second);
    }

    @Override
    public String getId() {
        return first.toString();
    }

    @Override
    public String getName() {
        return second.toString();
    }
}
