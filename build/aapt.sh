#!/usr/bin/env bash
# Unpacks the AARs, then one aapt run over src/main/res and every unpacked AAR's res/: writes R for the app, for
# com.fenbevex.bestsignswtoken, unnamed and each AAR package, and the resource package Robolectric loads.
set -euo pipefail
target=$1
for f in "$target"/aar-files/*.aar; do
  d="$target/aar/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -q "$f" -d "$d"; }
done
# aapt 1 knows <item type="id"> but not the newer <id> tag.
grep -rl --include='*.xml' '<id ' "$target"/aar/*/res/values* 2>/dev/null | xargs -r sed -i 's/<id name=/<item type="id" name=/g' || true

res=(-S src/main/res)
packages=(com.fenbevex.bestsignswtoken unnamed)
for aar in "$target"/aar/*/; do
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r" src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
