#!/usr/bin/env bash
# Puts the AARs' classes on the class paths, generates the greenDAO classes and makes R with aapt.
set -euo pipefail
target="$1"
framework="$2"
root="$(cd "$(dirname "$0")/.." && pwd)"
unpacked="$target/aars/unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/generated-sources/greendao"

packages=()
resources=()
unpack() {
	local aar="$1" into="$2"
	local dir="$unpacked/$(basename "$aar" .aar)"
	rm -rf "$dir" && mkdir -p "$dir"
	(cd "$dir" && jar xf "$aar")
	if [ -f "$dir/classes.jar" ]; then
		(cd "$into" && jar xf "$dir/classes.jar" && rm -rf META-INF)
	fi
	for lib in "$dir"/libs/*.jar; do
		[ -f "$lib" ] && (cd "$into" && jar xf "$lib" && rm -rf META-INF)
	done
	if [ "$into" = "$target/classes" ]; then
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
		if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
			resources+=(-S "$dir/res")
		fi
	fi
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done

java -cp "$target/dao-generator/*" "$root/src/schema/DaoSchema.java" "$target/generated-sources/greendao" > /dev/null

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resources[@]}" \
	-I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/app.ap_"
