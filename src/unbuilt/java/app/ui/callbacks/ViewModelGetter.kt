/*
 * Zero-argument function that calls one of three methods on viewModelStoreOwner, chosen by
 * operation code. Codes 1, 4, …, 28 call h(), codes 0, 3, …, 27 call j(), and any other code, e.g.
 * 2 or 30, calls a().
 */
package app.ui.callbacks

import kotlin.jvm.internal.Lambda

class ViewModelGetter(
    private val viewModelStoreOwner: d.k_2,
    private val operation:Int) :
    Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (operation) {
            1,4,7,10,13,16,19,22,25,28->{

                return viewModelStoreOwner.h()
            }
            0,3,6,9,12,15,18,21,24,27->{

                return viewModelStoreOwner.j()
            }
            else->{

                return viewModelStoreOwner.a()
            }

        }
    }

}
