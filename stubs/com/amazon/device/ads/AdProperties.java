/* Stand-in for the Amazon Mobile Ads properties of a loaded ad; the stand-in never loads one. */
package com.amazon.device.ads;

public class AdProperties {
}
