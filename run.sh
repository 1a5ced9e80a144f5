#!/usr/bin/env bash
# Starts PdfViewer in MicroEmulator's phone window, building it first when needed.
# Usage: ./run.sh [en|et|lt|lv|pl|uk]   (the phone's language, en by default)
set -euo pipefail
cd "$(dirname "$0")"

LOCALE="${1:-en}"
case "$LOCALE" in
    en|et|lt|lv|pl|uk) ;;
    *) echo "usage: $0 [en|et|lt|lv|pl|uk]" >&2; exit 2 ;;
esac

# build when the jar is missing or older than a source
if [ ! -f target/PdfViewer.jar ] || [ ! -f target/classpath.txt ] \
    || [ -n "$(find pom.xml src/main stubs -newer target/PdfViewer.jar -type f | head -1)" ]; then
    mvn -B -q -Dstyle.color=never package -DskipTests
fi

# the phone's file system: the root "0:" with its folder "Misc"
mkdir -p "$HOME/.microemulator/filesystem/0:/Misc"

exec java -Duser.home="$HOME" -Dmicroedition.locale="$LOCALE" \
    -cp "target/classes:$(cat target/classpath.txt)" \
    org.microemu.app.Main \
    --usesystemclassloader \
    --impl com.siemens.mp.io.file.SiemensFileSystem \
    --propertiesjad "$PWD/target/PdfViewer.jad" \
    com.synevio.comp4me.DocumentMidlet
