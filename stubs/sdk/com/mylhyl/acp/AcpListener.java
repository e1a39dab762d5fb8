/*
 * Stand-in for com.mylhyl:acp's AcpListener (not served by any registry here): the answer to an
 * Acp request.
 */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
