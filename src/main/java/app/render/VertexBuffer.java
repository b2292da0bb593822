/*
 * Stores short values in a direct, native-order buffer of 2 bytes each, rewound to position 0;
 * count is the number of shorts, not vertices.
 */
package app.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class VertexBuffer
{
	public int count;
	public ShortBuffer buffer;
	
	public VertexBuffer(final short[] data) {
		this.count = data.length;
		(this.buffer = ByteBuffer.allocateDirect(2 * data.length).order(ByteOrder.nativeOrder()).asShortBuffer()).put(data);
		((Buffer) this.buffer).position(0);
	}
}
