/*
 * TextView subclass with no behaviour of its own; its three constructors pass straight through, so
 * layouts can inflate it.
 */
package app.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标文字控件
 */
public class IcoTextView extends TextView {
	public IcoTextView(Context context) {
		super(context);
	}

	public IcoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IcoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
