/*
 * Stand-in for libRobotechtorEngine, the game's native (Ogre based) engine, which is not part of
 * this project. It gives every native method of com.Fenrefen.Robotechtor.OgreActivityJNI and does
 * nothing but print one line with the method's name and its arguments through Java's System.out
 * (not printf: that would bypass the JVM's stream). It never calls back into MainActivity.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define LINE 4096

/* Appends String.valueOf(obj) to line. */
static void append_object(JNIEnv *env, char *line, jobject obj)
{
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID value_of = (*env)->GetStaticMethodID(env, string_class, "valueOf",
                                                   "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring text = (jstring) (*env)->CallStaticObjectMethod(env, string_class, value_of, obj);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    strncat(line, chars, LINE - strlen(line) - 1);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

/* Appends the array's strings joined by ", " inside brackets. */
static void append_strings(JNIEnv *env, char *line, jobjectArray array)
{
    jsize count = array ? (*env)->GetArrayLength(env, array) : 0;
    strncat(line, "[", LINE - strlen(line) - 1);
    for (jsize i = 0; i < count; i++) {
        if (i > 0)
            strncat(line, ", ", LINE - strlen(line) - 1);
        append_object(env, line, (*env)->GetObjectArrayElement(env, array, i));
    }
    strncat(line, "]", LINE - strlen(line) - 1);
}

/* System.out.println(line) */
static void say(JNIEnv *env, const char *line)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
                                            "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static void say_object(JNIEnv *env, const char *name, jobject obj)
{
    char line[LINE];
    snprintf(line, LINE, "%s(", name);
    append_object(env, line, obj);
    strncat(line, ")", LINE - strlen(line) - 1);
    say(env, line);
}

#define JNI(name) JNIEXPORT void JNICALL Java_com_Fenrefen_Robotechtor_OgreActivityJNI_##name

JNI(create)(JNIEnv *env, jclass c, jobject assetManager) { say_object(env, "create", assetManager); }
JNI(pause)(JNIEnv *env, jclass c) { say(env, "pause()"); }
JNI(resume)(JNIEnv *env, jclass c) { say(env, "resume()"); }
JNI(destroy)(JNIEnv *env, jclass c) { say(env, "destroy()"); }
JNI(initWindow)(JNIEnv *env, jclass c, jobject surface) { say_object(env, "initWindow", surface); }
JNI(termWindow)(JNIEnv *env, jclass c) { say(env, "termWindow()"); }
JNI(renderOneFrame)(JNIEnv *env, jclass c) { say(env, "renderOneFrame()"); }
JNI(changeUserName)(JNIEnv *env, jclass c, jstring name) { say_object(env, "changeUserName", name); }
JNI(initBonus)(JNIEnv *env, jclass c) { say(env, "initBonus()"); }
JNI(asyncError)(JNIEnv *env, jclass c) { say(env, "asyncError()"); }
JNI(stopLoading)(JNIEnv *env, jclass c) { say(env, "stopLoading()"); }

JNI(handleInput)(JNIEnv *env, jclass c, jfloat x, jfloat y, jint action)
{
    char line[LINE];
    snprintf(line, LINE, "handleInput(%g, %g, %d)", x, y, action);
    say(env, line);
}

JNI(loadBonus)(JNIEnv *env, jclass c, jint speed, jint energy, jint power, jint combo, jint coin,
               jboolean unlockRobot)
{
    char line[LINE];
    snprintf(line, LINE, "loadBonus(%d, %d, %d, %d, %d, %s)", speed, energy, power, combo, coin,
             unlockRobot ? "true" : "false");
    say(env, line);
}

JNI(asyncRankResponse)(JNIEnv *env, jclass c, jobjectArray rank, jint scoreToSend)
{
    char line[LINE] = "asyncRankResponse(";
    append_strings(env, line, rank);
    snprintf(line + strlen(line), LINE - strlen(line), ", %d)", scoreToSend);
    say(env, line);
}

JNI(asyncScoreResponse)(JNIEnv *env, jclass c, jobjectArray response)
{
    char line[LINE] = "asyncScoreResponse(";
    append_strings(env, line, response);
    strncat(line, ")", LINE - strlen(line) - 1);
    say(env, line);
}

JNI(activeAudio)(JNIEnv *env, jclass c, jboolean audio)
{
    say(env, audio ? "activeAudio(true)" : "activeAudio(false)");
}

JNI(majCoin)(JNIEnv *env, jclass c, jint coin, jboolean bVibrate)
{
    char line[LINE];
    snprintf(line, LINE, "majCoin(%d, %s)", coin, bVibrate ? "true" : "false");
    say(env, line);
}

JNI(setDeviceType)(JNIEnv *env, jclass c, jboolean bTablet)
{
    say(env, bTablet ? "setDeviceType(true)" : "setDeviceType(false)");
}

JNI(inappPanelInfo)(JNIEnv *env, jclass c, jfloat forfait)
{
    char line[LINE];
    snprintf(line, LINE, "inappPanelInfo(%g)", forfait);
    say(env, line);
}
