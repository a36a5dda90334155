#!/bin/bash
# Called by Maven (generate-sources) after dependency:copy-dependencies has put the AARs in
# target/aars/<scope>/. Unpacks each AAR, puts its classes on the class path (by extracting
# classes.jar into target/classes or target/test-classes), and runs Debian's aapt over the app's
# res/ + every compile-scope AAR's res/ -> R.java files (app + library packages) and the
# resources apk that Robolectric loads (named in src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
T=target
S=(-S src/main/res)
PKGS=()
for scope_dir in "$T"/aars/*/; do
  scope=$(basename "$scope_dir")
  if [ "$scope" = test ]; then classes="$T/test-classes"; else classes="$T/classes"; fi
  mkdir -p "$classes"
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
    done
    [ "$scope" = test ] && continue
    [ -d "$d/res" ] && S+=(-S "$d/res")
    # a library that declares resources gets an R class in its own package (its code uses it)
    if [ -s "$d/R.txt" ]; then
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
  done
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
