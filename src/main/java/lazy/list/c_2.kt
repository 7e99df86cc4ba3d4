package lazy.list

/**
 * Layout information without any items.
 */
private object c_2 : u_2 {
    /**
     * Always reports zero items and an empty item list.
     */
    private val itemsCount: Int = 0
    private val items: List<n_2> = emptyList()
    private val size = h2.p_2.b.a()
    private val orientation = v.q_2.Vertical

    override fun a(): Int = itemsCount

    override fun b(): List<n_2> = items
}
