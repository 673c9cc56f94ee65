/*
 * Plain holder with public fields and no logic, in which every value, the flags included, is kept
 * as text.
 */
package com.welsania.verificavincite;

/**
 * Image banner data that the startup tasks read from the ad server. Flags hold the strings "TRUE"
 * or "FALSE", and image is "NULL" when the banner has no image.
 */
public class AdBanner {
    public String id;
    public String source;
    public String image;
    public String isLink;
    public String enabled;
    public String app;
    public String available;
}
