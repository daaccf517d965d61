#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes,
# and builds R.java (com.calvavex, com.fenlaren, app.core and the libraries') and the resource apk.
set -e
cd "$(dirname "$0")/.."
t=target res=() pkgs=(com.fenlaren app.core)
mkdir -p $t/classes/com/android/tools $t/generated-sources/r
for a in $t/aar/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || { mkdir -p "$d" && unzip -q -o "$a" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" com.calvavex > $t/classes/com/android/tools/test_config.properties
