package persistent.trie

import java.util.NoSuchElementException

/**
 * An [Iterator] over the leaf buffers of a trie.
 */
internal class TrieIterator<out E>(
    root: Array<Any?>,
    index: Int,
    size: Int,
    height: Int
) : AbstractTrieIterator<E>(index, size) {

    private var depth = height

    /**
     * `path` has one element for each level in the tree.
     *
     * `path[0]` holds the root.
     * `path[1]` holds one of the root's subtries, and so on.
     *
     * The last element `path[height - 1]` holds the leaf node.
     */
    private var path = arrayOfNulls<Any?>(height)

    /**
     * True when the iterator's position is at the end of the tree. When `atEnd = true`, [index]
     * equals [size].
     */
    private var atEnd = index == size

    init {
        path[0] = root
        // At the end, index equals size and points past the last element, so the path is built for
        // index - 1. previous() can then read that leaf without moving the path.
        fillPath(index - if (atEnd) 1 else 0, 1)
    }

    private fun currentValue(): E {
        val i = index and 0x1f
        @Suppress("UNCHECKED_CAST") val leaf = path[depth - 1] as Array<E>
        return leaf[i]
    }

    /**
     * Fills [path] from [level] down to the leaf with the nodes leading to [index].
     * @param index index to set the iterator to
     * @param level level to start filling at from
     */
    private fun fillPath(index: Int, level: Int) {
        // Each level takes five index bits. With depth 3, filling from level 1 picks the root's
        // child at shift 10 and the leaf at shift 5.
        var shift = (depth - level) * 5
        for (i in level until depth) {
            @Suppress("UNCHECKED_CAST") val nodeBuffer = path[i - 1] as Array<Any?>
            val node = nodeBuffer[indexAtShift(index, shift)]
            path[i] = node
            shift -= 5
        }
    }

    /**
     * Refills the levels of [path] whose node changed after [index] moved by one.
     * @param level the index segment value (0 going forward, 31 going backward) that marks a
     * level which wrapped into a new node
     */
    private fun shiftPath(level: Int) {
        var levelsToGoUp = 0
        // Counts low segments equal to level, each a level that crossed a node edge. Going forward
        // to 1024, two segments are 0, so the leaf and its parent are refilled.
        while (indexAtShift(index, levelsToGoUp) == level) {
            levelsToGoUp += 5
        }

        if (levelsToGoUp > 0) {
            val i = depth - 1 - levelsToGoUp / 5
            fillPath(index, i + 1)
        }
    }

    /**
     * Resets this iterator.
     *
     * @param buffer the trie's root buffer
     * @param index the starting index of this iterator
     * @param size the size of this iterator
     * @param height the height of the trie
     */
    fun reset(buffer: Array<Any?>, index: Int, size: Int, height: Int) {
        this.index = index
        this.size = size
        this.depth = height

        if (path.size < height) {
            this.path = arrayOfNulls(height)
        }
        path[0] = buffer
        this.atEnd = index == size
        fillPath(index - if (atEnd) 1 else 0, 1)
    }

    override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()
        val value = currentValue()
        index++

        if (index == size) {
            atEnd = true
        } else {
            shiftPath(0)
        }

        return value
    }

    override fun previous() = if (hasPrevious()) {
        index--

        if (atEnd)
            atEnd = false
        else
            shiftPath(31)

        currentValue()
    } else {
        throw NoSuchElementException()
    }
}
