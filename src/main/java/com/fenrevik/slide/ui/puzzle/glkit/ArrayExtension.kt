/*
 * Packs primitive arrays into direct, native-ordered NIO buffers rewound to position 0 for GL
 * reads, and concatenates lists of arrays into one array.
 */
package com.fenrevik.slide.ui.puzzle.glkit

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

fun FloatArray.asFloatBuffer(): FloatBuffer {
    val buffer = ByteBuffer.allocateDirect(size * 4)
    buffer.order(ByteOrder.nativeOrder())

    return buffer.asFloatBuffer().apply {
        put(this@asFloatBuffer)
        // Rewinding after put is required, otherwise a reader starts at the end and sees nothing.
        position(0)
    }
}

fun ShortArray.asShortBuffer(): ShortBuffer {
    val buffer = ByteBuffer.allocateDirect(size * 2)
    buffer.order(ByteOrder.nativeOrder())

    return buffer.asShortBuffer().apply {
        put(this@asShortBuffer)
        position(0)
    }
}


fun List<FloatArray>.flatten() = map { it.asList() }.flatten().toFloatArray()
fun List<ShortArray>.flattenShorts() = map { it.asList() }.flatten().toShortArray()
