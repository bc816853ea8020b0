#!/bin/bash
# Puts every AAR's classes on the class path, merges assets and compiles the
# app's and the libraries' resources with aapt into R sources and a resource apk.
set -euo pipefail
BASE="$1"
TARGET="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXPLODED="$TARGET/aar-exploded"
ASSETS="$TARGET/merged-assets"
mkdir -p "$EXPLODED" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r"
rm -rf "$ASSETS" && mkdir -p "$ASSETS"

RES_ARGS=()
PACKAGES=()
for aar in "$TARGET"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$EXPLODED/$name"
    dest="$TARGET/classes"
    case "$name" in androidx.test*) dest="$TARGET/test-classes" ;; esac
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
        done
        touch "$dir/.done"
    fi
    if [ -d "$dir/assets" ]; then
        cp -r "$dir/assets/." "$ASSETS/"
    fi
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$package" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        PACKAGES+=("$package")
        case "$name" in androidx.*) ;; *) RES_ARGS+=(-S "$dir/res") ;; esac
    fi
done
if [ -d "$BASE/src/main/assets" ]; then
    cp -r "$BASE/src/main/assets/." "$ASSETS/"
fi

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -I "$FRAMEWORK" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
    --extra-packages "$EXTRA" \
    -A "$ASSETS" \
    -J "$TARGET/generated-sources/r" \
    -F "$TARGET/resources.ap_"

CONFIG="$TARGET/test-classes/com/android/tools"
mkdir -p "$CONFIG"
cat > "$CONFIG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_merged_assets=$ASSETS
android_custom_package=com.garrivik.showcase
PROPS
