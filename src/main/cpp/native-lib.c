/*
 * native-lib: hands SecLib its key, its two ciphers and the CA blacklist.
 * The values are not kept here: each comes from a setting of the machine that runs the app,
 * the JVM system properties seclib.key, seclib.home, seclib.mobile and seclib.blacklist.
 * An unset property gives an empty string.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL Java_com_teltevo_anime_wallpaper_sec_SecLib_a(JNIEnv *env, jclass clazz) {
    return property(env, "seclib.key");
}

JNIEXPORT jstring JNICALL Java_com_teltevo_anime_wallpaper_sec_SecLib_b(JNIEnv *env, jclass clazz) {
    return property(env, "seclib.home");
}

JNIEXPORT jstring JNICALL Java_com_teltevo_anime_wallpaper_sec_SecLib_c(JNIEnv *env, jclass clazz) {
    return property(env, "seclib.mobile");
}

JNIEXPORT jstring JNICALL Java_com_teltevo_anime_wallpaper_sec_SecLib_getBlacklistCA(JNIEnv *env, jclass clazz) {
    return property(env, "seclib.blacklist");
}
