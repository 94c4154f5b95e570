// Stand-in for Glide's RequestOptions (not served): placeholder, target size, centre crop and size multiplier.
package com.bumptech.glide.request;

public class RequestOptions {
    public int placeholder;
    public int width;
    public int height;
    public boolean centerCrop;
    public float sizeMultiplier = 1f;

    public RequestOptions placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions sizeMultiplier(float multiplier) {
        sizeMultiplier = multiplier;
        return this;
    }

    /** Copies the options that were set on other. */
    public void merge(RequestOptions other) {
        if (other.placeholder != 0) placeholder = other.placeholder;
        if (other.width > 0) override(other.width, other.height);
        if (other.centerCrop) centerCrop = true;
        if (other.sizeMultiplier != 1f) sizeMultiplier = other.sizeMultiplier;
    }
}
