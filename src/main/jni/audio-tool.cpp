// The "audio-tool" library behind AmrNbEncoder, AmrWbEncoder and AudioTool. Encoding and decoding
// are done by opencore-amr and vo-amrwbenc, noise suppression and resampling by webrtc-audio-processing.
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <opencore-amrnb/interf_enc.h>
#include <opencore-amrnb/interf_dec.h>
#include <opencore-amrwb/dec_if.h>
#include <vo-amrwbenc/enc_if.h>
#include <webrtc/modules/audio_processing/include/audio_processing.h>

enum { NO_AMR = -1, AMR_NB = 1, AMR_WB = 2 };
static const char NB_HEADER[] = "#!AMR\n";
static const char WB_HEADER[] = "#!AMR-WB\n";
// Frame payload bytes by the mode in bits 3-6 of the TOC byte (the TOC byte not counted).
static const int NB_SIZES[16] = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
static const int WB_SIZES[16] = {17, 23, 32, 36, 40, 46, 50, 58, 60, 5, 0, 0, 0, 0, 0, 0};
// Bit-rate modes used when a file is re-encoded: the ones VoiceRecorder records with.
static const int NB_MODE = 7, WB_MODE = 5;

static void throwNew(JNIEnv *env, const char *cls, const char *msg) {
    env->ThrowNew(env->FindClass(cls), msg);
}

static void writeHeader(FILE *f, int type) {
    if (type == AMR_WB) fwrite(WB_HEADER, 1, 9, f);
    else fwrite(NB_HEADER, 1, 6, f);
}

// Reads the file header; returns AMR_NB, AMR_WB or NO_AMR, leaving f at the first frame.
static int readHeader(FILE *f) {
    char h[9];
    if (fread(h, 1, 6, f) != 6) return NO_AMR;
    if (memcmp(h, NB_HEADER, 6) == 0) return AMR_NB;
    if (fread(h + 6, 1, 3, f) == 3 && memcmp(h, WB_HEADER, 9) == 0) return AMR_WB;
    return NO_AMR;
}

// Reads one 20 ms frame with its TOC byte into buf; returns its length, or 0 at the end of the file.
static int readFrame(FILE *f, int type, unsigned char *buf) {
    if (fread(buf, 1, 1, f) != 1) return 0;
    int len = (type == AMR_WB ? WB_SIZES : NB_SIZES)[(buf[0] >> 3) & 0x0F];
    return (int) fread(buf + 1, 1, len, f) == len ? len + 1 : 0;
}

// ---- encoders: one state per Java encoder object, from init to finish ----

struct Encoder {
    jweak obj;
    bool wb;
    FILE *out;
    int mode, dtx;
    void *codec;
    unsigned char pcm[640];
    int fill;
    Encoder *next;
};
static Encoder *sEncoders;
static pthread_mutex_t sLock = PTHREAD_MUTEX_INITIALIZER;

static Encoder *findEncoder(JNIEnv *env, jobject obj, bool unlink) {
    pthread_mutex_lock(&sLock);
    Encoder **p = &sEncoders;
    while (*p && !env->IsSameObject((*p)->obj, obj)) p = &(*p)->next;
    Encoder *e = *p;
    if (e && unlink) *p = e->next;
    pthread_mutex_unlock(&sLock);
    return e;
}

static void closeEncoder(JNIEnv *env, Encoder *e) {
    if (e->codec) {
        if (e->wb) E_IF_exit(e->codec);
        else Encoder_Interface_exit(e->codec);
    }
    if (e->out) fclose(e->out);
    env->DeleteWeakGlobalRef(e->obj);
    delete e;
}

static void encInit(JNIEnv *env, jobject obj, jstring outFile, jint mode, jboolean hasHeader, bool wb) {
    Encoder *old = findEncoder(env, obj, true);
    if (old) closeEncoder(env, old);
    Encoder *e = new Encoder();
    e->obj = env->NewWeakGlobalRef(obj);
    e->wb = wb;
    // NB codes 8 (DTX) and 9 (NOT_USED) are no bit-rates: they encode at 12.2k with DTX on.
    e->dtx = !wb && mode >= 8;
    e->mode = e->dtx ? 7 : mode;
    const char *path = env->GetStringUTFChars(outFile, NULL);
    e->out = fopen(path, "wb");
    env->ReleaseStringUTFChars(outFile, path);
    if (e->out && hasHeader) writeHeader(e->out, wb ? AMR_WB : AMR_NB);
    pthread_mutex_lock(&sLock);
    e->next = sEncoders;
    sEncoders = e;
    pthread_mutex_unlock(&sLock);
}

// Creates the codec; returns 0, or -1 when init could not open the output file.
static jint encPrepare(JNIEnv *env, jobject obj) {
    Encoder *e = findEncoder(env, obj, false);
    if (!e || !e->out) return -1;
    if (!e->codec) e->codec = e->wb ? E_IF_init() : Encoder_Interface_init(e->dtx);
    return 0;
}

// Encodes each whole 20 ms frame of 16-bit LE mono PCM and keeps the rest for the next call.
// Returns the bytes written, or -1 before prepare.
static jint encEncode(JNIEnv *env, jobject obj, jbyteArray data) {
    Encoder *e = findEncoder(env, obj, false);
    if (!e || !e->codec) return -1;
    int frameBytes = e->wb ? 640 : 320, written = 0;
    jsize len = env->GetArrayLength(data);
    jbyte *bytes = env->GetByteArrayElements(data, NULL);
    for (jsize i = 0; i < len;) {
        int n = frameBytes - e->fill < len - i ? frameBytes - e->fill : len - i;
        memcpy(e->pcm + e->fill, bytes + i, n);
        e->fill += n;
        i += n;
        if (e->fill < frameBytes) break;
        short speech[320];
        for (int k = 0; k < frameBytes / 2; k++) speech[k] = (short) (e->pcm[2 * k] | e->pcm[2 * k + 1] << 8);
        unsigned char out[64];
        int size = e->wb ? E_IF_encode(e->codec, e->mode, speech, out, 0)
                         : Encoder_Interface_Encode(e->codec, (enum Mode) e->mode, speech, out, 0);
        written += (int) fwrite(out, 1, size, e->out);
        e->fill = 0;
    }
    env->ReleaseByteArrayElements(data, bytes, JNI_ABORT);
    return written;
}

// Closes the file and frees the codec; a part frame left over is dropped.
static void encFinish(JNIEnv *env, jobject obj) {
    Encoder *e = findEncoder(env, obj, true);
    if (e) closeEncoder(env, e);
}

#define ENCODER_NATIVES(CLS, WB) \
extern "C" JNIEXPORT void JNICALL Java_com_torlaria_android_media_##CLS##_init( \
        JNIEnv *env, jobject obj, jstring out, jint mode, jboolean hasHeader) { \
    encInit(env, obj, out, mode, hasHeader, WB); } \
extern "C" JNIEXPORT jint JNICALL Java_com_torlaria_android_media_##CLS##_prepare(JNIEnv *env, jobject obj) { \
    return encPrepare(env, obj); } \
extern "C" JNIEXPORT jint JNICALL Java_com_torlaria_android_media_##CLS##_encode( \
        JNIEnv *env, jobject obj, jbyteArray data) { \
    return encEncode(env, obj, data); } \
extern "C" JNIEXPORT void JNICALL Java_com_torlaria_android_media_##CLS##_finish(JNIEnv *env, jobject obj) { \
    encFinish(env, obj); }

ENCODER_NATIVES(AmrNbEncoder, false)
ENCODER_NATIVES(AmrWbEncoder, true)

// ---- AudioTool ----

static FILE *openPath(JNIEnv *env, jstring path, const char *mode) {
    const char *p = env->GetStringUTFChars(path, NULL);
    FILE *f = fopen(p, mode);
    env->ReleaseStringUTFChars(path, p);
    return f;
}

extern "C" JNIEXPORT jint JNICALL Java_com_torlaria_android_media_AudioTool_isAMRFile(
        JNIEnv *env, jclass, jstring path) {
    FILE *f = openPath(env, path, "rb");
    if (!f) return NO_AMR;
    int type = readHeader(f);
    fclose(f);
    return type;
}

// Cuts the input at each info's endTime (ms, counted from the start of the input) into the info's
// path. A part that would get no frame, and every one after it, is not written.
extern "C" JNIEXPORT void JNICALL Java_com_torlaria_android_media_AudioTool_splitAMRFiles(
        JNIEnv *env, jclass, jobjectArray infos, jstring inputPath) {
    FILE *in = openPath(env, inputPath, "rb");
    int type = in ? readHeader(in) : NO_AMR;
    if (type == NO_AMR) {
        if (in) fclose(in);
        throwNew(env, "java/io/IOException", "not an AMR file");
        return;
    }
    jclass cls = env->FindClass("com/torlaria/android/media/SplitFileInfo");
    jfieldID pathId = env->GetFieldID(cls, "path", "Ljava/lang/String;");
    jfieldID endId = env->GetFieldID(cls, "endTime", "I");
    unsigned char frame[64];
    int frameNo = 0, len;
    for (jsize i = 0; i < env->GetArrayLength(infos); i++) {
        jobject info = env->GetObjectArrayElement(infos, i);
        int endFrame = (int) (env->GetIntField(info, endId) / 1000.0f * 50 + 0.5f);
        if (endFrame <= frameNo || !(len = readFrame(in, type, frame))) break;
        jstring path = (jstring) env->GetObjectField(info, pathId);
        FILE *out = openPath(env, path, "wb");
        if (!out) {
            throwNew(env, "java/io/IOException", "cannot write a split file");
            break;
        }
        writeHeader(out, type);
        do {
            fwrite(frame, 1, len, out);
        } while (++frameNo < endFrame && (len = readFrame(in, type, frame)));
        fclose(out);
        env->DeleteLocalRef(path);
        env->DeleteLocalRef(info);
    }
    fclose(in);
}

// Writes the frames of all inputs, in order, under one header. Inputs must all be AMR of one type.
extern "C" JNIEXPORT void JNICALL Java_com_torlaria_android_media_AudioTool_joinAMRFiles(
        JNIEnv *env, jclass, jobjectArray inputs, jstring output) {
    const char *error = NULL, *errorClass = "com/torlaria/android/media/JoinFileFailureException";
    FILE *out = openPath(env, output, "wb");
    if (!out) {
        throwNew(env, "java/io/IOException", "cannot write the joined file");
        return;
    }
    int joinType = NO_AMR;
    unsigned char frame[64];
    for (jsize i = 0; i < env->GetArrayLength(inputs) && !error; i++) {
        jstring path = (jstring) env->GetObjectArrayElement(inputs, i);
        FILE *in = openPath(env, path, "rb");
        env->DeleteLocalRef(path);
        if (!in) {
            error = "cannot read a file to join";
            errorClass = "java/io/IOException";
            break;
        }
        int type = readHeader(in);
        if (type == NO_AMR) {
            error = "not an AMR file";
        } else if (joinType != NO_AMR && type != joinType) {
            error = "different formats";
        } else {
            if (joinType == NO_AMR) writeHeader(out, joinType = type);
            int len;
            while ((len = readFrame(in, type, frame))) fwrite(frame, 1, len, out);
        }
        fclose(in);
    }
    if (fclose(out) != 0 && !error) {
        error = "cannot write the joined file";
        errorClass = "java/io/IOException";
    }
    if (error) {
        const char *p = env->GetStringUTFChars(output, NULL);
        remove(p);
        env->ReleaseStringUTFChars(output, p);
        throwNew(env, errorClass, error);
    }
}

// Decodes the AMR file in, runs it through WebRTC's audio processing (noise suppression when
// denoise; resampling when the types differ) and encodes it as outType into out. Returns 0, -1 when
// in is no AMR file (or not of inType when that is given), -2 when out cannot be written.
static int transcode(JNIEnv *env, jstring input, jstring output, int inType, int outType, bool denoise) {
    FILE *in = openPath(env, input, "rb");
    if (!in) return -1;
    int type = readHeader(in);
    if (type == NO_AMR || (inType != NO_AMR && type != inType)) {
        fclose(in);
        return -1;
    }
    FILE *out = openPath(env, output, "wb");
    if (!out) {
        fclose(in);
        return -2;
    }
    writeHeader(out, outType);
    bool wbIn = type == AMR_WB, wbOut = outType == AMR_WB;
    void *dec = wbIn ? D_IF_init() : Decoder_Interface_init();
    void *enc = wbOut ? E_IF_init() : Encoder_Interface_init(0);
    webrtc::AudioProcessing *apm = webrtc::AudioProcessing::Create();
    if (denoise) {
        apm->noise_suppression()->set_level(webrtc::NoiseSuppression::kHigh);
        apm->noise_suppression()->Enable(true);
    }
    int inRate = wbIn ? 16000 : 8000, outRate = wbOut ? 16000 : 8000;
    webrtc::StreamConfig inConfig(inRate, 1), outConfig(outRate, 1);
    unsigned char frame[64], coded[64];
    short pcm[320], speech[320];
    float chunkIn[160], chunkOut[160];
    float *src = chunkIn, *dst = chunkOut;
    int filled = 0, len;
    while ((len = readFrame(in, type, frame))) {
        if (wbIn) D_IF_decode(dec, frame, pcm, _good_frame);
        else Decoder_Interface_Decode(dec, frame, pcm, 0);
        // WebRTC works in 10 ms chunks: two per AMR frame.
        for (int c = 0; c < 2; c++) {
            for (int k = 0; k < inRate / 100; k++) chunkIn[k] = pcm[c * inRate / 100 + k] / 32768.0f;
            apm->ProcessStream(&src, inConfig, outConfig, &dst);
            for (int k = 0; k < outRate / 100; k++) {
                float v = chunkOut[k] * 32768.0f;
                speech[filled++] = (short) (v > 32767 ? 32767 : v < -32768 ? -32768 : v);
            }
            if (filled == outRate / 50) {
                int size = wbOut ? E_IF_encode(enc, WB_MODE, speech, coded, 0)
                                 : Encoder_Interface_Encode(enc, (enum Mode) NB_MODE, speech, coded, 0);
                fwrite(coded, 1, size, out);
                filled = 0;
            }
        }
    }
    delete apm;
    if (wbIn) D_IF_exit(dec);
    else Decoder_Interface_exit(dec);
    if (wbOut) E_IF_exit(enc);
    else Encoder_Interface_exit(enc);
    fclose(in);
    return fclose(out) == 0 ? 0 : -2;
}

// Returns 0, -1 when input is no AMR-WB file, -2 when output cannot be written.
extern "C" JNIEXPORT jint JNICALL Java_com_torlaria_android_media_AudioTool_convertAMRWBFileToAMRNBFile(
        JNIEnv *env, jclass, jstring input, jstring output) {
    return transcode(env, input, output, AMR_WB, AMR_NB, false);
}

// ver: the AMR type to write, AudioTool.AMR_NB or AMR_WB; the input may be either.
extern "C" JNIEXPORT void JNICALL Java_com_torlaria_android_media_AudioTool_webRtcNoiseProcess(
        JNIEnv *env, jclass, jstring input, jstring output, jint ver) {
    int r = transcode(env, input, output, NO_AMR, ver == AMR_WB ? AMR_WB : AMR_NB, true);
    if (r == -1) throwNew(env, "java/io/IOException", "not an AMR file");
    else if (r == -2) throwNew(env, "java/io/IOException", "cannot write the output file");
}
