/*
 * Stand-in for the native engine library libmt: it declares exactly the native methods of the
 * program's Java classes. Constants asks the OS for its version and answers a monitor scaling
 * factor of 1.0 (these machines have no scaled monitor); every other function forwards through
 * JNI to the static method of the same name and signature in the engine's Java stand-in
 * (stubs/java), which keeps the state: TTransAction goes to ProjectJNI, TTransTabletAction to
 * TabletJNI and ScreenAction to ScreenManager.
 */
#include <jni.h>
#include <stdio.h>
#include <sys/utsname.h>

#define FORWARD(KIND, CLASS, NAME, SIG, ...) \
	(*env)->CallStatic##KIND##Method(env, (*env)->FindClass(env, CLASS), \
		(*env)->GetStaticMethodID(env, (*env)->FindClass(env, CLASS), NAME, SIG), ##__VA_ARGS__)

#define FORWARD_VOID(CLASS, NAME, SIG, ...) \
	(*env)->CallStaticVoidMethod(env, (*env)->FindClass(env, CLASS), \
		(*env)->GetStaticMethodID(env, (*env)->FindClass(env, CLASS), NAME, SIG), ##__VA_ARGS__)

static int osVersion(int part)
{
	struct utsname name;
	int version[2] = { 0, 0 };
	if (uname(&name) == 0)
		sscanf(name.release, "%d.%d", &version[0], &version[1]);
	return version[part];
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_swing_Constants_getOSVersionMajor(JNIEnv *env, jclass cls)
{
	return osVersion(0);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_swing_Constants_getOSVersionMinor(JNIEnv *env, jclass cls)
{
	return osVersion(1);
}

JNIEXPORT jdouble JNICALL Java_com_selrimex_mt_swing_Constants_getCurrentMonitorScalingFactor(JNIEnv *env, jclass cls)
{
	return 1.0;
}

JNIEXPORT jlong JNICALL Java_com_selrimex_mt_jni_TTransAction_nInit(JNIEnv *env, jclass cls, jint screenIndex, jint actionType, jboolean forSwing)
{
	return FORWARD(Long, "com/selrimex/mt/jni/ProjectJNI", "nInit", "(IIZ)J", screenIndex, actionType, forSwing);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransAction_nGetActionDelayType(JNIEnv *env, jclass cls, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/ProjectJNI", "nGetActionDelayType", "(J)I", handle);
}

JNIEXPORT jboolean JNICALL Java_com_selrimex_mt_jni_TTransAction_nGetActionDelayIsVar(JNIEnv *env, jclass cls, jlong handle)
{
	return FORWARD(Boolean, "com/selrimex/mt/jni/ProjectJNI", "nGetActionDelayIsVar", "(J)Z", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransAction_nGetActionDelayValue(JNIEnv *env, jclass cls, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/ProjectJNI", "nGetActionDelayValue", "(J)I", handle);
}

JNIEXPORT void JNICALL Java_com_selrimex_mt_jni_TTransAction_nSetActionDelayType(JNIEnv *env, jclass cls, jlong handle, jint delayType)
{
	FORWARD_VOID("com/selrimex/mt/jni/ProjectJNI", "nSetActionDelayType", "(JI)V", handle, delayType);
}

JNIEXPORT void JNICALL Java_com_selrimex_mt_jni_TTransAction_nSetActionDelay(JNIEnv *env, jclass cls, jlong handle, jboolean isVar, jint lengthInMs)
{
	FORWARD_VOID("com/selrimex/mt/jni/ProjectJNI", "nSetActionDelay", "(JZI)V", handle, isVar, lengthInMs);
}

JNIEXPORT jlong JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nInit(JNIEnv *env, jclass cls, jint screenIndex, jint actionType, jboolean forSwing)
{
	return FORWARD(Long, "com/selrimex/mt/jni/TabletJNI", "nInit", "(IIZ)J", screenIndex, actionType, forSwing);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction__1_1getTabletType(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "__getTabletType", "(J)I", handle);
}

JNIEXPORT jobjectArray JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_getAllPenDataParameters(JNIEnv *env, jclass cls)
{
	return (jobjectArray) FORWARD(Object, "com/selrimex/mt/jni/TabletJNI", "getAllPenDataParameters", "()[Ljava/lang/String;");
}

JNIEXPORT jobjectArray JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_getAllPenDataScales(JNIEnv *env, jclass cls)
{
	return (jobjectArray) FORWARD(Object, "com/selrimex/mt/jni/TabletJNI", "getAllPenDataScales", "()[Ljava/lang/String;");
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction__1_1getMappedTabletIndex(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "__getMappedTabletIndex", "(J)I", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction__1_1getPenIndex(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "__getPenIndex", "(J)I", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction__1_1getPenType(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "__getPenType", "(J)I", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nGetPenPosition(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "nGetPenPosition", "(J)I", handle);
}

JNIEXPORT jstring JNICALL Java_com_selrimex_mt_jni_TTransTabletAction__1_1getDescription(JNIEnv *env, jobject self, jlong handle)
{
	return (jstring) FORWARD(Object, "com/selrimex/mt/jni/TabletJNI", "__getDescription", "(J)Ljava/lang/String;", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nGetRegionScreenIndex(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "nGetRegionScreenIndex", "(J)I", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nGetRegionScreenControlIndex(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "nGetRegionScreenControlIndex", "(J)I", handle);
}

JNIEXPORT jintArray JNICALL Java_com_selrimex_mt_jni_TTransTabletAction__1_1getPenDataParameters(JNIEnv *env, jobject self, jlong handle)
{
	return (jintArray) FORWARD(Object, "com/selrimex/mt/jni/TabletJNI", "__getPenDataParameters", "(J)[I", handle);
}

JNIEXPORT jintArray JNICALL Java_com_selrimex_mt_jni_TTransTabletAction__1_1getPenDataScales(JNIEnv *env, jobject self, jlong handle)
{
	return (jintArray) FORWARD(Object, "com/selrimex/mt/jni/TabletJNI", "__getPenDataScales", "(J)[I", handle);
}

JNIEXPORT jintArray JNICALL Java_com_selrimex_mt_jni_TTransTabletAction__1_1getPenDataVariables(JNIEnv *env, jobject self, jlong handle)
{
	return (jintArray) FORWARD(Object, "com/selrimex/mt/jni/TabletJNI", "__getPenDataVariables", "(J)[I", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction__1_1getArrayLength(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "__getArrayLength", "(J)I", handle);
}

JNIEXPORT jboolean JNICALL Java_com_selrimex_mt_jni_TTransTabletAction__1_1isPenIn(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Boolean, "com/selrimex/mt/jni/TabletJNI", "__isPenIn", "(J)Z", handle);
}

JNIEXPORT jboolean JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nIsButtonDown(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Boolean, "com/selrimex/mt/jni/TabletJNI", "nIsButtonDown", "(J)Z", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nGetButtonIndex(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "nGetButtonIndex", "(J)I", handle);
}

JNIEXPORT jboolean JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nIsExpressButtonDown(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Boolean, "com/selrimex/mt/jni/TabletJNI", "nIsExpressButtonDown", "(J)Z", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nGetExpressButtonIndex(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "nGetExpressButtonIndex", "(J)I", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nGetTouchRingIndex(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "nGetTouchRingIndex", "(J)I", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nGetTouchRingVarIndex(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "nGetTouchRingVarIndex", "(J)I", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nGetTouchStripIndex(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "nGetTouchStripIndex", "(J)I", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nGetTouchStripVarIndex(JNIEnv *env, jobject self, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/TabletJNI", "nGetTouchStripVarIndex", "(J)I", handle);
}

JNIEXPORT jstring JNICALL Java_com_selrimex_mt_jni_TTransTabletAction_nGetExpressButtonText(JNIEnv *env, jobject self, jlong handle)
{
	return (jstring) FORWARD(Object, "com/selrimex/mt/jni/TabletJNI", "nGetExpressButtonText", "(J)Ljava/lang/String;", handle);
}

JNIEXPORT jlong JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_nGetInstance(JNIEnv *env, jclass cls, jint sIndex, jint aIndex, jboolean forSwing)
{
	return FORWARD(Long, "com/selrimex/mt/jni/screens/ScreenManager", "nGetInstance", "(IIZ)J", sIndex, aIndex, forSwing);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_nGetType(JNIEnv *env, jclass cls, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/screens/ScreenManager", "nGetType", "(J)I", handle);
}

JNIEXPORT jstring JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_nGetScreenName(JNIEnv *env, jclass cls, jlong handle)
{
	return (jstring) FORWARD(Object, "com/selrimex/mt/jni/screens/ScreenManager", "nGetScreenName", "(J)Ljava/lang/String;", handle);
}

JNIEXPORT jstring JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_nGetWindowName(JNIEnv *env, jclass cls, jlong handle)
{
	return (jstring) FORWARD(Object, "com/selrimex/mt/jni/screens/ScreenManager", "nGetWindowName", "(J)Ljava/lang/String;", handle);
}

JNIEXPORT jstring JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_nGetControlName(JNIEnv *env, jclass cls, jlong handle)
{
	return (jstring) FORWARD(Object, "com/selrimex/mt/jni/screens/ScreenManager", "nGetControlName", "(J)Ljava/lang/String;", handle);
}

JNIEXPORT jint JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_nGetControlParam(JNIEnv *env, jclass cls, jlong handle)
{
	return FORWARD(Int, "com/selrimex/mt/jni/screens/ScreenManager", "nGetControlParam", "(J)I", handle);
}

JNIEXPORT jstring JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_nGetControlStrValue(JNIEnv *env, jclass cls, jlong handle)
{
	return (jstring) FORWARD(Object, "com/selrimex/mt/jni/screens/ScreenManager", "nGetControlStrValue", "(J)Ljava/lang/String;", handle);
}

JNIEXPORT void JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_nCreateShowTranslation(JNIEnv *env, jclass cls, jint sid, jint wid, jstring sName, jstring wName)
{
	FORWARD_VOID("com/selrimex/mt/jni/screens/ScreenManager", "nCreateShowTranslation", "(IILjava/lang/String;Ljava/lang/String;)V", sid, wid, sName, wName);
}

JNIEXPORT void JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_nCreateHideTranslation(JNIEnv *env, jclass cls, jint sid, jint wid, jstring wName)
{
	FORWARD_VOID("com/selrimex/mt/jni/screens/ScreenManager", "nCreateHideTranslation", "(IILjava/lang/String;)V", sid, wid, wName);
}

JNIEXPORT void JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_nCreateSetControlIntValueTranslation(JNIEnv *env, jclass cls, jint sid, jint wid, jstring sName, jstring cName, jint param, jboolean isVar, jint value)
{
	FORWARD_VOID("com/selrimex/mt/jni/screens/ScreenManager", "nCreateSetControlIntValueTranslation", "(IILjava/lang/String;Ljava/lang/String;IZI)V", sid, wid, sName, cName, param, isVar, value);
}

JNIEXPORT void JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_nCreateSetControlStrValueTranslation(JNIEnv *env, jclass cls, jint sid, jint wid, jstring sName, jstring cName, jint param, jstring value)
{
	FORWARD_VOID("com/selrimex/mt/jni/screens/ScreenManager", "nCreateSetControlStrValueTranslation", "(IILjava/lang/String;Ljava/lang/String;ILjava/lang/String;)V", sid, wid, sName, cName, param, value);
}

JNIEXPORT jstring JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_nGetControlDisplayValue(JNIEnv *env, jclass cls, jint sid, jint wid, jboolean byPencil)
{
	return (jstring) FORWARD(Object, "com/selrimex/mt/jni/screens/ScreenManager", "nGetControlDisplayValue", "(IIZ)Ljava/lang/String;", sid, wid, byPencil);
}

JNIEXPORT jobjectArray JNICALL Java_com_selrimex_mt_jni_screens_ScreenAction_getProjectWindowNames(JNIEnv *env, jclass cls)
{
	return (jobjectArray) FORWARD(Object, "com/selrimex/mt/jni/screens/ScreenManager", "getProjectWindowNames", "()[Ljava/lang/String;");
}

