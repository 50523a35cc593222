/*
 * Stand-in for the AdMob SDK's AdRequest, which no registry here serves: a request that
 * carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
