/* Stand-in for the ttseasyengine native speech engine (JNI of com.belvavo.voice.Speaker2, Modify and Recorder): speaks any text as silence, 16-bit PCM zeros of a length set by the text's length and the rate; it has no voice data, pinyin table or recogniser. */
#include <jni.h>
#include <string.h>

#define MS_PER_CHAR 200  /* at rate 100 */
#define CHUNK 4096       /* bytes per callbackData */

static int rate = 100;       /* percent, from Speaker2.getRateValue */
static int sample = 16000;   /* Hz, as Speaker2.setSpeaker chooses it */
static volatile int stopped = 0;

static long silenceBytes(JNIEnv *env, jstring text)
{
	long chars = text ? (*env)->GetStringLength(env, text) : 0;
	return 2 * (chars * MS_PER_CHAR * sample / 1000 * 100 / rate);
}

JNIEXPORT void JNICALL Java_com_belvavo_voice_Speaker2_selfInit(JNIEnv *env, jobject thiz)
{
	stopped = 0;
}

JNIEXPORT void JNICALL Java_com_belvavo_voice_Speaker2_selfShutdown(JNIEnv *env, jobject thiz)
{
	stopped = 1;
}

JNIEXPORT void JNICALL Java_com_belvavo_voice_Speaker2_selfStop(JNIEnv *env, jobject thiz)
{
	stopped = 1;
}

/* Hands the silence to callbackData in chunks, then callbackFinish(content) unless stopped meanwhile */
JNIEXPORT void JNICALL Java_com_belvavo_voice_Speaker2_selfSpeak(JNIEnv *env, jobject thiz, jstring text, jint content, jboolean needFlag)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID data = (*env)->GetStaticMethodID(env, cls, "callbackData", "([BI)V");
	jmethodID finish = (*env)->GetStaticMethodID(env, cls, "callbackFinish", "(I)V");
	if (!data || !finish)
		return;
	long left = silenceBytes(env, text);
	jbyteArray buf = (*env)->NewByteArray(env, CHUNK);
	if (!buf)
		return;
	stopped = 0;
	while (left > 0 && !stopped) {
		int n = left < CHUNK ? (int)left : CHUNK;
		(*env)->CallStaticVoidMethod(env, cls, data, buf, n);
		if ((*env)->ExceptionCheck(env))
			return;
		left -= n;
	}
	(*env)->DeleteLocalRef(env, buf);
	if (!stopped)
		(*env)->CallStaticVoidMethod(env, cls, finish, content);
}

JNIEXPORT jint JNICALL Java_com_belvavo_voice_Speaker2_selfSetDataPath(JNIEnv *env, jobject thiz, jstring path)
{
	return 0;
}

JNIEXPORT void JNICALL Java_com_belvavo_voice_Speaker2_selfSetRate(JNIEnv *env, jobject thiz, jint r)
{
	if (r > 0)
		rate = r;
}

JNIEXPORT void JNICALL Java_com_belvavo_voice_Speaker2_selfSetSpeaker(JNIEnv *env, jobject thiz, jstring name)
{
	const char *s = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
	sample = (s && !strcmp(s, "male")) ? 22050 : 16000;
	if (s)
		(*env)->ReleaseStringUTFChars(env, name, s);
}

/* Silence: returns 1 (Speaker.RET_VSPEECH_INVALID, "no sound") and leaves the mouth shape as given */
JNIEXPORT jint JNICALL Java_com_belvavo_voice_Speaker2_getViseme(JNIEnv *env, jobject thiz, jintArray vis)
{
	return 1;
}

JNIEXPORT void JNICALL Java_com_belvavo_voice_Modify_selfDoUnpackage(JNIEnv *env, jobject thiz, jstring str, jstring str2)
{
}

/* Nothing is packaged */
JNIEXPORT jboolean JNICALL Java_com_belvavo_voice_Modify_selfDoPackage(JNIEnv *env, jobject thiz, jstring str, jstring str2, jstring str3)
{
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_belvavo_voice_Modify_selfStopPackage(JNIEnv *env, jobject thiz)
{
}

/* Silence: a zero energy for each character of the text */
JNIEXPORT jintArray JNICALL Java_com_belvavo_voice_Modify_selfCalcRhymeValue(JNIEnv *env, jobject thiz, jstring str)
{
	return (*env)->NewIntArray(env, str ? (*env)->GetStringLength(env, str) : 0);
}

JNIEXPORT void JNICALL Java_com_belvavo_voice_Modify_selfCalcRhyme(JNIEnv *env, jobject thiz, jstring datapath, jstring audiopath, jstring srtpath)
{
}

JNIEXPORT jint JNICALL Java_com_belvavo_voice_Modify_selfGetShengBaseEgy(JNIEnv *env, jobject thiz, jstring str)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvavo_voice_Modify_selfGetYunBaseEgy(JNIEnv *env, jobject thiz, jstring str)
{
	return 0;
}

/* Lengths in samples, as the silence selfSpeak gives the same text */
JNIEXPORT jint JNICALL Java_com_belvavo_voice_Modify_selfGetShengBaseLen(JNIEnv *env, jobject thiz, jstring str)
{
	return (jint)(silenceBytes(env, str) / 2);
}

JNIEXPORT jint JNICALL Java_com_belvavo_voice_Modify_selfGetYunBaseLen(JNIEnv *env, jobject thiz, jstring str)
{
	return (jint)(silenceBytes(env, str) / 2);
}

/* No pinyin table: the text comes back as given */
JNIEXPORT jstring JNICALL Java_com_belvavo_voice_Modify_selfGetPinyin(JNIEnv *env, jobject thiz, jstring datapath, jstring text)
{
	return text;
}

JNIEXPORT void JNICALL Java_com_belvavo_voice_Recorder_regular(JNIEnv *env, jobject thiz, jstring path, jboolean issave)
{
}

JNIEXPORT void JNICALL Java_com_belvavo_voice_Recorder_rcgPitch(JNIEnv *env, jobject thiz, jstring path)
{
}

/* No recogniser: no word is recognised */
JNIEXPORT jstring JNICALL Java_com_belvavo_voice_Recorder_rcgWord(JNIEnv *env, jobject thiz, jstring datapath, jstring asrpath)
{
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_belvavo_voice_Recorder_rcdWord(JNIEnv *env, jobject thiz, jstring datapath, jstring asrpath, jstring txt)
{
}
