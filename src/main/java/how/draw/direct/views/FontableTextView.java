/*
 * TextView that sets its typeface from a file in the assets fonts folder, named by the fontName
 * XML attribute at construction or later through setFont.
 */
package how.draw.direct.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.StyleableRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import udenity.draw.dogs.R;

public class FontableTextView extends AppCompatTextView {

    public FontableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public void setFont(String font) {
        // A null or empty name keeps the current typeface. Otherwise "Sample.ttf" loads
        // assets/fonts/Sample.ttf, and a missing file makes createFromAsset throw.
        if (TextUtils.isEmpty(font)) {
            return;
        }
        setTypeface(Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/" + font));
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontableTextView);
        @StyleableRes int styleableFontIndex = R.styleable.FontableTextView_fontName;
        String font = typedArray.getString(styleableFontIndex);
        typedArray.recycle();
        // Runs after recycle, since the string was already copied out; a subclass overriding
        // setFont gets this call before its own field initializers run.
        setFont(font);
    }
}
