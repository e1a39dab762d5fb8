#!/usr/bin/env bash
# Called by Maven (generate-sources) after maven-dependency-plugin copied all AARs to target/aar:
# unpacks them, puts classes.jar + libs/*.jar into target/classes, and runs aapt (v1) over
# src/main/res + every AAR's res/ -> target/generated-sources/r/**/R.java + target/resources.ap_
set -euo pipefail
basedir=${1:?usage: aar-prep.sh <basedir> [framework-res.apk]}
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
target="$basedir/target"; aars="$target/aar"; exploded="$target/aar-exploded"
gen="$target/generated-sources/r"; classes="$target/classes"
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$exploded" "$gen"; mkdir -p "$exploded" "$gen" "$classes"

res_args=(); extra_pkgs=()
shopt -s nullglob
for aar in "$aars"/*.aar; do
  dir="$exploded/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # make aapt2-era resources acceptable to aapt v1: <id name=".."/> short form; a format on a
    # framework attr (<attr format=".." name="android:x"/>); forward references "@id/x" -> "@+id/x"
    find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
    find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then   # the library's code uses its own R class (androidx.appcompat.R, ...)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then extra_pkgs+=("$pkg"); fi
  fi
done
app_res=(); assets=(); extra=()
if [ -d "$basedir/src/main/res" ]; then app_res=(-S "$basedir/src/main/res"); fi
if [ -d "$basedir/src/main/assets" ]; then assets=(-A "$basedir/src/main/assets"); fi
if [ ${#extra_pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${extra_pkgs[*]}")"); fi
# with several -S the first match wins: the app's own res first
aapt package -f -m --auto-add-overlay -M "$basedir/src/main/AndroidManifest.xml" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" -I "$framework" \
  -J "$gen" -F "$target/resources.ap_" "${extra[@]}"
echo "aar-prep: $(ls "$aars"/*.aar | wc -l) AARs, ${#extra_pkgs[@]} library R classes"
