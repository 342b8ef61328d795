package com.obranex.ui.marquee;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The broadcast banner: each message a scrolling line, and a close control. It adds itself to the
 * given container.
 */
public class MaqueeLayout extends LinearLayout {

    public interface MarqueeClickListener {
        void onItemClick(int index, TextView textView);

        void onClose();
    }

    private MarqueeClickListener mListener;

    public MaqueeLayout(Activity activity, List<String> messages, FrameLayout container) {
        super(activity);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#B3000000"));
        LinearLayout lines = new LinearLayout(activity);
        lines.setOrientation(VERTICAL);
        for (int i = 0; i < messages.size(); i++) {
            final int index = i;
            final TextView line = new TextView(activity);
            line.setText(messages.get(i));
            line.setTextColor(Color.WHITE);
            line.setSingleLine(true);
            line.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            line.setMarqueeRepeatLimit(-1);
            line.setSelected(true);
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(index, line);
                    }
                }
            });
            lines.addView(line);
        }
        addView(lines, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.YELLOW);
        close.setPadding(24, 0, 0, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
        addView(close);
        container.addView(this);
    }

    public void setListener(MarqueeClickListener listener) {
        mListener = listener;
    }
}
