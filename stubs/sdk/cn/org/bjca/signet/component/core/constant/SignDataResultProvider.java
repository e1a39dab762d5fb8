/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: builds the result
 * of a signing from the session state.
 */
package cn.org.bjca.signet.component.core.constant;

import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

public interface SignDataResultProvider {
    SignDataResult buildSignDataResult();
}
