#!/usr/bin/env bash
# Build step called by the pom: unzips each AAR that maven copied to <target>/aar, puts its classes
# in <target>/classes, runs Debian's aapt over the app's and the AARs' resources (R for the app and
# for every AAR package, and the resource apk), and writes Robolectric's test_config.properties.
# Usage: resources.sh <target dir> <framework-res.apk> <app package>
set -euo pipefail
src=$(cd "$(dirname "$0")" && pwd)/src/main
cd "$1"
mkdir -p classes gen test-classes/com/android/tools
res=() pkgs=()
for aar in aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d classes -x 'META-INF/*'; fi
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M "$src/AndroidManifest.xml" -S "$src/res" "${res[@]}" \
  -I "$2" -J gen -F resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$src/AndroidManifest.xml" "$PWD/resources.ap_" "$3" > test-classes/com/android/tools/test_config.properties
