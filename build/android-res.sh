#!/bin/bash
# exec-maven-plugin, generate-sources: AARs -> classes, aapt -> R.java + target/resources.ap_
set -euo pipefail
B=$1; T=$2; R="$T/generated-sources/r"; FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  echo "needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; fi
rm -rf "$T/aar" "$R"; mkdir -p "$R" "$T/classes" "$T/test-classes"
res=(-S "$B/src/main/res"); libs=()
for kind in main test; do
  out="$T/classes"; [ "$kind" = test ] && out="$T/test-classes"
  for f in "$T/aars/$kind"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aar/$kind/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
    rm -f "$out/META-INF/MANIFEST.MF" "$out/module-info.class"
    [ "$kind" = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt v1 rejects <id name=".."/> and format= on android: attrs in declare-styleable
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
        -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' {} +
      res+=(-S "$d/res")
    fi
    [ -s "$d/R.txt" ] && libs+=("$d")
  done
done
assets=(); [ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  "${res[@]}" "${assets[@]}" -J "$R" --output-text-symbols "$T" -F "$T/resources.ap_"
for d in "${libs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  mkdir -p "$R/${pkg//.//}"
  awk -v pkg="$pkg" 'FNR == NR { v = $4; for (i = 5; i <= NF; i++) v = v " " $i; val[$2 " " $3] = v; jt[$2 " " $3] = $1; next }
    { k = $2 " " $3; if ((k in val) && !(k in seen)) { seen[k] = 1; if (!($2 in body)) ord[++n] = $2
        body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n" } }
    END { print "package " pkg ";\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", ord[i], body[ord[i]]; print "}" }' \
    "$T/R.txt" "$d/R.txt" > "$R/${pkg//.//}/R.java"
done
