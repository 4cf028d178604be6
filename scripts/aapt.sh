#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes, and runs
# Debian's aapt once over the app's resources and theirs: R for the app and every library, and the
# resource APK that Robolectric reads (named in test_config.properties on the test class path).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${OUT:-target}
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() packages=()
for aar in target/aars/*.aar target/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    dir="$T/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # test AARs stay apart: surefire puts their classes.jar on the test class path
    case "$aar" in target/test-aars/*) continue;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit 11: the jar holds no files
        [ ! -f "$jar" ] || unzip -qqo "$jar" -d "$T/classes" || [ $? -eq 11 ]
    done
    [ -z "$(ls -A "$dir/res" 2>/dev/null)" ] || res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
