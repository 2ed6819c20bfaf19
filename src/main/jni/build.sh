#!/bin/sh
# Builds target/native/libaudio-tool.so for this machine from audio-tool.cpp. Needs g++, pkg-config
# and the Debian packages libopencore-amrnb-dev libopencore-amrwb-dev libvo-amrwbenc-dev
# libwebrtc-audio-processing-dev. Run from anywhere; the output goes under the project's target/.
set -e
cd "$(dirname "$0")/../../.."
JDK=$JAVA_HOME
[ -f "$JDK/include/jni.h" ] || JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
PKGS="opencore-amrnb opencore-amrwb vo-amrwbenc webrtc-audio-processing"
mkdir -p target/native
g++ -std=c++11 -O2 -fPIC -shared -Wall -o target/native/libaudio-tool.so src/main/jni/audio-tool.cpp \
    -I"$JDK/include" -I"$JDK/include/linux" $(pkg-config --cflags $PKGS) $(pkg-config --libs $PKGS)
