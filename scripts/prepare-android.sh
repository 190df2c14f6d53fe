#!/usr/bin/env bash
# Usage: prepare-android.sh CLASSPATH (the project's compile class path, which holds the build tools).
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes, jetified as the
# Android build does for libraries published before AndroidX, go to target/classes (javac and
# surefire see them there); their res/ folders and manifest packages go to Debian's aapt, which
# writes R for the app, its modules and the AARs, and target/resources.ap_ for Robolectric.
# ARouter's route processor is jetified into target/apt, javac's processor path.
set -euo pipefail
cd "$(dirname "$0")/.."
classpath=${1:?class path}
target=target
unpacked=$target/aar-unpacked
jetified=$target/jetified
mkdir -p "$target/classes" "$unpacked" "$jetified"

framework=/usr/share/android-framework-res/framework-res.apk
manifest=src/main/AndroidManifest.xml

jetify() {
  java -cp "$classpath" scripts/Jetify.java "$jetified" "$@"
}

# R packages of the app's own modules: every package whose R the code imports and that has no R.java.
packages="com.leo.android.video.player com.norvarel.feed.video com.norvarel.qkui com.norvarel.qukan.ui
com.sylelix.ad com.sylelix.cash com.sylelix.commercial com.sylelix.lib.base com.sylelix.module.account
com.sylelix.module.clean com.sylelix.module.setting com.sylelix.shortvideo"

res_args=()
fresh=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      cp "$jar" "$unpacked/$name.$(basename "$jar")"
      fresh+=("$unpacked/$name.$(basename "$jar")")
    done
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages $pkg"
  fi
done
if [ ${#fresh[@]} -gt 0 ]; then
  jetify "${fresh[@]}"
  for jar in "${fresh[@]}"; do
    unzip -q -o "$jetified/$(basename "$jar")" -x 'META-INF/*' -d "$target/classes" 2>/dev/null
  done
fi

if [ ! -d "$target/apt" ]; then
  processor=()
  for jar in $(echo "$classpath" | tr ':' '\n' | grep -E '/(arouter-compiler|arouter-annotation|javapoet|commons-lang3|commons-collections4|fastjson)-[^/]*\.jar$'); do
    processor+=("$jar")
  done
  jetify "${processor[@]}"
  mkdir -p "$target/apt"
  for jar in "${processor[@]}"; do
    unzip -q -o "$jetified/$(basename "$jar")" -d "$target/apt"
  done
fi

extra=$(echo $packages | tr ' ' '\n' | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
