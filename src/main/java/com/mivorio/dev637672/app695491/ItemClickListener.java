/*
 * Callback from the photo index grid, given the adapter position of the tapped photo.
 */
package com.mivorio.dev637672.app695491;

/**
 * Told when a photo of the index is tapped.
 */
public interface ItemClickListener {
    void openPhotoDetail(int position);
}
