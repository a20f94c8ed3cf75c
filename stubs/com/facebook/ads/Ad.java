// Stand-in for the Facebook Audience Network SDK (not served here): the ad handed to AdListener callbacks.
package com.facebook.ads;

public interface Ad {
}
