/*
 * Copies texture coordinates into a direct, native-order float buffer, 4 bytes per value, rewound
 * to position 0 for OpenGL; count is the number of floats.
 */
package app.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TexCoordBuffer
{
    public int count;
    public FloatBuffer buffer;
    
    public TexCoordBuffer(final float[] data) {
        this.count = data.length;
        (this.buffer = ByteBuffer.allocateDirect(4 * data.length).order(ByteOrder.nativeOrder()).asFloatBuffer()).put(data);
        ((Buffer) this.buffer).position(0);
    }
}
