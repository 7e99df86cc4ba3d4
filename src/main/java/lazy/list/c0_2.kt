package lazy.list

internal class c0_2 : b0_2 {
    private val _intervals = z.x_2<m_2>()
    /**
     * Exposes the mutable intervals through a read-only type.
     */
    val intervals: z.e_2<m_2> = _intervals
    private var _stickyHeaderIndices: List<Int>? = null
    /**
     * Gives an empty list while no sticky header indices are set.
     */
    val stickyHeaderIndices: List<Int>
        get() = _stickyHeaderIndices ?: emptyList()

    override fun a(
        count: Int,
        key: ((index: Int) -> Any)?,
        contentType: (index: Int) -> Any?,
        itemContent: (g_2, Int, g0.j_2, Int) -> Unit
    ) {
        _intervals.b(count, m_2(key, contentType, itemContent))
    }
}
