/*
 * Returns one value chosen by kind. Kinds 0, 4 and 5 return m6.a_2.e() or the Firebase
 * RemoteConfigManager or SessionManager instance. Kinds 1, 2, 3 and 6 return fields q, r, s and t
 * of source, and any other kind delegates to source's own get(). Every case except the default
 * passes the value to e_2.c before returning it.
 */
package factory;

import G7.c_2;

import O4.g_2;

import b6.b_2;

import c6.d_2;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import g1.i_2;

import u2.e_2;

public final class FactorySupplier implements c_2 {
    /**
     * Fixed at construction. source must be an i_2 for kinds 0 to 6 and an n8.a_2 for any other
     * kind, or get() throws ClassCastException.
     */
    public final int kind;
    public final Object source;

    @Override
    public final Object get() {
        switch (kind) {
            // The cast and getClass() on source run first, so a null or wrongly typed source
            // throws even though none of its fields is used.
            case 0: {
                ((i_2) this.source).getClass();
                m6.a_2 instance = m6.a_2.e();
                e_2.c(instance);
                return instance;
            }
            case 1: {
                g_2 provider = (g_2) ((i_2) this.source).q;
                e_2.c(provider);
                return provider;
            }
            case 2: {
                d_2 provider = (d_2) ((i_2) this.source).r;
                e_2.c(provider);
                return provider;
            }
            case 3: {
                b_2 application = (b_2) ((i_2) this.source).s;
                e_2.c(application);
                return application;
            }
            case 4: {
                ((i_2) this.source).getClass();
                RemoteConfigManager instance = RemoteConfigManager.getInstance();
                e_2.c(instance);
                return instance;
            }
            case 5: {
                ((i_2) this.source).getClass();
                SessionManager instance = SessionManager.getInstance();
                e_2.c(instance);
                return instance;
            }
            case 6: {
                b_2 application = (b_2) ((i_2) this.source).t;
                e_2.c(application);
                return application;
            }
            default:
                return ((n8.a_2) this.source).get();
        }
    }

    public FactorySupplier(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }
}
