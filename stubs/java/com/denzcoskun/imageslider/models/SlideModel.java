package com.denzcoskun.imageslider.models;

/**
 * Stand-in for the slide of com.denzcoskun.imageslider (served only from JitPack, which this build cannot reach): the
 * image address of one slide.
 */
public class SlideModel {
    private final String imageUrl;

    public SlideModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
