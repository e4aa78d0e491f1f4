/*
 * Relays font-load outcomes to the j4.b_2 held in appearance.r. On o it offers the typeface
 * captured at construction, and on p it offers the delivered one; when target.j returns true, it
 * calls target.h(false). Setting the public cancelled flag makes both callbacks do nothing.
 */
package textappearance;

import android.graphics.Typeface;

import com.google.gson.internal.e_2;

public final class FontLoadCallback extends j2.c_2 {
    public boolean cancelled;
    public final e_2 appearance;
    public final Typeface typeface;

    public FontLoadCallback(e_2 appearance, Typeface originalFont) {
        this.typeface = originalFont;
        this.appearance = appearance;
    }

    @Override // j2.c_2
    public final void o(int reason) {
        if (!this.cancelled) {
            j4.b_2 target = (j4.b_2) this.appearance.r;
            if (target.j(this.typeface)) {
                target.h(false);
            }
        }
    }

    @Override // j2.c_2
    public final void p(Typeface typeface, boolean fontResolvedSynchronously) {
        if (!this.cancelled) {
            j4.b_2 target = (j4.b_2) this.appearance.r;
            if (target.j(typeface)) {
                target.h(false);
            }
        }
    }
}
