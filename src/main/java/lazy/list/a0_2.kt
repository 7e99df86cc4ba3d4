package lazy.list

import l1.a1_2

/**
 * An item of a lazy list together with the placeables it places.
 */
internal class a0_2(
    private val offset: Int,
    override val index: Int,
    private val key: Any?,
    private val size: Int,
    val spacing: Int,
    private val minMainAxisOffset: Int,
    private val maxMainAxisOffset: Int,
    private val hasAnimations: Boolean,
    private val items: List<z_2>,
    private val offsetAnimator: o_2,
    private val placementOffset: Long
) : n_2
{
    // Stops at the first placeable with animation specs; false when there are no placeables.
    val hasAnimationSpecs: Boolean = run {
        var hasSpecs = false
        repeat(placeablesCount()) { i ->
            if (getAnimationSpecs(i) != null) {
                hasSpecs = true
                return@run hasSpecs
            }
        }
        hasSpecs
    }

    // placeItems makes the same hasAnimations choice when it places each item.
    private fun mainAxisSizeOf(placeable: a1_2): Int = if (hasAnimations) placeable.Q0() else placeable.V0()

    fun getAnimationSpecs(i: Int): t.e0_2<h2.l_2>? {
        val o = items[i].b()
        // Type arguments are erased, so only the raw e0_2 type is checked here.
        return if (o is t.e0_2<*>) {
            o as t.e0_2<h2.l_2>
        } else {
            null
        }
    }

    override fun c(): Any? = key

    fun getMainAxisSize(i: Int): Int = mainAxisSizeOf(items[i].c())

    override fun f(): Int = offset

    fun getOffset(i: Int): Long = items[i].a()

    fun placeablesCount(): Int = items.size

    override fun i(): Int = size

    fun placeItems(scope: a1_2.a_2) {
        repeat(placeablesCount()) { i ->
            val placeable = items[i].c()
            // Example: minMainAxisOffset 100 and a main axis size of 40 give 60.
            val crossAxisSize = minMainAxisOffset - mainAxisSizeOf(placeable)
            val maxOffset = maxMainAxisOffset
            // Items with animation specs take their offset from offsetAnimator; the rest use their
            // stored offset.
            val minOffset = getAnimationSpecs(i)?.let {
                offsetAnimator.b(c(), i, crossAxisSize, maxOffset, getOffset(i))
            } ?: getOffset(i)

            // Both branches add placementOffset to each component, e.g. (10, 20) plus (0, 5) gives
            // (10, 25).
            if (hasAnimations) {
                scope.z(
                    placeable,
                    h2.m_2.a(
                        h2.l_2.j(minOffset) + h2.l_2.j(placementOffset),
                        h2.l_2.k(minOffset) + h2.l_2.k(placementOffset)
                    )
                )
            } else {
                scope.v(
                    placeable,
                    h2.m_2.a(
                        h2.l_2.j(minOffset) + h2.l_2.j(placementOffset),
                        h2.l_2.k(minOffset) + h2.l_2.k(placementOffset)
                    )
                )
            }
        }
    }
}
