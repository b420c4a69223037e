#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR and puts its classes.jar into the
# class output, runs Debian's aapt2 over every AAR's res and then src/main/res (later ones override)
# to write R for the app and each library package plus a resources apk, and tells Robolectric
# where they are. aapt2 (not aapt) because src/main/res/values/public.xml fixes ids whose attr type
# is not the first type, which aapt refuses.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
flat="$target/flat"
rm -rf "$flat" && mkdir -p "$flat"
res_args=()
packages=()
for aar in $(find "$target/aars" -name "*.aar" | sort); do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  case "$dir" in
    */androidx/*) (cd "$target/test-classes" && jar xf "$dir/classes.jar"); continue ;;
  esac
  [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar")
  if [ -d "$dir/res" ]; then
    zip="$flat/$(echo "${dir#"$target/aars/"}" | tr / _).zip"
    aapt2 compile --dir "$dir/res" -o "$zip"
    res_args+=(-R "$zip")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
aapt2 link --auto-add-overlay --java "$gen" --manifest "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -R "$flat/app.zip" -I "$framework" -o "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=br.com.brisaro.am2
PROPS
