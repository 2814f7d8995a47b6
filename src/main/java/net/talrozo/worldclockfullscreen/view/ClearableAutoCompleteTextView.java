/*
 * Treats a strip at the right edge as a button: the strip is as wide as the clear icon plus the
 * right padding, and everything else behaves as the base field.
 */
package net.talrozo.worldclockfullscreen.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * A field with a clear button at its end. A touch on the button calls the OnClearListener; a touch
 * elsewhere is a click. The field takes no typing, so one tap is enough.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

	public interface OnClearListener {
		void onClear();
	}
	
	private final Drawable clearButton;
	private OnClearListener onClearListener;
	
	public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
		setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_close_clear_cancel, 0);
		// Read back after setting it, so the hit test uses the icon's own intrinsic width.
		clearButton = getCompoundDrawables()[2];
	}
	
	public void setOnClearListener(OnClearListener listener) {
		this.onClearListener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, with width 400, right padding 8 and an icon 48 wide, touches at x >= 344
		// belong to the button.
		if(event.getX() >= getWidth() - getPaddingRight() - clearButton.getIntrinsicWidth()) {
			if(event.getAction() == MotionEvent.ACTION_UP && onClearListener != null) {
				onClearListener.onClear();
			}
			// Every event in the strip is consumed, DOWN included, so the base class never sees
			// it. Only UP fires onClear, once per tap, and with no listener the tap is still
			// swallowed.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
