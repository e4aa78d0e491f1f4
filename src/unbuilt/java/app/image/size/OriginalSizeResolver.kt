/*
 * Resolves every request to Size.ORIGINAL; equality compares that same size, so all instances are
 * equal and share a hash code.
 */
package app.image.size

/** A [SizeResolver] that always returns [Size.ORIGINAL]. */
class OriginalSizeResolver : SizeResolver {

    val size = Size.ORIGINAL

    override suspend fun getSize() = size

    override fun equals(other: Any?) = this === other ||
        other is OriginalSizeResolver && size == other.size

    override fun hashCode() = size.hashCode()
}
