#!/bin/sh
# Builds <build dir>/native/libaudio-tool.so (target/ unless given) for this machine from audio-tool.cpp. Needs g++, pkg-config
# and the Debian packages libopencore-amrnb-dev libopencore-amrwb-dev libvo-amrwbenc-dev
# libwebrtc-audio-processing-dev. Run from anywhere.
set -e
cd "$(dirname "$0")/../../.."
OUT=${1:-target}
JDK=$JAVA_HOME
[ -f "$JDK/include/jni.h" ] || JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
PKGS="opencore-amrnb opencore-amrwb vo-amrwbenc webrtc-audio-processing"
mkdir -p "$OUT/native"
g++ -std=c++11 -O2 -fPIC -shared -Wall -o "$OUT/native/libaudio-tool.so" src/main/jni/audio-tool.cpp \
    -I"$JDK/include" -I"$JDK/include/linux" $(pkg-config --cflags $PKGS) $(pkg-config --libs $PKGS)
