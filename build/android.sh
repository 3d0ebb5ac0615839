#!/usr/bin/env bash
# Puts the AARs' classes on the class path and runs Debian's aapt over the app's and the
# libraries' res: R.java for every package, and the resources package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
rm -rf "$T/aar"
res=() packages=()
for aar in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case $aar in */test-aars/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = "$T/classes" ] && [ -d "$dir/res" ] || continue
  res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx.cardview.R is the app's own (src/main/java); its ids are pinned in public.xml.
  [ "$package" = androidx.cardview ] || packages+=("$package")
done
# aapt rejects a format on android: attrs that the framework already defines.
find "$T/aar" -path '*/res/values/values.xml' -exec sed -i -E 's/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
# The tests and the start run the debug build, as Gradle's unit tests do: --debug-mode makes it debuggable.
aapt package -f -m --debug-mode --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" -A src/main/assets -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.quick.quickopinionapp
EOF
