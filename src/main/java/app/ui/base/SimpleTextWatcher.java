/*
 * Implements beforeTextChanged and onTextChanged as no-ops, so a subclass supplies only
 * afterTextChanged, which stays abstract.
 */
package app.ui.base;

import android.text.TextWatcher;

/**
 * A TextWatcher where only afterTextChanged needs overriding
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
