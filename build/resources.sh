#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): unpacks each AAR that maven-dependency-plugin copied to
# <target>/aars, puts its classes into <target>/classes, and links the app's res/ with every AAR's res/
# through aapt into R (app, in-tree library and each AAR package) and the resource APK Robolectric reads.
set -euo pipefail
target=$1
framework=$2
gen=$target/generated-sources/r
mkdir -p "$target/aar" "$target/classes" "$gen" "$target/generated-test-resources/robolectric/com/android/tools"
res=(-S src/main/res)
packages=com.kevin.library:com.minovel.sidcarddetect
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$packages" -I "$framework" -F "$target/resources.ap_"
cat > "$target/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.dortario.jinfu
PROPS
