package com.yandex.pictorial;

import androidx.annotation.Keep;

/**
 * Reply of the app registration; code 0 means registered.
 */
@Keep
public class RegisterResp {
    public int code;
}
