/*
 * Stand-in for the codec package's libconverter.so (the separately installed codec app, see README).
 * The JNI methods of VideoBrowser, VideoBrowserBgService and ffmpegService; the work is done by
 * libffmpeg.so (ffmpeg.c).
 */
#include <jni.h>
#include <stdlib.h>

void codec_mi_open(const char *path);
void codec_mi_close(void);
int codec_mi_media_type(void);
int codec_mi_duration(void);
int codec_mi_bitrate(void);
int codec_mi_video_res(int *width, int *height);
const char *codec_mi_video_codec(void);
const char *codec_mi_audio_codec(void);
const char *codec_mi_format_name(void);
double codec_mi_video_fr(void);
int codec_mi_video_bitrate(void);
int codec_mi_audio_bitrate(void);
int codec_mi_audio_sample_rate(void);
int codec_mi_audio_channels(void);
long long codec_frame_count(const char *path);
int codec_duration(const char *path);
int codec_run(int argc, const char **argv, const char *progPath, const char *outPath, int mode);
void codec_stop(void);

static jstring new_string(JNIEnv *env, const char *s)
{
	return s == NULL ? NULL : (*env)->NewStringUTF(env, s);
}

static jintArray new_res(JNIEnv *env, int width, int height)
{
	jint res[2] = { width, height };
	jintArray arr = (*env)->NewIntArray(env, 2);
	if (arr != NULL)
		(*env)->SetIntArrayRegion(env, arr, 0, 2, res);
	return arr;
}

/* ---- roman10.media.converter.VideoBrowser: media information ---- */

JNIEXPORT void JNICALL Java_roman10_media_converter_VideoBrowser_naMIInit(JNIEnv *env, jclass cls, jstring path)
{
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	codec_mi_open(p);
	(*env)->ReleaseStringUTFChars(env, path, p);
}

JNIEXPORT void JNICALL Java_roman10_media_converter_VideoBrowser_naMIClose(JNIEnv *env, jclass cls)
{
	codec_mi_close();
}

JNIEXPORT jint JNICALL Java_roman10_media_converter_VideoBrowser_naMIGetMediaType(JNIEnv *env, jclass cls)
{
	return codec_mi_media_type();
}

JNIEXPORT jint JNICALL Java_roman10_media_converter_VideoBrowser_naMIGetDuration(JNIEnv *env, jclass cls)
{
	return codec_mi_duration();
}

JNIEXPORT jint JNICALL Java_roman10_media_converter_VideoBrowser_naMIGetBitrate(JNIEnv *env, jclass cls)
{
	return codec_mi_bitrate();
}

JNIEXPORT jintArray JNICALL Java_roman10_media_converter_VideoBrowser_naMIGetVideoResolution(JNIEnv *env, jclass cls)
{
	int width, height;
	return codec_mi_video_res(&width, &height) < 0 ? NULL : new_res(env, width, height);
}

JNIEXPORT jstring JNICALL Java_roman10_media_converter_VideoBrowser_naMIGetVideoCodecName(JNIEnv *env, jclass cls)
{
	return new_string(env, codec_mi_video_codec());
}

JNIEXPORT jstring JNICALL Java_roman10_media_converter_VideoBrowser_naMIGetAudioCodecName(JNIEnv *env, jclass cls)
{
	return new_string(env, codec_mi_audio_codec());
}

JNIEXPORT jstring JNICALL Java_roman10_media_converter_VideoBrowser_naMIGetVideoFormatName(JNIEnv *env, jclass cls)
{
	return new_string(env, codec_mi_format_name());
}

JNIEXPORT jfloat JNICALL Java_roman10_media_converter_VideoBrowser_naMIGetVideoFRFloat(JNIEnv *env, jclass cls)
{
	return (jfloat)codec_mi_video_fr();
}

JNIEXPORT jint JNICALL Java_roman10_media_converter_VideoBrowser_naMIGetVideoBitrate(JNIEnv *env, jclass cls)
{
	return codec_mi_video_bitrate();
}

JNIEXPORT jint JNICALL Java_roman10_media_converter_VideoBrowser_naMIGetAudioBitrate(JNIEnv *env, jclass cls)
{
	return codec_mi_audio_bitrate();
}

JNIEXPORT jint JNICALL Java_roman10_media_converter_VideoBrowser_naMIGetAudioSampleRate(JNIEnv *env, jclass cls)
{
	return codec_mi_audio_sample_rate();
}

JNIEXPORT jint JNICALL Java_roman10_media_converter_VideoBrowser_naMIGetAudioChannels(JNIEnv *env, jclass cls)
{
	return codec_mi_audio_channels();
}

/* ---- roman10.media.converter.VideoBrowserBgService: frame count and duration ---- */

JNIEXPORT jint JNICALL Java_roman10_media_converter_VideoBrowserBgService_naGetVideoLength(JNIEnv *env, jobject obj, jstring path)
{
	long long frames;
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	frames = codec_frame_count(p);
	(*env)->ReleaseStringUTFChars(env, path, p);
	return (jint)frames;
}

JNIEXPORT jint JNICALL Java_roman10_media_converter_VideoBrowserBgService_naGetVideoDuration(JNIEnv *env, jclass cls, jstring path)
{
	int secs;
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	secs = codec_duration(p);
	(*env)->ReleaseStringUTFChars(env, path, p);
	return secs;
}

/* ---- roman10.media.ffmpeg.ffmpegService: the conversion ---- */

JNIEXPORT jint JNICALL Java_roman10_media_ffmpeg_ffmpegService_naRun(JNIEnv *env, jclass cls, jobjectArray args,
		jstring progPath, jstring outPath, jint mode)
{
	int i, rv, argc = (*env)->GetArrayLength(env, args);
	jstring *js = calloc(argc, sizeof(jstring));
	const char **argv = calloc(argc + 1, sizeof(char *));
	const char *prog = (*env)->GetStringUTFChars(env, progPath, NULL);
	const char *out = (*env)->GetStringUTFChars(env, outPath, NULL);
	for (i = 0; i < argc; i++)
	{
		js[i] = (jstring)(*env)->GetObjectArrayElement(env, args, i);
		argv[i] = (*env)->GetStringUTFChars(env, js[i], NULL);
	}
	rv = codec_run(argc, argv, prog, out, mode);
	for (i = 0; i < argc; i++)
	{
		(*env)->ReleaseStringUTFChars(env, js[i], argv[i]);
		(*env)->DeleteLocalRef(env, js[i]);
	}
	(*env)->ReleaseStringUTFChars(env, progPath, prog);
	(*env)->ReleaseStringUTFChars(env, outPath, out);
	free(js);
	free(argv);
	return rv;
}

JNIEXPORT void JNICALL Java_roman10_media_ffmpeg_ffmpegService_naStop(JNIEnv *env, jclass cls)
{
	codec_stop();
}
