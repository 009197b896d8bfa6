// Stand-in for the support library's Toolbar, which Maven Central does not serve: the platform's
// android.widget.Toolbar does the work, OnMenuItemClickListener included.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
