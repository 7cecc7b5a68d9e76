// Stand-in for the ceryle SegmentedButton library: one button of a SegmentedButtonGroup; it is drawn selected while it is the group's chosen one.
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SegmentedButton extends Button {
    public SegmentedButton(Context context) {
        super(context);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
