/*
 * Gives a fragment a wrapped context and injects a dependency into its Tutorial.TutorialFragment
 * subclass once. ensureInitialized builds the j wrapper from super.p() on first need; C and D both
 * call it and then inject, and the injected flag lets only the first of them assign. p() returns
 * the wrapper, and J returns an inflater cloned into a j context. e() creates the f_2 component
 * manager lazily with double-checked locking and returns its e().
 */
package com.melnerio.ui;

import D7.f_2;
import D7.j;

import I8.h_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.k0_2;

import r0.Fragment;

public abstract class HiltBaseFragment extends Fragment implements F7.b_2 {
    public j componentContext;
    /**
     * Set together with componentContext; p() consults it when super.p() is null.
     */
    public boolean parentAttached;

    public final void ensureInitialized() {
        // A non-null componentContext means both fields are already set, so this runs once.
        if (componentContext == null) {
            componentContext =
                    new j(
                            super.p(), this);
            parentAttached = android.support.v4.media.session.a_2.n(super.p());
        }
    }

    @Override
    public final void C(Activity activity) {
        U = true;
        j contextWrapper = componentContext;
        // The condition holds when there is no wrapper yet, or when f_2.b of the wrapper is this
        // same activity.
        t2.d_2.b(
                contextWrapper == null
                        || f_2.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureInitialized();
        if (!injected) {
            injected = true;
            // Requires this instance to be a Tutorial.TutorialFragment and the component to be an
            // app.di.SubComponentImpl; otherwise the casts throw ClassCastException.
            ComponentHolder componentHolder = (ComponentHolder) e();
            Tutorial.TutorialFragment fragment = (Tutorial.TutorialFragment) this;
            fragment.injectedDependency = ((app.di.SubComponentImpl) componentHolder).appModule.dependency();
        }
    }

    @Override
    public final void D(Context context) {
        super.D(context);
        ensureInitialized();
        if (!injected) {
            injected = true;
            ComponentHolder componentHolder = (ComponentHolder) e();
            Tutorial.TutorialFragment fragment = (Tutorial.TutorialFragment) this;
            fragment.injectedDependency = ((app.di.SubComponentImpl) componentHolder).appModule.dependency();

        }
    }

    @Override
    public final LayoutInflater J(Bundle savedInstanceState) {
        LayoutInflater inflater = super.J(savedInstanceState);
        return inflater.cloneInContext(
                new j(inflater, this));
    }

    @Override
    public final Context p() {
        // Returns null only while super.p() is null and parentAttached is false; otherwise callers
        // always get the wrapper.
        if (super.p() == null && !parentAttached) {
            return null;
        }
        ensureInitialized();
        return componentContext;
    }

    @Override
    public final k0_2 j() {
        return h_2.n(this, super.j());
    }

    /**
     * Volatile so that a thread skipping the lock sees a fully constructed manager.
     */
    public volatile f_2 componentManager;

    public final Object componentLock = new Object();

    
    @Override
    public final Object e() {
        if (componentManager == null) {
            // The second null check inside the lock stops two racing threads from each creating an
            // f_2.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new f_2(this);
                }
            }
        }
        return componentManager.e();
    }

    /**
     * Shared by C and D so that injection happens once, whichever runs first.
     */
    public boolean injected = false;
}
