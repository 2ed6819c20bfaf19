/*
 * Scans an AMR-NB, AMR-WB or 3GPP/MP4 container file and records the byte offset and length of
 * each frame that carries data, so AudioTool.splitAMRFiles can later copy frame ranges out of the
 * original file. readFile resets all state, checks the magic bytes at the start, and hands the
 * stream to parseAMR either directly or through parse3gpp's box walk. parseAMR calls parseAMRFrame
 * once per frame, and that call appends through addFrame. mOffset is advanced by each read or skip
 * request, so the recorded offsets are absolute positions in the file. An optional
 * ProgressListener is asked after each frame and can stop the scan.
 */
package com.torlaria.android.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AmrParser {

    /** Length of the file. */
    private int mFileLength;
    // 文件名
    private File mInputFile;
    /** Current read offset in the file. */
    private int mOffset;
    /** The number of frames in the file. */
    private int mNumFrames;
    /** Maximum number of frames/offsets we currently can store. */
    private int mMaxFrames;
    /** This is an array containing the file-based offsets of each frame. */
    private int[] mFrameOffsets;
    /** This is an array containing the length of each frame. */
    private int[] mFrameLens;
    /** Samples per sec of the file. */
    private int mSampleRate;
    /** 文件类型*/
    private int mFileType;

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getNumFrames() {
        return mNumFrames;
    }

    public File getInputFile() {
        return mInputFile;
    }

    public int getFileSizeBytes() {
        return mFileLength;
    }

    /**
     * Returns the live backing array, which may be longer than getNumFrames(); only the first
     * getNumFrames() entries are filled.
     */
    public int[] getFrameOffsets() {
        return mFrameOffsets;
    }

    public int[] getFrameLens() {
        return mFrameLens;
    }

    public int getFileType() {
        return mFileType;
    }

    /**
     * 每秒帧数
     */
    public int getFramesPerSecond() {
        // Each AMR frame covers 20 ms, so 1000 / 20 = 50. splitAMRFiles uses it to turn
        // milliseconds into frame indexes.
        return 50;
    }

    public int getChannels() {
        return 1;
    }

    /**
     * Codes stored in mFileType; they have the same values as AudioTool.AMR_NB and
     * AudioTool.AMR_WB.
     */
    public static final int AMR_NB = 1;
    public static final int AMR_WB = 2;

    /**
     * Must run before the getters return meaningful data; a file under 128 bytes is rejected with
     * IOException before the stream is opened.
     */
    public void readFile (File file) throws IOException {
        mInputFile = file;
        mNumFrames = 0;
        mMaxFrames = 64; // initial guess
        mFrameOffsets = new int[mMaxFrames];
        mFrameLens = new int[mMaxFrames];

        mFileLength = (int) file.length();
        mOffset = 0;
        if (mFileLength < 128) {
            throw new IOException("File too small to parse");
        }

        try (FileInputStream stream = new FileInputStream(file)) {
            byte [] buffer = new byte[12];

            // Six bytes are read first, enough for the AMR-NB magic; the checks below extend the
            // same buffer instead of rereading, so buffer indexes equal file offsets.
            stream.read(buffer, 0, 6);
            mOffset += 6;
            if (buffer[0] == 0x23 && buffer[1] == 0x21 && buffer[2] == 0x41 &&
                    buffer[3] == 0x4D && buffer[4] == 0x52 && buffer[5] == 0x0A) {
                // Raw AMR
                mSampleRate = 8000;
                mFileType = AMR_NB;
                parseAMR(stream, mFileLength - 6);
            }
            // Three more bytes fill indexes 6 to 8 so the nine-byte AMR-WB magic can be compared
            // whole; its first five bytes equal the NB ones and only byte 5 tells them apart.
            stream.read(buffer, 6, 3);
            mOffset += 3;
            if (buffer[0] == 0x23 && buffer[1] == 0x21 && buffer[2] == 0x41 &&
                    buffer[3] == 0x4D && buffer[4] == 0x52 && buffer[5] == 0x2D
                    && buffer[6] == 0x57 && buffer[7] == 0x42 && buffer[8] == 0x0A) {
                // Raw WB AMR
                mSampleRate = 16000;
                mFileType = AMR_WB;
                parseAMR(stream, mFileLength - 9);
            }
            // Bytes 9 to 11 complete a 12-byte window: bytes 0 to 3 hold the first box size, and
            // bytes 4 to 11 are compared with fixed bytes marking a 3GPP or MP4 file.
            stream.read(buffer, 9, 3);
            mOffset += 3;
            if (buffer[4] == 0x66 && buffer[5] == 0x74 && buffer[6] == 0x79 &&
                    buffer[7] == 0x70 && buffer[8] == 0x33 && buffer[9] == 0x67 &&
                    buffer[10] == 0x70 && buffer[11] == 0x34) {
                // This is a 3gpp or MP4 file ...

                // chunkSize 从0开始，到3结束
                int chunkSize =
                        ((0xff & buffer[0]) << 24) |
                                ((0xff & buffer[1]) << 16) |
                                ((0xff & buffer[2]) << 8) |
                                (0xff & buffer[3]);

                // The size is big-endian, so bytes 00 00 00 18 give 24; with 12 bytes already
                // read, 12 remain to skip before the next box.
                if (chunkSize >= 4 && chunkSize <= mFileLength - 8) {
                    // ok, skip to next chunk
                    stream.skip(chunkSize - 12);
                    mOffset += chunkSize - 12;
                }

                parse3gpp(stream, mFileLength - chunkSize);
            }
        }
    }

    // AMRNB 帧长(不含帧头)
    private static final int[] AMR_NB_BLOCK_SIZES = {
            12, 13, 15, 17,
            19, 20, 26, 31,
            5,  0,  0,  0,
            0,  0,  0,  0
    };

    // AMRWB 帧长(不含帧头)
    private static final int[] AMR_WB_BLOCK_SIZES = {
            17,     22,     32,     36,
            40,     46,     50,     58,
            60,     0,      0,      0,
            0,      0,      0,      0
    };

    /**
     * Consumes up to maxLen bytes frame by frame, summing what each parseAMRFrame call reports; a
     * frame that would overrun the limit reports the whole remainder, so len reaches maxLen and
     * the loop ends.
     */
    void parseAMR(InputStream stream, int maxLen) throws IOException {
        int len = 0;
        int ret = 0;

        while (len < maxLen) {
            ret = parseAMRFrame(stream, maxLen - len);
            len += ret;

            if (mProgressListener != null) {
                // Progress is the fraction of maxLen consumed; for example, 320 of 1600 bytes
                // gives 0.2.
                boolean keepGoing = mProgressListener.reportProgress((len * 1.0) / maxLen);
                if (!keepGoing) {
                    break;
                }
            }
        }
    }

    /**
     * offset is taken before the header byte advances mOffset, so addFrame stores the position of
     * the frame's own header.
     */
    int parseAMRFrame(InputStream stream, int maxLen) throws IOException {
        byte [] buffer = new byte[1];
        int offset = mOffset;

        stream.read(buffer, 0, 1);
        mOffset++;

        // 帧类型位于帧头的第3到6位
        int mode = ((0xff & buffer[0]) >> 3) & 0x0F;

        // Example: header byte 0x3C gives (0x3C >> 3) & 0x0F = 7, so an AMR-NB frame is 31 + 1 =
        // 32 bytes; modes whose table entry is 0 yield 1.
        int frameSize;
        if (mFileType == AMR_WB) {
            // AMRWB
            frameSize = AMR_WB_BLOCK_SIZES[mode] + 1;   // +1是加上帧头
        } else {
            frameSize = AMR_NB_BLOCK_SIZES[mode] + 1;   // +1是加上帧头
        }

        // A truncated last frame is not recorded; returning maxLen tells parseAMR the budget is
        // used up.
        if (frameSize > maxLen) {
            return maxLen;
        }
        // 无数据的帧只跳过帧头
        if (frameSize == 1) {
            return 1;
        }
        // read除掉帧头的剩余长度
        stream.read(new byte[frameSize - 1], 0, frameSize - 1);
        mOffset += frameSize - 1;

        addFrame(offset, frameSize);

        return frameSize;
    }

    /**
     * Doubles both arrays as soon as they fill, so after each call mNumFrames is below mMaxFrames
     * and the next write has room; 64 slots grow to 128, then to 256.
     */
    void addFrame(int offset, int bytesPerFrame) {
        mFrameOffsets[mNumFrames] = offset;
        mFrameLens[mNumFrames] = bytesPerFrame;
        mNumFrames++;

        // frames数组增长
        if (mNumFrames == mMaxFrames) {
            int[] newOffsets = new int[mMaxFrames * 2];
            int[] newLens = new int[mMaxFrames * 2];
            for (int i = 0; i < mNumFrames; i++) {
                newOffsets[i] = mFrameOffsets[i];
                newLens[i] = mFrameLens[i];
            }
            mFrameOffsets = newOffsets;
            mFrameLens = newLens;
            mMaxFrames *= 2;
        }
    }

    /**
     * Each call reads one 8-byte box header, a big-endian size followed by a four-byte type, with
     * maxLen as the bytes left. Fewer than 8 bytes, a size of zero or less, or a size past maxLen
     * ends the walk.
     */
    private void parse3gpp(InputStream stream, int maxLen) throws IOException {
        if (maxLen < 8) {
            return;
        }

        byte [] buffer = new byte[8];
        stream.read(buffer, 0, 8);
        mOffset += 8;

        int chunkSize = ((0xff & buffer[0]) << 24) |
                ((0xff & buffer[1]) << 16) |
                ((0xff & buffer[2]) << 8) |
                (0xff & buffer[3]);
        if (chunkSize > maxLen || chunkSize <= 0) {
            return;
        }

        // mdat
        if (buffer[4] == 0x6D &&
                buffer[5] == 0x64 &&
                buffer[6] == 0x61 &&
                buffer[7] == 0x74) {
            // The mdat payload is parsed as AMR-NB at 8000 Hz regardless of earlier detection,
            // using the box size minus its 8 header bytes.
            mSampleRate = 8000;
            mFileType = AMR_NB;
            parseAMR(stream, chunkSize - 8);
        } else {
            // ok, skip to next chunk
            stream.skip(chunkSize - 8);
            // Any other box is skipped whole and the walk recurses on what follows, one level
            // deeper per skipped box.
            mOffset += chunkSize - 8;
            parse3gpp(stream, maxLen - chunkSize);
        }

    }

    public interface ProgressListener {
        /**
         * Called periodically while parsing with the progress, from 0.0 to 1.0.
         * If it returns false, parsing stops.
         */
        boolean reportProgress(double fractionComplete);
    }

    private AmrParser.ProgressListener mProgressListener;

    /**
     * The listener persists across readFile calls; with null there are no reports and no early
     * stop.
     */
    public void setProgressListener(AmrParser.ProgressListener listener) {
        mProgressListener = listener;
    }
}
