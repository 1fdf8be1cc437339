#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project folder, after
# dependency:copy-dependencies has put every AAR into target/aars/<scope>/.
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by unpacking it
#     into target/classes (test-scope AARs into target/test-classes);
#  2. runs Debian's aapt over src/main/res plus each AAR's res/ folder: R.java for the
#     app and for every library package -> target/generated-sources/r, and the compiled
#     resources APK -> target/resources.ap_ (Robolectric's binary resources mode);
#  3. writes com/android/tools/test_config.properties, which Robolectric reads.
set -euo pipefail
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
T=target
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  # Debian's packages (bookworm and trixie, amd64 and arm64)
  [ "$(id -u)" = 0 ] || { echo "run: sudo apt-get install aapt android-framework-res unzip" >&2; exit 1; }
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends \
    aapt android-framework-res unzip >/dev/null
fi

res=(-S src/main/res)
pkgs=(com.bradenia.killdebug.baselib)
rm -rf "$T/aar"
for aar in "$T"/aars/*/*.aar; do
  [ -e "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  dir="$T/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
  # libraries with resources get an R class of their own package
  if [ "$scope" != test ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res[@]}" "${assets[@]}" "${extra[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# ButterKnife's R2 (used by baselib files) is a copy of baselib.R
sed 's/\bclass R\b/class R2/' "$T/generated-sources/r/com/bradenia/killdebug/baselib/R.java" \
  > "$T/generated-sources/r/com/bradenia/killdebug/baselib/R2.java"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$app_pkg
PROPS
