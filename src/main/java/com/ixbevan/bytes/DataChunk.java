/*
 * Pairs a byte array with an index, both starting unset as null and -1.
 */
package com.ixbevan.bytes;

class DataChunk {
	public byte[] data = null;
	public int index = -1;

	public DataChunk() {
	}
}
