#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks the AARs that Maven copied to target/aar, puts
# their classes into target/classes, and links their resources with the app's through Debian's
# aapt2 against framework-res.apk (API 29). Writes target/app.apk (resources, manifest, assets:
# Robolectric's binary resource mode reads it) and R.java for the app's package and for each
# AAR's package, the latter holding only the symbols of that AAR's R.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target A=target/aar F=target/aapt G=target/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$F" "$T/classes"
rm -rf "$G" && mkdir -p "$G"
res=()
for aar in "$A"/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf ../"$(basename "$aar")")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$OLDPWD/$j"); fi
    done
    # framework-res.apk is API 29 and has no android:lStar; the R step below maps the styleable
    # entry to the AAR's own lStar attribute.
    grep -rl 'name="android:lStar"' "$d" --include=*.xml | xargs -r sed -i '/name="android:lStar"/d' || true
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$F/$(basename "$d").zip" ] || aapt2 compile --dir "$d/res" -o "$F/$(basename "$d").zip"
    res+=(-R "$F/$(basename "$d").zip")
  fi
done
rm -rf "$T/classes/META-INF/MANIFEST.MF"
aapt2 compile --dir src/main/res -o "$F/app.zip"
aapt2 link -o "$T/app.apk" -I "$FW" --manifest src/main/AndroidManifest.xml "${res[@]}" \
  -R "$F/app.zip" --auto-add-overlay -A src/main/assets --java "$G" --output-text-symbols "$F/R.txt"
for d in "$A"/*/; do
  if [ ! -s "$d/R.txt" ]; then continue; fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -f "$G/${pkg//.//}/R.java" ]; then continue; fi
  mkdir -p "$G/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { want[$2 " " $3] = 1; next }
    { key = $2 " " $3; t[key] = $1; if ($1 == "int[]") { sub(/^[^{]*/, ""); v[key] = $0 } else v[key] = $4 }
    END {
      print "package " pkg ";\npublic final class R {"
      for (key in want) {
        split(key, k, " "); src = key
        if (!(src in v)) { sub(/_android_/, "_", src); if (!(src in v)) continue }
        body[k[1]] = body[k[1]] "    public static " t[src] " " k[2] " = " v[src] ";\n"
      }
      for (ty in body) print "  public static final class " ty " {\n" body[ty] "  }"
      print "}"
    }' "$d/R.txt" "$F/R.txt" > "$G/${pkg//.//}/R.java"
done
