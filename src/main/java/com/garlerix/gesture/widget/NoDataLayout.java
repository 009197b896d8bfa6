/*
 * An empty-state view that inflates a fixed layout into itself and offers a setter for its message
 * text.
 */
package com.garlerix.gesture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerix.gesture.R;

public class NoDataLayout extends LinearLayout {


    TextView noDataTextView;


    public NoDataLayout(Context context) {
        super(context);
        initView(context);
    }



    public NoDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become part of this LinearLayout and the
        // returned v is this view, which bindView then searches.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fx_nodata_layout, this, true);
        bindView(v);
    }

    private void bindView(View v) {
        noDataTextView = v.findViewById(R.id.no_data_textview);
    }

    public void setText(String txt) {
        // The guard skips the call when the inflated layout has no view with that id.
        if (noDataTextView != null)
            noDataTextView.setText(txt);
    }
}
