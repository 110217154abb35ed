#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that Maven copied into target/aars,
# makes R with Debian's aapt, builds the native stand-in library and writes the file through
# which Robolectric finds the app.
set -euo pipefail
top=$(pwd)
t=$top/target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/native"

for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "$t/aar/$name" && unzip -q -o "$aar" -d "$t/aar/$name"
    # Robolectric's own AARs are test classes; the app's go with the app's classes.
    case $name in monitor|espresso-idling-resource) dest=$t/test-classes ;; *) dest=$t/classes ;; esac
    for jar in "$t/aar/$name/classes.jar" "$t"/aar/"$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
done

res=()
for lib in appcompat-v7 design recyclerview-v7 transition; do res+=(-S "$t/aar/$lib/res"); done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.transition \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

gcc -shared -fPIC -o "$t/native/libNativeImageProcessor.so" stubs/native/NativeImageProcessor.c

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.Beldarex.SelfiePhotoEditor
PROPS
