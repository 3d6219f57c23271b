/*
 * Text view that picks its font by the device language. The localizedFont attribute lists
 * language:font pairs, and when one matches the default locale's language, that font is applied
 * and later setFont calls are ignored. Without a match it keeps the font from fontName.
 */
package how.draw.direct.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StyleableRes;
import android.util.AttributeSet;

import udenity.draw.dogs.R;

import java.util.Locale;

public class LocalizedTextView extends FontableTextView {

    private boolean fontLocalized = false;

    public LocalizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    @Override
    public void setFont(String font) {
        // The superclass constructor reaches this while fontLocalized is still false, so the
        // fontName font is applied first.
        if (!fontLocalized) {
            super.setFont(font);
        }
    }

    public void setLocalizedFont(android.support.v4.util.ArrayMap<String, String> fonts) {
        // Cleared first so the setFont call below goes through. It is set only after a match, so a
        // language with no entry leaves both setFont and the current font unchanged.
        fontLocalized = false;
        String languageCode = Locale.getDefault().getLanguage();
        if (fonts.containsKey(languageCode)) {
            setFont(fonts.get(languageCode));
            fontLocalized = true;
        }
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LocalizedTextView);
        @StyleableRes int styleableLocalizedFontIndex = R.styleable.LocalizedTextView_localizedFont;
        CharSequence[] localizedFontArray = typedArray.getTextArray(styleableLocalizedFontIndex);
        typedArray.recycle();
        if (localizedFontArray != null) {
            android.support.v4.util.ArrayMap<String, String> fonts = new android.support.v4.util.ArrayMap<>();
            for (CharSequence charSequence: localizedFontArray) {
                String[] items = charSequence.toString().split(":");
                // An entry such as "de:Sample.ttf" maps the code de to Sample.ttf; a later entry
                // with the same code replaces an earlier one.
                fonts.put(items[0], items[1]);
            }
            setLocalizedFont(fonts);
        }
    }
}
