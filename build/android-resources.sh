#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (main ones into target/classes, test ones into
# target/test-classes) and makes R and the resource package with Debian's aapt.
# Arguments: the main AARs and the test AARs, each a class-path list in Maven's order; framework-res.apk.
set -euo pipefail
main_aars=$1 test_aars=$2 framework=$3
out=target/aar-unpacked
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
res_args=() packages=com.zenrovel.sdk.cashbutton

unpack() { # aar, classes folder
  local dir="$out/$(basename "$1" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
  mkdir -p "$dir/res"
  # aapt 1 does not read three aapt2 spellings
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
  res_args+=(-S "$dir/res")
  local pkg
  pkg=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  return 0
}

IFS=: read -r -a list <<< "$main_aars"
for aar in "${list[@]}"; do [ -n "$aar" ] && unpack "$aar" target/classes; done
saved_res=("${res_args[@]}") saved_packages=$packages
IFS=: read -r -a list <<< "$test_aars"
for aar in "${list[@]}"; do [ -n "$aar" ] && unpack "$aar" target/test-classes; done
res_args=("${saved_res[@]}") packages=$saved_packages

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -J target/generated-sources/r \
  --extra-packages "$packages" -F target/app-resources.ap_
