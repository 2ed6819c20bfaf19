#!/bin/bash
# Run by pom.xml before compiling: unpacks each AAR that Maven copied into <build dir>/aars, puts the
# classes of its classes.jar on the class path (<build dir>/classes), and runs aapt over the app's
# res/ and every AAR's res/ to make R and the resource APK (<build dir>/resources.ap_) that
# Robolectric reads.
# The project's own com.android.volley.toolbox.Volley takes the served one's name.
set -e
OUT=$1 FRAMEWORK_RES=$2
AARS=$OUT/aars CLASSES=$OUT/classes
mkdir -p "$OUT/generated-sources/r" "$CLASSES"
S=(); P=
for a in "$AARS"/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  [ -f "$d/classes.jar" ] && (cd "$CLASSES" && jar xf "$d/classes.jar")
  if [ -d "$d/res" ]; then
    S+=(-S "$d/res")
    P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
rm -rf "$CLASSES/META-INF" "$CLASSES"/com/android/volley/toolbox/Volley.class "$CLASSES"/com/android/volley/toolbox/Volley\$*.class
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -A src/main/assets -I "$FRAMEWORK_RES" -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" \
  --extra-packages "${P#:}"
