#!/usr/bin/env bash
# Unzips each AAR's classes into target/classes and its res/ for aapt, rewrites the aapt2-only forms
# that Debian's aapt v1 rejects, then makes R (for com.melnerio and every library package) and the
# compiled resources that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-res $T/generated-sources/r
if ! ls $T/aars | cmp -s - $T/aar-res/.done; then
  rm -rf $T/aar-res/*/
  for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-res/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' 'module-info.class' -d $T/classes 2>/dev/null || true
      [ -f "$jar" ] && unzip -qq -o "$jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
    done
    rm -rf "$dir"/classes.jar "$dir"/libs
  done
  python3 - "$T/aar-res" <<'PY'
import os, re, sys
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if not f.endswith('.xml') or '/res/' not in root + '/':
            continue
        p = os.path.join(root, f)
        s = open(p, encoding='utf-8').read()
        o = s
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        def styleable(m):
            seen = set()
            def attr(a):
                n = re.search(r'name="([^"]+)"', a.group(0)).group(1)
                if n in seen:
                    return ''
                seen.add(n)
                return re.sub(r'\s+format="[^"]*"', '', a.group(0)) if n.startswith('android:') else a.group(0)
            return re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>', attr, m.group(0), flags=re.S)
        s = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, s, flags=re.S)
        if '/layout' in root:
            s = s.replace('"@id/', '"@+id/')
        if s != o:
            open(p, 'w', encoding='utf-8').write(s)
PY
  ls $T/aars > $T/aar-res/.done
fi
args=(); pkgs=()
for dir in $T/aar-res/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.apk
