package app.handlers

/**
 * Supplies the view-model factory, store or creation extras of [owner], chosen by [index].
 */
class DelegateGetter(
    val owner: d.k_2,
    val index: Int
) : () -> Any? {

    override fun invoke(): Any? {
        // Up to 28, the index modulo 3 picks the call: remainder 0 calls j(), 1 calls h(), 2 calls
        // a(); for example, 7 calls h(). Every other index, negatives included, calls a().
        return when (index) {
            0 -> owner.j()
            1 -> owner.h()
            2 -> owner.a()
            3 -> owner.j()
            4 -> owner.h()
            5 -> owner.a()
            6 -> owner.j()
            7 -> owner.h()
            8 -> owner.a()
            9 -> owner.j()
            10 -> owner.h()
            11 -> owner.a()
            12 -> owner.j()
            13 -> owner.h()
            14 -> owner.a()
            15 -> owner.j()
            16 -> owner.h()
            17 -> owner.a()
            18 -> owner.j()
            19 -> owner.h()
            20 -> owner.a()
            21 -> owner.j()
            22 -> owner.h()
            23 -> owner.a()
            24 -> owner.j()
            25 -> owner.h()
            26 -> owner.a()
            27 -> owner.j()
            28 -> owner.h()
            else -> owner.a()
        }
    }
}
