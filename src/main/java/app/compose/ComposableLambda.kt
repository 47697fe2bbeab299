/*
 * Builds and reuses Compose runtime lambda wrappers. composableLambda keeps one instance per group
 * key in the composer's remembered slot, while createComposableLambda makes a standalone one.
 * Helpers derive shifted keys and compare recompose scopes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package app.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScope
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Shifts key left by three bits per unit of index's last decimal digit, plus one; e.g. keyShift(1,
 * 12) gives tag 2 and returns 1 shl 7 = 128.
 */
internal fun keyShift(key: Int, index: Int): Int {
    val tag: Int = index % 10
    return key shl (tag * 3 + 1)
}

internal fun keyLevel1(key: Int): Int = keyShift(1, key)

internal fun keyLevel2(key: Int): Int = keyShift(2, key)

/**
 * Create a remembered [ComposableLambda]
 *
 * @see ComposableLambda
 * @see createComposableLambda
 * @param block the implementation of the composable lambda
 */
inline fun composableLambda(
    composer: Composer,
    key: Int,
    tracked: Boolean,
    block: Any
): ComposableLambda {
    // Start and end must pair, since the remembered slot read next belongs to this group; the same
    // key then finds the same instance on recomposition.
    composer.startReplaceableGroup(key)
    val resolved = composer.rememberedValue()
    val result = if (resolved === Composer.Empty) {
        val value = ComposableLambdaImpl(key, tracked, block)
        composer.updateRememberedValue(value)
        value
    } else {
        @Suppress("UNCHECKED_CAST")
        resolved as ComposableLambdaImpl
    }
    // Runs on both paths, so a reused instance takes this call's block.
    result.update(block)
    composer.endReplaceableGroup()
    return result
}

/**
 * Create a composableLambda that is not remembered in a composition.
 */
fun createComposableLambda(
    key: Int,
    tracked: Boolean,
    block: Any
): ComposableLambda {
    val lambda = ComposableLambdaImpl(key, tracked, block)
    lambda.update(block)
    return lambda
}

/**
 * A null receiver counts as equivalent; otherwise both must be RecomposeScopeImpl, and then an
 * invalid receiver, the same scope or a shared anchor all match.
 */
internal fun RecomposeScope?.isEquivalent(other: RecomposeScope): Boolean {
    if (this != null) {
        if (this !is RecomposeScopeImpl || other !is RecomposeScopeImpl) return false
        return !valid || this == other || anchor == other.anchor
    }
    return true
}
