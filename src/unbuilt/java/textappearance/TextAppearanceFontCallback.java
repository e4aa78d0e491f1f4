/*
 * Callback that fetchFontAsync hands to o_2.c. It updates the TextAppearance before notifying the
 * wrapped callback.
 */
package textappearance;

import android.graphics.Typeface;

public final class TextAppearanceFontCallback extends L.b_2 {
    public final j2.c_2 delegate;
    public final TextAppearance appearance;

    public TextAppearanceFontCallback(TextAppearance appearance, j2.c_2 fontCallback) {
        this.appearance = appearance;
        this.delegate = fontCallback;
    }

    @Override // L.b_2
    public final void j(int result) {
        // The font is marked resolved on failure too, so getFont later returns the fallback
        // without retrying.
        this.appearance.fontResolved = true;
        this.delegate.o(result);
    }

    @Override // L.b_2
    public final void k(Typeface font) {
        TextAppearance appearance = this.appearance;
        // typeface is set before fontResolved, so getFont sees the new font, and the wrapped
        // callback receives false.
        appearance.typeface = Typeface.create(font, appearance.textStyle);
        this.appearance.fontResolved = true;
        j2.c_2 delegate = this.delegate;
        TextAppearance textAppearance = this.appearance;
        delegate.p(textAppearance.typeface, false);
    }
}
