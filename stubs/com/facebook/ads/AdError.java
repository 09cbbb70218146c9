// Stand-in for the ad network's SDK: no network; a load answers later on the main thread, as loaded, with placeholder words.
package com.facebook.ads;

/**
 * Carries no error code or message, unlike the SDK's AdError.
 */
public class AdError {
}
