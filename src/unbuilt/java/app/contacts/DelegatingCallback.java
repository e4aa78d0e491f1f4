/*
 * Single-method callback whose kind, fixed at construction, decides both how target is cast and
 * what invoke does with its argument. Every branch returns Unit.
 */
package app.contacts;

import kotlin.Unit;

import java.io.IOException;

public final class DelegatingCallback implements A8.l_2 {

    public final Object target;

    public final int kind;

    public DelegatingCallback(int kind,Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object selectedDateList) {
        // Kinds 0 and 1 forward a w.g_2 argument to two AppDatabase methods. Any other kind
        // expects an IOException argument and an n1.f_2 target, and mismatched types throw
        // ClassCastException.
        switch (kind) {
            case 0:
                ((AppDatabase) this.target).fetchRelationship((w.g_2) selectedDateList);
                break;
            case 1:
                ((AppDatabase) this.target).fetchSecondRelationship((w.g_2) selectedDateList);
                break;
            default:
                // The failure itself is not inspected; only the error flag is set
                IOException error = (IOException) selectedDateList;
                ((n1.f_2) this.target).A = true;
                break;
        }
        return Unit.INSTANCE;
    }
}
