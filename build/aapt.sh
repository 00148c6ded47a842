#!/bin/bash
# Puts the classes of the Android libraries (AARs) on the compile path and compiles the app's resources
# with theirs: R classes for the app and each library, and the resource APK that Robolectric loads.
# $1 = the build directory (Maven's ${project.build.directory}).
set -e
t=${1:-target}; mkdir -p $t/generated-sources/r $t/classes
res=(-S src/main/res) pkgs=()
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'; done
  if [ -s "$d/R.txt" ]; then
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_custom_package=com.priradex.eilo\n' "$(cd $t && pwd)/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
