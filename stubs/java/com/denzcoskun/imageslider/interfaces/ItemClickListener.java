package com.denzcoskun.imageslider.interfaces;

/** Stand-in for the image slider's click callback: the position of the slide that was tapped. */
public interface ItemClickListener {
    void onItemClick(int position);
}
