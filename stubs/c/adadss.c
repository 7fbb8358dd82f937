/*
 * Stand-in for libadadss, the app's native library that hands MyAppication the pieces of its
 * server addresses and ad unit ids. It never holds the real values: its pieces put together make
 * http://127.0.0.1:PORT/ (the stand-in recipe server), PORT from the environment variable
 * RECIPE_SERVER_PORT (the pom sets it; 18765 without it), and the ad unit ids are placeholder words.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#define PIECE(name, value) \
    JNIEXPORT jstring JNICALL Java_com_pribezo_fridge_recipes_MyAppication_##name(JNIEnv *env, jobject self) { \
        return (*env)->NewStringUTF(env, value); \
    }

PIECE(start, "http:")
PIECE(apdung, "127")
/* three dot-parts, put back together in reverse order: "0" */
PIECE(ghhdfgd, "0..")
/* four dot-parts for the second base, which the app drops */
PIECE(sdfsdfsdg, "a.b.c.d")
PIECE(endlin, "invalid")
PIECE(iphone, "api")
PIECE(ungdung, "v1")
PIECE(quangcao, "ads_config")
PIECE(fullID, "placeholder-interstitial")
PIECE(nativeID, "placeholder-native")
PIECE(footerID, "placeholder-banner")

JNIEXPORT jstring JNICALL Java_com_pribezo_fridge_recipes_MyAppication_duoi(JNIEnv *env, jobject self) {
    const char *port = getenv("RECIPE_SERVER_PORT");
    char buf[64];
    snprintf(buf, sizeof buf, "0.1:%s", port && *port ? port : "18765");
    return (*env)->NewStringUTF(env, buf);
}
