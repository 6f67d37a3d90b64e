// Stand-in for the range-seek-bar widget, whose registry these machines do not reach: see README.
package com.mohammedalaa.seekbar;

/** Hears a RangeSeekBarView: each new value, and the start and stop of a drag. */
public interface OnRangeSeekBarViewChangeListener {
    void onProgressChanged(RangeSeekBarView view, int value, boolean isLowValue);

    void onStartTrackingTouch(RangeSeekBarView view, int value);

    void onStopTrackingTouch(RangeSeekBarView view, int value);
}
