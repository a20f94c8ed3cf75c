// Stand-in for Google UMP (User Messaging Platform, not served here): the parameters of a consent update. The
// app sets none.
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
