#!/usr/bin/env bash
# Unpacks the AARs' classes and res, runs Debian's aapt to make R and resources.apk, and writes BuildConfig.
# args: <AndroidManifest.xml> <app res> <aar dir> <framework-res.apk> <target> <classes dir> <jar tool> <package>
set -euo pipefail
manifest=$1 appres=$2 aars=$3 framework=$4 target=$5 classes=$6 jar=$7 package=$8
command -v aapt >/dev/null || { echo "apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$classes"
for aar in "$aars"/all/*.aar; do                     # 1. AAR classes -> target/classes
  [ -e "$aar" ] || continue
  tmp="$aars/tmp"; rm -rf "$tmp"; mkdir -p "$tmp"
  (cd "$tmp" && "$jar" xf "$aar" classes.jar)
  [ -f "$tmp/classes.jar" ] && (cd "$classes" && "$jar" xf "$tmp/classes.jar"); rm -rf "$tmp"
done
rm -f "$classes/META-INF/MANIFEST.MF"
args=(-S "$appres"); extra=()
for aar in "$aars"/main/*.aar; do                    # 2. AAR res + package names
  [ -e "$aar" ] || continue
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && "$jar" xf "$aar" AndroidManifest.xml res)
  [ -d "$d/res" ] || continue
  { grep -rl --include='*.xml' '<id ' "$d/res" || true; } | xargs -r sed -i -E 's#<id ([^>]*)/>#<item type="id" \1/>#g'
  args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && extra+=("$p")
done
rdir="$target/generated-sources/r"; rm -rf "$rdir"; mkdir -p "$rdir"   # 3. aapt
extra_arg=(); [ ${#extra[@]} -gt 0 ] && extra_arg=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
aapt package -f -m --auto-add-overlay --no-crunch -M "$manifest" "${args[@]}" -I "$framework" \
  -A "$(dirname "$appres")/assets" -J "$rdir" "${extra_arg[@]}" -F "$target/resources.apk"
bc="$rdir/${package//.//}"; mkdir -p "$bc"                            # 4. BuildConfig
printf 'package %s;\n\npublic final class BuildConfig {\n  public static final boolean DEBUG = true;\n  public static final String APPLICATION_ID = "%s";\n}\n' \
  "$package" "$package" > "$bc/BuildConfig.java"
