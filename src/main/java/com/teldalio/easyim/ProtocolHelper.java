/*
 * Reads, writes and sizes 32-bit varints in a ByteBuffer, moving the buffer's position as it goes.
 * Each byte carries seven bits, lowest group first, and every byte but the last has its high bit
 * set. computeRawVarint32Size predicts how many bytes writeRawVarint32 emits, and the methods
 * share no state.
 */
package com.teldalio.easyim;

import java.nio.ByteBuffer;

public class ProtocolHelper {

    /**
     * Returns 0 if the buffer runs out mid-value, which looks the same as an encoded 0; bytes
     * already read stay consumed. Example: 0xAC 0x02 gives 0x2C | (2 << 7) = 300.
     */
    public static int readRawVarint32(ByteBuffer data) {
        if (data.hasRemaining() == false) return 0;
        byte tmp = data.get();
        if (tmp >= 0) {
            return tmp;
        }
        int result = tmp & 0x7f;
        if (data.hasRemaining() == false) return 0;
        if ((tmp = data.get()) >= 0) {
            result |= tmp << 7;
        } else {
            result |= (tmp & 0x7f) << 7;
            if (data.hasRemaining() == false) return 0;
            if ((tmp = data.get()) >= 0) {
                result |= tmp << 14;
            } else {
                result |= (tmp & 0x7f) << 14;
                if (data.hasRemaining() == false) return 0;
                if ((tmp = data.get()) >= 0) {
                    result |= tmp << 21;
                } else {
                    result |= (tmp & 0x7f) << 21;
                    if (data.hasRemaining() == false) return 0;
                    // The fifth byte is taken without checking its high bit, and shifting by 28
                    // keeps only its low four bits in the int.
                    result |= (tmp = data.get()) << 28;
                }
            }
        }
        return result;
    }

    /**
     * Negative values always take five bytes because >>> shifts in zeros. Example: 300 writes
     * 0xAC, then 0x02.
     */
    public static void writeRawVarint32(ByteBuffer data, int value) {
        while (true) {
            if ((value & ~0x7F) == 0) {
                data.put((byte) value);
                return;
            } else {
                data.put((byte) ((value & 0x7F) | 0x80));
                value >>>= 7;
            }
        }
    }

    /**
     * Checks which 7-bit groups hold set bits; 300 fits in 14 bits, so it gives 2, and any
     * negative value gives 5.
     */
    public static int computeRawVarint32Size(final int value) {
        if ((value & (0xffffffff << 7)) == 0) return 1;
        if ((value & (0xffffffff << 14)) == 0) return 2;
        if ((value & (0xffffffff << 21)) == 0) return 3;
        if ((value & (0xffffffff << 28)) == 0) return 4;
        return 5;
    }
}
