/*
 * Banner kinds; GIF_ONLY is the only constant.
 */
package types;

public enum BannerType {
    GIF_ONLY
}
