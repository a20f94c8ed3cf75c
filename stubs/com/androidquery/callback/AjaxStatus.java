// Stand-in for the Android Query library (not served here): the status handed to an image callback.
package com.androidquery.callback;

public class AjaxStatus {
    AjaxStatus() {
    }
}
