#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar: its classes go into target/classes (so javac
# and the tests see them), its res/ joins aapt's input. aapt (Debian's) then writes R.java for the app package and
# for every AAR package (same ids, final constants) and the binary resource table that Robolectric loads, which
# test_config.properties points it at. Needs: apt-get install aapt android-framework-res
set -eu
cd "$(dirname "$0")"
t=target; res=(); pkgs=()
mkdir -p $t/classes $t/generated-sources/r $t/classes/com/android/tools
for f in $t/aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages "$extra" \
  -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "ae.admedia.radio1" > $t/classes/com/android/tools/test_config.properties
