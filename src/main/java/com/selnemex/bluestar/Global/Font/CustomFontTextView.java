/*
 * Text view that takes its typeface from an asset file named by the fontName attribute of the
 * CustomFontView styleable. Inflation from a layout runs the lookup through the attribute-set
 * constructors. The context-only constructor does no lookup, so a text view built in code keeps
 * the default typeface.
 */
package com.selnemex.bluestar.Global.Font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selnemex.bluestar.R;

@SuppressLint("AppCompatCustomView")
public class CustomFontTextView extends AppCompatTextView {
    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        CustomFont(context,attrs);
    }

    public CustomFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFont(context,attrs);
    }

    private void CustomFont(Context context, AttributeSet attributeSet){
        TypedArray array=context.obtainStyledAttributes(attributeSet,R.styleable.CustomFontView);
        String FontName=array.getString(R.styleable.CustomFontView_fontName);
        CustomTypeFace(FontName);
        // The TypedArray is recycled only after the name has been read and the font applied.
        array.recycle();
    }

    /**
     * Returns true both when the font is applied and when running in the editor preview, where no
     * asset is read. A throwing createFromAsset call yields false and no typeface change.
     * CustomFont ignores the return value.
     */
    private boolean CustomTypeFace(String FontName){
        try {
            if (!isInEditMode()){
                Typeface typeface=Typeface.createFromAsset(getContext().getAssets(),FontName);
                setTypeface(typeface);
            }
            return true;
        }catch (Exception e){
            return false;
        }
    }
}
