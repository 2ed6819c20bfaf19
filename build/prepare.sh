#!/bin/bash
# Run by pom.xml before compiling: unpacks each AAR that Maven copied into target/aars, puts the
# classes of its classes.jar on the class path (target/classes), and runs aapt over the app's
# res/ and every AAR's res/ to make R and the resource APK that Robolectric reads.
# The project's own com.android.volley.toolbox.Volley takes the served one's name.
set -e
AARS=$1 CLASSES=$2 FRAMEWORK_RES=$3
mkdir -p target/generated-sources/r "$CLASSES"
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
  -A src/main/assets -I "$FRAMEWORK_RES" -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "${P#:}"
