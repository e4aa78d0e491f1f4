package app.di;

import app.ui.callbacks.F0_2;
import app.ui.callbacks.T1_2;
import app.ui.callbacks.r1_2;
import app.ui.callbacks.v1_2;

/**
 * Abstract type that only combines the interfaces below and adds no members.
 */
public abstract class BaseScreen implements
		l7.e_2,
		app.ui.callbacks.o_2,
		app.ui.callbacks.I_2,
        F0_2,
		r1_2,
		v1_2,
		T1_2,
		com.melnerio.ui.ComponentHolder,
		contact.D_2,
		C7.b_2,
		F7.a_2
{
}
