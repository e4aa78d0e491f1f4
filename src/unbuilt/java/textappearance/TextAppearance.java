/*
 * Reads text styling from a style resource and applies it to a TextPaint, resolving the typeface
 * in stages. The constructor copies size, colors, style, font references, shadow and letter
 * spacing from two attribute arrays. A fallback typeface comes from the family name or family
 * type. The font resource is loaded once and cached behind fontResolved, either directly or
 * through a callback. Drawing first sets typeface, fake style, size and spacing, then the color
 * and shadow for the paint's drawable state.
 */
package textappearance;

import I8.h_2;

import L.o_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import k2.j;

public final class TextAppearance {
    public Typeface typeface;
    public final ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final boolean hasLetterSpacing;
    public float textSize;
    public final int fontFamilyType;
    public final String fontFamilyName;
    public final int fontResourceId;
    public final int textStyle;
    public final float shadowDx;
    public final float shadowDy;
    public final float letterSpacing;
    public final float shadowRadius;
    /**
     * Set by getFont, by both error paths of fetchFontAsync and by TextAppearanceFontCallback;
     * nothing here clears it again.
     */
    public boolean fontResolved = false;

    public TextAppearance(Context context, int textAppearanceResId) {
        int textAppearanceId;
        TypedArray a = context.obtainStyledAttributes(textAppearanceResId, Q3.a_2.K);
        this.textSize = a.getDimension(0, 0.0f);
        this.textColor = h_2.k(context, a, 3);
        h_2.k(context, a, 4);
        h_2.k(context, a, 5);
        this.textStyle = a.getInt(2, 0);
        // Defaults to 1, which ensureTypeface maps to sans serif when the family name gives no
        // typeface.
        this.fontFamilyType = a.getInt(1, 1);
        // Index 12 wins when present, and both fontResourceId and fontFamilyName are read from the
        // chosen index.
        if (a.hasValue(12)) {
            textAppearanceId = 12;
        } else {
            textAppearanceId = 10;
        }
        this.fontResourceId = a.getResourceId(textAppearanceId, 0);
        this.fontFamilyName = a.getString(textAppearanceId);
        a.getBoolean(14, false);
        this.shadowColor = h_2.k(context, a, 6);
        this.shadowDx = a.getFloat(7, 0.0f);
        this.shadowDy = a.getFloat(8, 0.0f);
        this.shadowRadius = a.getFloat(9, 0.0f);
        a.recycle();
        TypedArray spacingArray = context.obtainStyledAttributes(textAppearanceResId, Q3.a_2.z);
        // hasValue keeps an unset spacing apart from an explicit 0, so applyToPaint leaves the
        // paint's spacing alone when none is given.
        this.hasLetterSpacing = spacingArray.hasValue(0);
        this.letterSpacing = spacingArray.getFloat(0, 0.0f);
        spacingArray.recycle();
    }

    public void ensureTypeface() {
        // The family name with textStyle is tried first; only if typeface is still null does the
        // family type pick a base. Example: with no name, fontFamilyType 3 and textStyle 1, the
        // result is Typeface.create(MONOSPACE, 1), a bold monospace.
        if (this.typeface == null) {
            String str = this.fontFamilyName;
            if (str != null) {
                this.typeface = Typeface.create(str, this.textStyle);
            }
        }
        if (this.typeface == null) {
            switch (this.fontFamilyType) {
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                default:
                    this.typeface = Typeface.DEFAULT;
                    break;
            }
            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }
    }

    public Typeface getFont(Context context) {
        // After the first call, the cached typeface is returned for any context, even a different
        // one.
        if (this.fontResolved) {
            return this.typeface;
        }
        if (!context.isRestricted()) {
            try {
                Typeface font = o_2.b(context, this.fontResourceId);
                this.typeface = font;
                if (font != null) {
                    // The loaded font is re-created with textStyle; a null result is left for
                    // ensureTypeface to replace.
                    this.typeface = Typeface.create(font, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
            } catch (Exception e) {
                // Only failures other than unsupported or missing resources are logged; those two
                // are dropped silently, and every case falls through to the fallback.
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            }
        }
        ensureTypeface();
        this.fontResolved = true;
        return this.typeface;
    }

    public void fetchFontAsync(Context context, j2.c_2 fontCallback) {
        // A font that is already available is loaded now; otherwise a fallback typeface is set so
        // the paint has something until the fetch finishes.
        if (isFontResourceAvailable(context)) {
            getFont(context);
        } else {
            ensureTypeface();
        }
        int i = this.fontResourceId;
        // With no font resource there is nothing to fetch, so the current typeface counts as
        // final.
        if (i == 0) {
            this.fontResolved = true;
        }
        if (this.fontResolved) {
            // The true flag marks this immediate delivery; TextAppearanceFontCallback passes false
            // when the font arrives later.
            fontCallback.p(this.typeface, true);
            return;
        }
        try {
            L.b_2 callback = new TextAppearanceFontCallback(this, fontCallback);
            if (context.isRestricted()) {
                callback.a(-4);
            } else {
                o_2.c(context, i, new TypedValue(), 0, callback, false, false);
            }
        } catch (Resources.NotFoundException unused) {
            // Both error paths set fontResolved, so later getFont calls return the fallback
            // without retrying. The callback gets 1 for a missing resource and -3 for anything
            // else.
            this.fontResolved = true;
            fontCallback.o(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            this.fontResolved = true;
            fontCallback.o(-3);
        }
    }

    public boolean isFontResourceAvailable(Context context) {
        Typeface font = null;
        int i = this.fontResourceId;
        // o_2.c is called with a null callback on every call, and no result is cached here; an id
        // of 0 or a restricted context gives false.
        if (i != 0 && !context.isRestricted()) {
            font = o_2.c(context, i, new TypedValue(), 0, null, false, true);
        }
        return font != null;
    }

    public void updateDrawState(Context context, TextPaint textPaint, j2.c_2 fontCallback){
        updateMeasureState(context, textPaint, fontCallback);

        int fallbackTextColor;

        ColorStateList colorStateList = this.textColor;

        if (colorStateList != null) {
            fallbackTextColor = colorStateList.getDefaultColor();

            // The color for the paint's drawableState is used, falling back to the list's default
            // color; with no textColor, the paint is set to opaque black.
            textPaint.setColor(colorStateList.getColorForState(textPaint.drawableState, fallbackTextColor));
        } else {
            textPaint.setColor(0xFF000000);
        }

        int fallbackShadowColor;

        ColorStateList stateList = this.shadowColor;

        // setShadowLayer is always called. With no shadowColor, the color is 0, which is fully
        // transparent, and the same radius and offsets are used.
        if (shadowColor != null) {
            fallbackShadowColor = stateList.getDefaultColor();

            textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, stateList.getColorForState(textPaint.drawableState, fallbackShadowColor));
        } else {
            fallbackShadowColor = 0;

            textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, fallbackShadowColor);
        }
    }

    public void updateMeasureState(Context context, TextPaint textPaint, j2.c_2 fontCallback) {
        // An available font is applied at once. Otherwise the fallback is applied now, and
        // PaintUpdatingCallback reapplies the fetched font to this paint before notifying
        // fontCallback.
        if (isFontResourceAvailable(context)) {
            applyToPaint(context, textPaint, getFont(context));
        } else {
            ensureTypeface();
            applyToPaint(context, textPaint, this.typeface);
            fetchFontAsync(context, new PaintUpdatingCallback(this, context, textPaint, fontCallback));
        }
    }

    public void applyToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        // A non-null result from j.n replaces typeface. Otherwise the passed typeface is used, and
        // it must not be null because getStyle is called on it.
        Typeface fontAdjustedByApiDataComingAfterT = j.n(context.getResources().getConfiguration(), typeface);
        if (fontAdjustedByApiDataComingAfterT != null) {
            typeface = fontAdjustedByApiDataComingAfterT;
        }
        textPaint.setTypeface(typeface);
        // Styles the typeface lacks are emulated on the paint.
        int fakeStyle = (~typeface.getStyle()) & this.textStyle;
        // Example: textStyle 3 with a typeface style of 1 gives ~1 & 3 = 2, so fake bold is off
        // and the text is skewed by -0.25.
        textPaint.setFakeBoldText((fakeStyle & 1) != 0);
        textPaint.setTextSkewX((fakeStyle & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
