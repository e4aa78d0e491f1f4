/*
 * Wraps another font callback so that a delivered typeface is first applied to the stored paint
 * through TextAppearance.applyToPaint and only then forwarded. Failures pass straight to the
 * delegate with the same reason. TextAppearance.updateMeasureState creates one when the font still
 * has to be fetched.
 */
package textappearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintUpdatingCallback extends j2.c_2 {
    public final Context context;
    public final j2.c_2 delegate;
    public final TextAppearance appearance;
    public final TextPaint paint;

    public PaintUpdatingCallback(TextAppearance appearance, Context context, TextPaint paint, j2.c_2 delegate) {
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override // j2.c_2
    public final void o(int reason) {
        this.delegate.o(reason);
    }

    @Override // j2.c_2
    public final void p(Typeface typeface, boolean fontResolvedSynchronously) {
        this.appearance.applyToPaint(this.context, this.paint, typeface);
        this.delegate.p(typeface, fontResolvedSynchronously);
    }
}
