package com.selnemex.bluestar.Global.WheelPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. The item in the middle is the selected one and is drawn in the
 * selected colour. Dragging moves the items; on release the wheel snaps to the nearest item and,
 * if that changed the selection, reports onWheelSelected. Setting the selection from code never
 * calls the listener.
 * <p>
 * setData keeps the given list itself (no copy), so a later change to that list, such as
 * Collections.reverse, shows on the wheel, and getData returns that same list.
 */
public class WheelPicker extends View implements IDebug {

    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1;

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position, String data);

        void onWheelScrollStateChanged(int state);
    }

    private List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemTextColor = 0xFF888888, selectedItemTextColor = Color.BLACK;
    private int itemHeight;
    private int selectedPosition = 0;
    /**
     * Scroll position in pixels: selectedPosition * itemHeight while the wheel is at rest.
     */
    private float offset = 0;
    private boolean isCyclic = false, isDebug = false, isDragging = false;
    private float downY, lastY;
    private final int touchSlop;
    private OnWheelChangeListener onWheelChangeListener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        itemHeight = (int) (paint.getTextSize() * 2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setDebug(boolean enable) {
        isDebug = enable;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        setSelectedItemPosition(selectedPosition);
        requestLayout();
    }

    public List<String> getData() {
        return data;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /**
     * Out-of-range positions are clamped to the list. Does not call the listener.
     */
    public void setSelectedItemPosition(int position) {
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        offset = selectedPosition * itemHeight;
        invalidate();
    }

    /**
     * Selects the first item equal to the text, or else the first item with the same numeric
     * value ("-25.0" finds "-25.00"). Unknown text leaves the selection as it is. Does not call
     * the listener.
     */
    public void setSelectedItem(String item) {
        int position = data.indexOf(item);
        if (position < 0 && item != null) {
            try {
                double value = Double.parseDouble(item.trim().replace(',', '.'));
                for (int i = 0; i < data.size() && position < 0; i++) {
                    try {
                        if (Double.parseDouble(data.get(i).trim().replace(',', '.')) == value)
                            position = i;
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (position >= 0) setSelectedItemPosition(position);
    }

    /**
     * The selected text, or "" while the wheel has no data.
     */
    public String getSelectedItem() {
        if (data.isEmpty()) return "";
        return data.get(Math.max(0, Math.min(selectedPosition, data.size() - 1)));
    }

    public void setOnWheelChangeListener(OnWheelChangeListener onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String item : data) maxWidth = Math.max(maxWidth, paint.measureText(String.valueOf(item)));
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * 5 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = data.size();
        if (size == 0) return;
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        float textCenter = (paint.descent() + paint.ascent()) / 2f;
        int middle = Math.round(offset / itemHeight);
        int half = getHeight() / itemHeight / 2 + 1;
        for (int i = middle - half; i <= middle + half; i++) {
            int index = isCyclic ? ((i % size) + size) % size : i;
            if (index < 0 || index >= size) continue;
            float y = centerY + i * itemHeight - offset;
            paint.setColor(i == middle ? selectedItemTextColor : itemTextColor);
            canvas.drawText(String.valueOf(data.get(index)), centerX, y - textCenter, paint);
        }
        if (isDebug) {
            paint.setColor(Color.RED);
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                isDragging = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.abs(event.getY() - downY) > touchSlop) {
                    isDragging = true;
                    if (onWheelChangeListener != null)
                        onWheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                if (isDragging) {
                    offset -= event.getY() - lastY;
                    if (!isCyclic)
                        offset = Math.max(0, Math.min(offset, (data.size() - 1) * itemHeight));
                    if (onWheelChangeListener != null)
                        onWheelChangeListener.onWheelScrolled((int) offset);
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                int target = Math.round(offset / itemHeight);
                snapTo(target);
                if (isDragging && onWheelChangeListener != null)
                    onWheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                isDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Settles on the item at the given (possibly out-of-range) index and reports it if it differs
     * from the previous selection.
     */
    private void snapTo(int target) {
        int size = data.size();
        int position = isCyclic ? ((target % size) + size) % size : Math.max(0, Math.min(target, size - 1));
        boolean changed = position != selectedPosition;
        setSelectedItemPosition(position);
        if (changed && onWheelChangeListener != null)
            onWheelChangeListener.onWheelSelected(position, data.get(position));
    }
}
