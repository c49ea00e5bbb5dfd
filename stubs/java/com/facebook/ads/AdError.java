package com.facebook.ads;

/**
 * Stand-in for the Facebook SDK and Audience Network, which are not served: ads never load here.
 */
public class AdError {
}
