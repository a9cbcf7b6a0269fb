#!/usr/bin/env bash
# Android build step (run by Maven in generate-sources): puts the unpacked AARs' classes on the
# class path, makes R and the resource APK with Debian's aapt, and writes the config that lets
# Robolectric load them.
set -euo pipefail
B=$1
cd "$(dirname "$0")/.."
P=$PWD
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"

unpack() { # aar file, target dir
  local d=${1%.aar}
  d=${d/aar-files/aars}
  [ -f "$d/.unpacked" ] && return
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  set -- "$d" "$2"
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$2"
  done
  touch "$1/.unpacked"
}
for f in "$B"/aar-files/*.aar; do unpack "$f" "$B/classes"; done
for f in "$B"/test-aar-files/*.aar; do unpack "$f" "$B/test-classes"; done

args=(); pkgs=()
for d in "$B"/aars/*/; do
  # AndroidX's res (brought only by Firebase) clash with the support library's; its classes suffice.
  if [ -d "$d/res" ] && [[ $d != */aars/androidx.* ]]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/generated-sources/r" -F "$B/resources.ap_" "${assets[@]}"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_merged_assets=$P/src/main/assets
android_custom_package=com.selnemex.bluestar
PROPS
