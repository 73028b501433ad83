package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern pad. A gesture joins cells 0-8 (row by row); when the finger lifts, the cells
 * joined are reported as their count and their digits in order, e.g. "0148". States: 2 right,
 * 3 wrong, anything else normal.
 */
public class LockPatternView extends View {
    public interface OnGestureFinishListener {
        void onGestureFinish(int length, String pattern);
    }

    private final List<Integer> cells = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGestureFinishListener listener;
    private int lineColor = 0xffffffff;
    private boolean pathHidden;
    private int state;

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureFinishListener(OnGestureFinishListener listener) {
        this.listener = listener;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setPathHide(boolean hidden) {
        this.pathHidden = hidden;
        invalidate();
    }

    public void setPatternState(int state) {
        this.state = state;
        invalidate();
    }

    public void setDisplayMode(int state) {
        setPatternState(state);
    }

    private int cellAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return -1;
        }
        int column = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        return column < 0 || column > 2 || row < 0 || row > 2 ? -1 : row * 3 + column;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cells.clear();
                state = 0;
                // fall through
            case MotionEvent.ACTION_MOVE:
                int cell = cellAt(event.getX(), event.getY());
                if (cell >= 0 && !cells.contains(cell)) {
                    cells.add(cell);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                StringBuilder pattern = new StringBuilder();
                for (int c : cells) {
                    pattern.append(c);
                }
                if (listener != null) {
                    listener.onGestureFinish(cells.size(), pattern.toString());
                }
                cells.clear();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 3f;
        float ch = getHeight() / 3f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(state == 2 ? 0xff4caf50 : state == 3 ? 0xfff44336 : lineColor);
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(cw * (i % 3 + 0.5f), ch * (i / 3 + 0.5f), Math.min(cw, ch) / 6, paint);
        }
        if (!pathHidden) {
            for (int i = 1; i < cells.size(); i++) {
                int a = cells.get(i - 1);
                int b = cells.get(i);
                canvas.drawLine(cw * (a % 3 + 0.5f), ch * (a / 3 + 0.5f), cw * (b % 3 + 0.5f), ch * (b / 3 + 0.5f), paint);
            }
        }
    }
}
