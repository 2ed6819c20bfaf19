/*
 * Collects AMR file utilities: native entry points in the audio-tool library for noise processing,
 * NB-to-WB conversion, type checks, splitting and joining, plus pure-Java joining and splitting.
 * The Java join checks each input's magic bytes and copies the rest under one header chosen from
 * the first recognized file. The Java split takes an AmrParser that has already run readFile, then
 * copies frame ranges out of the parsed file using its offset and length arrays. AMR_NB_HEADER and
 * AMR_WB_HEADER drive both the header checks and the header writes. A MediaCodec transcoder and a
 * WAV header builder sit alongside as private helpers.
 */
package com.torlaria.android.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.torlaria.android.common.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AudioTool {

	static {
		System.loadLibrary("audio-tool");
	}

	public static native void webRtcNoiseProcess(String input, String output, int ver) throws IOException;

	public static native int convertAMRWBFileToAMRNBFile(String input, String output);

	public static native int isAMRFile(String path);

	public static native void splitAMRFiles(SplitFileInfo[] splitFileInfos, String inputPath) throws IOException;

	public static native void joinAMRFiles(String[] input, String output) throws IOException, JoinFileFailureException;
	
	/**
	 * AMR_NB and AMR_WB equal AmrParser's constants of the same names; NO_AMR marks that
	 * joinAMRFiles has not yet written a header.
	 */
	public static final int NO_AMR = -1;
	public static final int AMR_NB = 1;
	public static final int AMR_WB = 2;
	
	
	/**
	 * The two headers share their first five bytes and differ at byte 5, which lets isAMRNBHeader
	 * and isAMRWBHeader share one buffer and one read position.
	 */
	public static final byte[] AMR_NB_HEADER = {0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};
	public static final byte[] AMR_WB_HEADER = {0x23, 0x21, 0x41, 0x4D, 0x52, 0X2D, 0X57, 0X42, 0X0A};

	/**
	 * 不使用so，合并多个AmrNb或者AmrWb文件, 在合并文件前端插入amr头
	 *
	 * @param files 待合并的文件列表
	 * @param fileC 合并完的文件
	 * @throws FileNotFoundException
	 * @throws JoinFileFailureException
	 */
	public static void joinAMRFiles(List<File> files, File fileC) throws FileNotFoundException, JoinFileFailureException {
		// A list that Utils.isCollectionEmpty judges empty returns before the output file is
		// created.
		if (Utils.isCollectionEmpty(files)) {
			return;
		}
		BufferedInputStream in = null;
		// Because the output is opened outside the try, a FileNotFoundException propagates as is
		// instead of being wrapped and does not trigger the delete below.
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fileC));
		try {
			byte[] buf = new byte[8192];
			// Sized for the longer WB header: the NB check fills indexes 0 to 5 and the WB check
			// fills 6 to 8.
			byte[] header = new byte[AMR_WB_HEADER.length];
			int amrType = NO_AMR;

			for (File file : files) {
				in = new BufferedInputStream(new FileInputStream(file));
				// The NB check consumes 6 bytes, and only when it fails does the WB check read 3
				// more, so an NB file is copied from byte 6 and a WB file from byte 9.
				if (isAMRNBHeader(header, in)) {
					// The first recognized file decides the single header written to the output; a
					// later file of the other type aborts the join with different formats.
					if (amrType == NO_AMR) {
						writeAMRHeader(out, AMR_NB);
						amrType = AMR_NB;
					} else {
						if (amrType != AMR_NB) {
							throw new JoinFileFailureException("different formats");
						}
					}
				} else if (isAMRWBHeader(header, in)) {
					if (amrType == NO_AMR) {
						writeAMRHeader(out, AMR_WB);
						amrType = AMR_WB;
					} else {
						if (amrType != AMR_WB) {
							throw new JoinFileFailureException("different formats");
						}
					}
				}
				writeAMRPartToFile(buf, out, in);
				in.close();
				// The header buffer is zeroed so one file's leftover bytes cannot take part in the
				// next file's comparison; the copy buffer is cleared as well.
				Arrays.fill(buf, (byte) 0);
				Arrays.fill(header, (byte) 0);
			}
		} catch (IOException | JoinFileFailureException e) {
			// On any failure the partial output is deleted, and the error is rethrown as
			// JoinFileFailureException carrying the original message and cause.
			if (fileC.exists()) {
				fileC.delete();
			}
			throw new JoinFileFailureException(e.getMessage(), e.getCause());
		} finally {
			// The output is flushed and closed on every path, and the current input is closed
			// again, which covers a failure between opening it and closing it in the loop.
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}
	//判断文件头是AMR-NB还是AMR-WB
	private static boolean isAMRNBHeader(byte[] header, InputStream in) throws IOException {
		int read = in.read(header, 0, AMR_NB_HEADER.length);
		if (read == AMR_NB_HEADER.length) {
			for (int i = 0; i < AMR_NB_HEADER.length; i++) {
				if (AMR_NB_HEADER[i] != header[i]) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean isAMRWBHeader(byte[] header, InputStream in) throws IOException {
		// Reads the 3 following bytes into header[6..8] and compares all 9 bytes with
		// AMR_WB_HEADER, which depends on the NB check having already filled indexes 0 to 5.
		int read = in.read(header, AMR_NB_HEADER.length, AMR_WB_HEADER.length - AMR_NB_HEADER.length);
		if (read == AMR_WB_HEADER.length - AMR_NB_HEADER.length && Arrays.equals(AMR_WB_HEADER, header)) {
			return true;
		}
		return false;
	}
	
	/**
	 * IOException is rewrapped with only its cause, so the caller sees the message write header
	 * error.
	 */
	private static void writeAMRHeader(OutputStream out, int type) throws JoinFileFailureException {
		try {
			out.write(type == AMR_NB ? AMR_NB_HEADER : AMR_WB_HEADER);
		} catch (IOException e) {
			throw new JoinFileFailureException("write header error", e.getCause());
		}
	}

	/**
	 * Copies the remaining stream in buffer-sized chunks until end of stream; bytes consumed by
	 * the header checks are not copied.
	 */
	private static void writeAMRPartToFile(byte[] buf, OutputStream out, InputStream in) throws IOException {
		int bytesRead;
		while ((bytesRead = in.read(buf)) != -1) {
			out.write(buf, 0, bytesRead);
		}
	}

	/**
	 * Split amr file into small file
	 * @param parser The class to parse AMR file
	 * @param outputFileMsMap Maps each output file path to the end time of that file(unit: millisecond)
	 */
	public static void splitAMRFiles(AmrParser parser, Map<String,Long> outputFileMsMap) throws IOException{
		// The map's iteration order sets the order of the pieces, and each piece runs from the
		// previous entry's end frame to this one's. At 50 frames per second, 1250 ms gives 1.25 *
		// 50 + 0.5 = 63 after truncation, which rounds to the nearest frame.
		int startFrame = 0;
		int endFrame = 0;
		int numFrames = 0;

		for (Map.Entry<String,Long> entry : outputFileMsMap.entrySet()) {
			endFrame = (int) ((entry.getValue() / 1000f) * parser.getFramesPerSecond() + 0.5f);
			// End times past the file are clamped to the frame count; once a piece would be empty
			// the loop stops, so later entries produce no file.
			if (endFrame > parser.getNumFrames()) {
				endFrame = parser.getNumFrames();
			}

			numFrames = endFrame - startFrame;
			if (numFrames == 0) {
				break;
			}
			File out = new File (entry.getKey());
			writeFile(out, parser, startFrame, numFrames);
			startFrame = endFrame;
		}
	}
	
	private static void writeFile(
	   File outputFile, AmrParser parser, int startFrame, int numFrames) throws IOException{

		// Each call reopens the parser's input file and writes a fresh header matching the parsed
		// type before the chosen frames.
		outputFile.createNewFile();
		InputStream in = new FileInputStream(parser.getInputFile());
		OutputStream out = new FileOutputStream(outputFile);
		byte [] header;
		if (parser.getFileType() == AmrParser.AMR_WB) {
			header = AMR_WB_HEADER;
		} else {
			header = AMR_NB_HEADER;
		}
		out.write(header, 0, header.length);
		
		int [] frameOffsets = parser.getFrameOffsets();
		int [] frameLens = parser.getFrameLens();
		
		// The copy buffer is sized to the largest frame in the range, so each frame fits in one
		// read.
		int maxFrameLen = 0;
		for (int i = 0; i < numFrames; i++) {
			if (frameLens[i + startFrame] > maxFrameLen) {
				maxFrameLen = frameLens[i + startFrame];
			}
		}
		
		byte [] frame = new byte[maxFrameLen];
		// pos counts bytes consumed from the input, and frameOffsets are absolute positions, so
		// the gap is skipped before each frame; the first raw NB frame, at offset 6, skips the 6
		// header bytes.
		int pos = 0;
		
		for (int i = 0; i < numFrames; i++) {
			int offset = frameOffsets[i + startFrame] - pos;
			int len = frameLens[i + startFrame];
			if (offset >= 0) {
				if (offset > 0) {
					in.skip(offset);
					pos += offset;
				}
				in.read(frame, 0, len);
				out.write(frame, 0, len);
				pos += len; 
			}
		}
		
		in.close();
		out.close();
	}

	/**
	 * Use {@link MediaExtractor} and {@link MediaCodec} to decode the first track
	 * of the input file, starting at 4 seconds, and re-encode it with the given format.
	 * 输出文件使用AMR-WB文件头
	 * @param in
	 * @param out
	 * @param format
	 */
	private static void covertFormat (File in, File out, MediaFormat format) {

		MediaExtractor mediaExtractor = null;
		MediaCodec mediaDecode = null;
		MediaCodec mediaEncode = null;
		try {
			mediaExtractor = new MediaExtractor();
			mediaExtractor.setDataSource(in.getAbsolutePath());
			mediaExtractor.selectTrack(0);
			// MediaExtractor seeks in microseconds, so 4000000 is 4 s, moved to the closest sync
			// sample; decoding starts there.
			mediaExtractor.seekTo(4000000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

			MediaFormat sourceFormat = mediaExtractor.getTrackFormat(0);
			sourceFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
			sourceFormat.getLong(MediaFormat.KEY_DURATION);

			mediaDecode = MediaCodec.createDecoderByType(sourceFormat.getString(MediaFormat.KEY_MIME));
			mediaDecode.configure(sourceFormat, null, null, 0);
			mediaDecode.start();

			mediaEncode = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
			mediaEncode.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			mediaEncode.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If either codec was not created, nothing is written and the method returns.
		if (mediaDecode == null || mediaEncode == null) {
			return;
		}

		ByteBuffer[] decodeBuffers = mediaDecode.getInputBuffers();
		ByteBuffer[] decodeOutputBuffers = mediaDecode.getOutputBuffers();
		MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();

		ByteBuffer[] encodeBuffers = mediaEncode.getInputBuffers();
		ByteBuffer[] encodeOutputBuffers = mediaEncode.getOutputBuffers();
		MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();

		BufferedOutputStream outputStream = null;
		try {
			outputStream = new BufferedOutputStream(new FileOutputStream(out));
			// The output starts with the AMR-WB magic bytes, followed by raw encoder output with
			// no further framing.
			outputStream.write(AMR_WB_HEADER);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e){
			e.printStackTrace();
			try {
				outputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return;
		}

		while (true) {

			// Waits without limit (-1) for a decoder input slot, then queues one extractor sample
			// per pass with presentation time 0.
			int inIndex = mediaDecode.dequeueInputBuffer(-1);
			if (inIndex >= 0) {
				ByteBuffer buffer = decodeBuffers[inIndex];
				int sampleSize = mediaExtractor.readSampleData(buffer, 0);
				// A negative sample size means the extractor has no more data. Both codecs are
				// stopped and released, the output is closed and the extractor released before
				// returning.
				if (sampleSize < 0) {
					mediaDecode.stop();
					mediaDecode.release();

					mediaEncode.stop();
					mediaEncode.release();
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					mediaExtractor.release();
					return;
				} else {
					mediaDecode.queueInputBuffer(inIndex, 0, sampleSize, 0, 0);
					mediaExtractor.advance();
				}
			}

			// Decoder output is drained with a 1000 microsecond timeout; any negative index,
			// including try-again, ends draining for this pass.
			int outIndex = mediaDecode.dequeueOutputBuffer(decodeInfo, 1000);
			while (outIndex >= 0) {
				ByteBuffer outBuffer = decodeOutputBuffers[outIndex];
				// Each decoded chunk is copied out and pushed into a single encoder input buffer,
				// again waiting without limit for a free slot.
				byte[] outByteArray = new byte[decodeInfo.size];
				outBuffer.get(outByteArray);
				outBuffer.clear();

				int encodeInputIndex = mediaEncode.dequeueInputBuffer(-1);

				ByteBuffer encodeInputBuffer = encodeBuffers[encodeInputIndex];
				encodeInputBuffer.clear();
				encodeInputBuffer.limit(outByteArray.length);
				encodeInputBuffer.put(outByteArray);
				mediaEncode.queueInputBuffer(encodeInputIndex,0, outByteArray.length,
						0,0);

				// Encoder output ready at this moment is written straight to the file; outBitSize
				// and perPcmSize are both the reported size, so the whole payload from
				// encodeInfo.offset is copied.
				int encodeOutputIndex = mediaEncode.dequeueOutputBuffer(encodeInfo, 1000);
				while (encodeOutputIndex >= 0) {

					int outBitSize   = encodeInfo.size;
					int perPcmSize   = encodeInfo.size;

					ByteBuffer encodeOutBuffer = encodeOutputBuffers[encodeOutputIndex];
					encodeOutBuffer.position(encodeInfo.offset);
					encodeOutBuffer.limit(encodeInfo.offset + outBitSize);

					byte[] outData = new byte[perPcmSize];
					encodeOutBuffer.get(outData, 0, perPcmSize);
					encodeOutBuffer.position(encodeInfo.offset);

					try {
						outputStream.write(outData, 0 , outData.length);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Releasing each output buffer after copying returns it to the codec, so later
					// dequeue calls can hand it out again.
					mediaEncode.releaseOutputBuffer(encodeOutputIndex, false);
					encodeOutputIndex = mediaEncode.dequeueOutputBuffer(encodeInfo, 1000);
				}
				mediaDecode.releaseOutputBuffer(outIndex, false);
				outIndex = mediaDecode.dequeueOutputBuffer(decodeInfo, 1000);
			}
		}
	}

	/**
	 * Builds a 44-byte WAV header in which each multi-byte field is little-endian: a sample rate
	 * of 16000 (0x3E80) becomes 0x80, 0x3E, 0, 0 at bytes 24 to 27. BitsPerSample is fixed at 16.
	 */
	private static byte[] makeWaveFileHeader(
			long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate)
			throws IOException {
		byte[] header = new byte[44];

		header[0] = 'R'; // RIFF
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		header[4] = (byte) (totalDataLen & 0xff);  //file-size (equals file-size - 8)
		header[5] = (byte) ((totalDataLen >> 8) & 0xff);
		header[6] = (byte) ((totalDataLen >> 16) & 0xff);
		header[7] = (byte) ((totalDataLen >> 24) & 0xff);
		header[8] = 'W'; // Format = WAVE
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		header[12] = 'f'; // Subchunk1ID = 'fmt '
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		header[16] = 16;  // Subchunk1Size = 16 for PCM
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;
		header[20] = 1;   // AudioFormat = 1 for PCM
		header[21] = 0;
		header[22] = (byte) channels;  // NumChannels = 1 or 2
		header[23] = 0;
		header[24] = (byte) (longSampleRate & 0xff);   // SampleRate
		header[25] = (byte) ((longSampleRate >> 8) & 0xff);
		header[26] = (byte) ((longSampleRate >> 16) & 0xff);
		header[27] = (byte) ((longSampleRate >> 24) & 0xff);
		header[28] = (byte) (byteRate & 0xff);  // ByteRate
		header[29] = (byte) ((byteRate >> 8) & 0xff);
		header[30] = (byte) ((byteRate >> 16) & 0xff);
		header[31] = (byte) ((byteRate >> 24) & 0xff);
		header[32] = (byte) (2 * 16 / 8);  // BlockAlign = NumChannels * (BitsPerSample/8)
		header[33] = 0;
		header[34] = 16; // BitsPerSample = 16
		header[35] = 0;

		header[36] = 'd'; // Subchunk2ID = 'data'
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';

		header[40] = (byte) (totalAudioLen & 0xff);  // Subchunk2Size
		header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
		header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
		header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

		return header;
	}
}
