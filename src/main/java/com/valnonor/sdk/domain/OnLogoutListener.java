/*
 * Handed by showFloatView to FloatViewImpl.show.
 */
package com.valnonor.sdk.domain;

public interface OnLogoutListener {
    void logoutSuccess(LogoutcallBack info);

    void logoutError(LogoutErrorMsg msg);
}
