#!/usr/bin/env bash
# Makes com.dorreRo.R, the AARs' R classes and the resource package with Debian's aapt.
# $1: the unpacked AARs, $2: the app's target folder, $3: framework-res.apk to link against.
set -euo pipefail
aars=$1 target=$2 framework=$3
top=$(cd "$(dirname "$0")/.." && pwd)
args=() packages=()
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
