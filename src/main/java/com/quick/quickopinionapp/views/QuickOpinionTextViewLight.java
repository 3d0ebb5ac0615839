/*
 * Text view that always renders in the bundled Roboto Light font, loaded from assets in each of
 * its constructors.
 */
package com.quick.quickopinionapp.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class QuickOpinionTextViewLight extends AppCompatTextView
{
    public QuickOpinionTextViewLight(@NonNull Context context) {
        super(context);
        setFont(context);
    }

    public QuickOpinionTextViewLight(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Layout inflation uses this constructor; the font applied afterward replaces any typeface
        // given by XML attributes.
        super(context, attrs);
        setFont(context);
    }

    public QuickOpinionTextViewLight(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context);
    }

    /**
     * Loads the Typeface from the asset path again for every view instance rather than reusing
     * one.
     */
    private void setFont(Context context){
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        setTypeface(typeFace);
    }
}
