package app.order

class ComparableOrder(val order: Int) : Comparator<Any> {

    override fun compare(oa: Any, ob: Any): Int {
        return when (order) {
            0 -> {
                // Natural order: use Comparable<T>
                (oa as Comparable<Any>).compareTo(ob)
            }
            else -> {
                // Reverse order: reverse oa and ob before comparing
                (ob as Comparable<Any>).compareTo(oa)
            }
        }
    }

    /**
     * Any order other than 0 counts as reverse, so reversed() of such an instance yields
     * naturalOrder.
     */
    override fun reversed(): Comparator<Any> = when (order) {
        0 -> reverseOrder
        else -> naturalOrder
    }

    companion object {
        // The two shared instances
        val naturalOrder = ComparableOrder(0)
        val reverseOrder = ComparableOrder(1)
    }
}
