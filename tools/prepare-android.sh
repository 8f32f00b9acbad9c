#!/bin/bash
# Usage: prepare-android.sh <target dir> <basedir> <framework-res.apk>
# - extracts classes.jar / libs / res / manifest from the AARs copied by maven-dependency-plugin
# - merges all AAR classes into target/aar-test-classes (for surefire)
# - runs aapt to build target/resources.ap_ and R.java for the app + every library package
# - writes target/robolectric-config/{AndroidManifest.xml,com/android/tools/test_config.properties}
#   and target/resources-test.ap_ (aapt package of the test manifest) for Robolectric
set -euo pipefail
T="$1"; B="$2"; FW="$3"
for scope in main all; do
  rm -rf "$T/aar/$scope"; mkdir -p "$T/aar/$scope"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); d="$T/aar/$scope/$n"; mkdir -p "$d"
    unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' 2>/dev/null || true
  done
done
# merged class dir for the test runtime class path
rm -rf "$T/aar-test-classes"; mkdir -p "$T/aar-test-classes"
for j in "$T/aar/all"/*/classes.jar "$T/aar/all"/*/libs/*.jar; do
  [ -e "$j" ] || continue
  unzip -qqo "$j" -d "$T/aar-test-classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true
done
# aapt (v1, Android 10) does not understand some aapt2-era resource syntax in AAR res/: rewrite it
find "$T/aar/all" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<id name="([^"]+)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
  -e 's#<attr name="android:lStar"[[:space:]]*/>##g'
# the AARs' assets (libphonenumber's metadata), merged into one folder for aapt -A
rm -rf "$T/assets"; mkdir -p "$T/assets"
for d in "$T/aar/all"/*/assets; do [ -d "$d" ] && cp -r "$d"/. "$T/assets"/; done
# aapt: app res first (wins), then every library res dir as overlay
RES_ARGS=(-S "$B/src/main/res")
PKGS=()
for d in "$T/aar/all"/*/; do
  if [ -d "$d/res" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && { [ -d "$d/res" ] || [ -s "$d/R.txt" ]; }; then PKGS+=("$p"); fi
  fi
done
EXTRA=$(printf "%s\n" "${PKGS[@]}" | sort -u | grep -vx "com.bravotec.voteme" | paste -sd: -)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --custom-package com.bravotec.voteme \
  --extra-packages "$EXTRA" -A "$T/assets" \
  -F "$T/resources.ap_"
echo "aapt OK; extra packages: $EXTRA"

# Robolectric "build system API" config: merged manifest + resources apk, found on the test class path
RC="$T/robolectric-config"; mkdir -p "$RC/com/android/tools"
# test manifest = app manifest + activities the tests launch (ComponentActivity is what
# ui-test-manifest would contribute in a Gradle build)
sed -e 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true"/>\n    </application>#' \
  "$B/src/main/AndroidManifest.xml" > "$RC/AndroidManifest.xml"
# Robolectric's binary-resources mode reads activities from the BINARY manifest inside the resource
# apk, so package a second apk with the test manifest
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$RC/AndroidManifest.xml" "${RES_ARGS[@]}" -I "$FW" -A "$T/assets" -F "$T/resources-test.ap_"
cat > "$RC/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$RC/AndroidManifest.xml
android_resource_apk=$T/resources-test.ap_
android_custom_package=com.bravotec.voteme
EOP
