#!/bin/bash
# Unpacks the AAR libraries that Maven copied, runs Debian's aapt (R.java and the resource package)
# and writes the file through which Robolectric finds the manifest, resources and assets.
set -e
T="$1"
B="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
for f in "$T"/aar/*.aar; do
  n=$(basename "$f" .aar)
  if [ ! -d "$T/aar/$n" ] || [ "$f" -nt "$T/aar/$n" ]; then
    rm -rf "$T/aar/$n"; mkdir -p "$T/aar/$n"; unzip -qo "$f" -d "$T/aar/$n"
    dest="$T/classes"; [ "$n" = monitor ] && dest="$T/test-classes"
    [ -f "$T/aar/$n/classes.jar" ] && unzip -qo "$T/aar/$n/classes.jar" -d "$dest" -x 'META-INF/*'
  fi
done
# assets: the app's own, plus the Swiss Ephemeris data of Debian's swe-basic-data
rm -rf "$T/assets"; mkdir -p "$T/assets/ephe"
[ -d "$B/src/main/assets" ] && cp -r "$B/src/main/assets/." "$T/assets/"
E=/usr/share/libswe/ephe
if [ -d $E ]; then
  cp $E/*.se1 $E/seorbel.txt $E/sefstars.txt "$T/assets/ephe/"
  cp $E/sefstars.txt "$T/assets/ephe/fixstars.cat"
fi
# databases: src/main/dbsrc/<name>/*.sql, run in name order, become assets/base/<name>
for d in "$B"/src/main/dbsrc/*/; do
  [ -d "$d" ] || continue
  mkdir -p "$T/assets/base"; db="$T/assets/base/$(basename "$d")"; rm -f "$db"
  cat "$d"*.sql | sqlite3 -bail "$db"
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" \
  -S "$T/aar/appcompat/res" -S "$T/aar/coordinatorlayout/res" -S "$T/aar/core/res" \
  --extra-packages androidx.appcompat:androidx.coordinatorlayout:androidx.core \
  -I /usr/share/android-framework-res/framework-res.apk -A "$T/assets" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=ru.welvebex.pro.welvebex
P
