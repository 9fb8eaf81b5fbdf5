package com.mivorio.dev660614.app666141;

/**
 * Told which thumbnail was tapped, by its adapter position.
 */
public interface OnPhotoClickListener {
    /**
     * index is the adapter position, counted from zero.
     */
    void onPhotoClick(int index);
}
