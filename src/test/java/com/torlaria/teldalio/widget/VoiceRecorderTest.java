package com.torlaria.teldalio.widget;

import android.media.AudioRecord;

import com.torlaria.android.framework.AppContext;
import com.torlaria.android.media.AmrParser;
import com.torlaria.android.media.AudioTool;
import com.torlaria.android.media.SplitFileInfo;
import com.torlaria.teldalio.AppTestCase;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Voice messages and voice notes: recorded through VoiceRecorder's encoders, edited through AudioTool. */
public class VoiceRecorderTest extends AppTestCase {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    /** Records a 440 Hz tone of the given length from the microphone; returns the AMR file. */
    private File record(int format, int sampleRate, long ms) throws Exception {
        final short[] tone = new short[sampleRate];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / sampleRate));
        }
        final int[] bytes = {0};
        final int total = (int) (sampleRate * 2 * ms / 1000);
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                        if (bytes[0] >= total) {
                            return 0;
                        }
                        for (int i = 0; i < size / 2; i++, bytes[0] += 2) {
                            short s = tone[(bytes[0] / 2) % tone.length];
                            data[offset + 2 * i] = (byte) s;
                            data[offset + 2 * i + 1] = (byte) (s >> 8);
                        }
                        return size;
                    }
                };
            }
        });
        File file = mFolder.newFile(format + "-" + ms + ".amr");
        final VoiceRecorder recorder = new VoiceRecorder(format, file.getAbsolutePath());
        final long[] duration = {-1};
        recorder.setRecordLister(new VoiceRecorder.RecordLister() {
            @Override
            public void recordStart() {
            }

            @Override
            public void recordStop(long d) {
                duration[0] = d;
            }

            @Override
            public void recordError() {
            }
        });
        recorder.startRecord(AppContext.EXECUTOR_SERVICE);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                if (bytes[0] >= total) {
                    recorder.stop();
                }
                return duration[0] >= 0;
            }
        });
        assertEquals(ms, duration[0]);
        return file;
    }

    private static int frames(File file) throws Exception {
        AmrParser parser = new AmrParser();
        parser.readFile(file);
        return parser.getNumFrames();
    }

    @Test
    public void recordsAVoiceMessageThatAmrParserReadsBack() throws Exception {
        File file = record(VoiceRecorder.AMR_NB, VoiceRecorder.AMR_NB_SAMPLE_RATE, 1000);
        AmrParser parser = new AmrParser();
        parser.readFile(file);
        assertEquals(AmrParser.AMR_NB, parser.getFileType());
        assertEquals(50, parser.getNumFrames());
    }

    @Test
    public void aNoDataFrameIsOneByteAndTheFramesAfterItAreStillRead() throws Exception {
        // five 12.2 kbit/s frames of 32 bytes, with a no-data frame (type 15, header only) after the second
        ByteArrayOutputStream amr = new ByteArrayOutputStream();
        amr.write("#!AMR\n".getBytes("US-ASCII"));
        for (int i = 0; i < 5; i++) {
            if (i == 2) {
                amr.write(0x7C);
            }
            amr.write(0x3C);
            amr.write(new byte[31]);
        }
        File file = mFolder.newFile("silence.amr");
        FileOutputStream out = new FileOutputStream(file);
        out.write(amr.toByteArray());
        out.close();
        assertEquals(5, frames(file));
    }

    @Test
    public void joinsTwoRecordingsAndSplitsOneAtATimeMark() throws Exception {
        File first = record(VoiceRecorder.AMR_NB, VoiceRecorder.AMR_NB_SAMPLE_RATE, 1000);
        File second = record(VoiceRecorder.AMR_NB, VoiceRecorder.AMR_NB_SAMPLE_RATE, 600);
        File joined = new File(mFolder.getRoot(), "joined.amr");
        AudioTool.joinAMRFiles(new String[]{first.getAbsolutePath(), second.getAbsolutePath()}, joined.getAbsolutePath());
        assertEquals(80, frames(joined));

        File head = new File(mFolder.getRoot(), "head.amr");
        File tail = new File(mFolder.getRoot(), "tail.amr");
        AudioTool.splitAMRFiles(new SplitFileInfo[]{new SplitFileInfo(head.getAbsolutePath(), 400),
                new SplitFileInfo(tail.getAbsolutePath(), 1600)}, joined.getAbsolutePath());
        assertEquals(20, frames(head));
        assertEquals(60, frames(tail));
    }

    @Test
    public void tellsAmrNbFromAmrWb() throws Exception {
        File nb = record(VoiceRecorder.AMR_NB, VoiceRecorder.AMR_NB_SAMPLE_RATE, 200);
        File wb = record(VoiceRecorder.AMR_WB, VoiceRecorder.AMR_WB_SAMPLE_RATE, 200);
        File text = mFolder.newFile("note.txt");
        FileWriter writer = new FileWriter(text);
        writer.write("not a recording");
        writer.close();
        assertEquals(AudioTool.AMR_NB, AudioTool.isAMRFile(nb.getAbsolutePath()));
        assertEquals(AudioTool.AMR_WB, AudioTool.isAMRFile(wb.getAbsolutePath()));
        assertEquals(AudioTool.NO_AMR, AudioTool.isAMRFile(text.getAbsolutePath()));
        assertTrue(frames(wb) > 0);
    }
}
