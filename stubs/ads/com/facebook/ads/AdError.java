/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members
 * that the app calls. No ad ever loads.
 */
package com.facebook.ads;

/**
 * No getErrorCode() or getErrorMessage() here, unlike the SDK's AdError.
 */
public class AdError {
}
