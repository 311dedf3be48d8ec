// Stand-in for the Facebook Audience Network SDK's error type (no ad network here).
package com.facebook.ads;

public class AdError {
}
