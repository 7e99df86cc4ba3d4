package lazy.list

/**
 * Adds [count] items to the list.
 */
interface b0_2 {

    /**
     * All count items share this key, contentType and itemContent; key may be null.
     */
    fun a(
        count: Int,
        key: ((index: Int) -> Any)?,
        contentType: (index: Int) -> Any?,
        itemContent: (g_2, Int, g0.j_2, Int) -> Unit
    )

}
