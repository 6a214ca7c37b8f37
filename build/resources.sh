#!/usr/bin/env bash
# Makes R and target/resources.ap_ with Debian's aapt from the manifest, res/, assets/ and the unpacked AARs,
# puts the AARs' classes on the class path, and writes Robolectric's test config.
set -euo pipefail
base=$1; target=$2
aar=$target/aar
for f in "$target"/aar-files/*.aar; do
    n=$(basename "$f" .aar)
    [ "$n" = monitor ] && d=$target/test-aar/monitor || d=$aar/$n
    [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
res=(-S "$base/src/main/res")
pkgs=()
mkdir -p "$target/classes" "$target/test-aar/monitor/classes" "$target/test-classes/com/android/tools"
for d in "$aar"/*/; do
    d=${d%/}
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -d "$d/res" ] && [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
    [ -f "$d/classes.jar" ] && (cd "$target/classes" && unzip -qo "$d/classes.jar")
done
(cd "$target/test-aar/monitor/classes" && unzip -qo ../classes.jar)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.galdeza.a4bazservicer
PROPS
