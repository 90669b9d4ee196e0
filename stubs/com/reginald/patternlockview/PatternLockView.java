// Replacement for the pattern grid of the library com.reginald.patternlockview, which no registry
// here serves. Written from its callers: a 3 x 3 grid of nodes; the finger's path picks nodes, each
// once, and lifting it hands their indices in order as text (e.g. "0148") to the CallBack.
package com.reginald.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    public interface CallBack {
        /** Answers 1 when the pattern is accepted and 2 when it is wrong. */
        int onFinish(Password password);
    }

    public interface OnNodeTouchListener {
        void onNodeTouched(int nodeIndex);
    }

    public static class Password {
        public final String string;

        public Password(String string) {
            this.string = string;
        }
    }

    private final List<Integer> chosen = new ArrayList<>();
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint chosenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBack callBack;
    private OnNodeTouchListener nodeTouchListener;

    /**
     * XML attributes go only to View; the library also reads its own node and line styling from
     * them.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nodePaint.setColor(Color.WHITE);
        chosenPaint.setColor(Color.rgb(0, 200, 255));
        chosenPaint.setStrokeWidth(12);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setOnNodeTouchListener(OnNodeTouchListener listener) {
        this.nodeTouchListener = listener;
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        return (getWidth() - 3 * cell()) / 2 + cell() * (node % 3 + 0.5f);
    }

    private float centerY(int node) {
        return (getHeight() - 3 * cell()) / 2 + cell() * (node / 3 + 0.5f);
    }

    /** The node whose circle holds the point, or -1. */
    private int nodeAt(float x, float y) {
        float radius = cell() * 0.35f;
        for (int node = 0; node < 9; node++) {
            float dx = x - centerX(node), dy = y - centerY(node);
            if (dx * dx + dy * dy <= radius * radius) return node;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int node = nodeAt(event.getX(), event.getY());
                if (node >= 0 && !chosen.contains(node)) {
                    chosen.add(node);
                    if (nodeTouchListener != null) nodeTouchListener.onNodeTouched(node);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!chosen.isEmpty() && callBack != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int n : chosen) pattern.append(n);
                    // The returned code is ignored here, whereas the library uses it to show the
                    // pattern as right or wrong.
                    callBack.onFinish(new Password(pattern.toString()));
                }
                chosen.clear();
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                chosen.clear();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cell() * 0.15f;
        for (int i = 1; i < chosen.size(); i++) {
            int from = chosen.get(i - 1), to = chosen.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), chosenPaint);
        }
        for (int node = 0; node < 9; node++) {
            canvas.drawCircle(centerX(node), centerY(node), radius,
                    chosen.contains(node) ? chosenPaint : nodePaint);
        }
    }
}
