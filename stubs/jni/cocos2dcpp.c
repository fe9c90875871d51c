/* Stand-in for libcocos2dcpp, the native game and engine, which are not rebuilt: each JNI
 * function that the Java side calls logs one line naming the call through android.util.Log,
 * found through the class loader of the calling class. */
#include <jni.h>

static void say(JNIEnv *env, const char *call) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, call));
}

JNIEXPORT void JNICALL Java_com_ixleria_ChristmasPro_AndroidToolsForNative_nativeCloseApp(JNIEnv *env, jclass cls) {
	say(env, "nativeCloseApp");
}

JNIEXPORT void JNICALL Java_com_ixleria_ChristmasPro_AndroidToolsForNative_nativePlayMovieEnd(JNIEnv *env, jclass cls) {
	say(env, "nativePlayMovieEnd");
}

JNIEXPORT void JNICALL Java_com_ixleria_ChristmasPro_RecordManager_audioRecorderDidFinishRecording(JNIEnv *env, jclass cls) {
	say(env, "audioRecorderDidFinishRecording");
}

JNIEXPORT void JNICALL Java_com_ixleria_ChristmasPro_RecordManager_audioPlayerDidFinishPlaying(JNIEnv *env, jclass cls) {
	say(env, "audioPlayerDidFinishPlaying");
}
