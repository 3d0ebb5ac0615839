/*
 * Edit text field that loads the bundled Roboto Regular font from assets and applies it. Every
 * constructor applies it, so fields created in code and fields inflated from layouts look the
 * same.
 */
package com.quick.quickopinionapp.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class QuickOpinionEditTextRegular extends AppCompatEditText
{
    public QuickOpinionEditTextRegular(@NonNull Context context) {
        super(context);
        setFont(context);
    }

    public QuickOpinionEditTextRegular(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Layout inflation uses this constructor; the font set here replaces any typeface given by
        // XML attributes.
        super(context, attrs);
        setFont(context);
    }

    public QuickOpinionEditTextRegular(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context);
    }

    /**
     * Builds a new Typeface from the asset file on every construction, so each field instance
     * loads the font file separately.
     */
    private void setFont(Context context){
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        setTypeface(typeFace);
    }
}
