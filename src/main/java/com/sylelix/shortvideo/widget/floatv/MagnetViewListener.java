/*
 * Callbacks a floating magnet view fires when removed or clicked.
 */
package com.sylelix.shortvideo.widget.floatv;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
