// Stand-in for the range-seek-bar widget, whose registry these machines do not reach: see README.
package k7;

import com.mohammedalaa.seekbar.RangeSeekBarView;

/** Hears a RangeSeekBarView: a for each new value, b and c when a drag starts and stops. */
public interface a_2 {
    void a(RangeSeekBarView view, int value, boolean isLowValue);

    void b(RangeSeekBarView view, int value);

    void c(RangeSeekBarView view, int value);
}
