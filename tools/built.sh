#!/usr/bin/env bash
# Prints how many of the app's source files (src/main/java) the build compiled, and names those it left out.
cd "$(dirname "$0")/.."
classes=${1:-target}/classes
total=0; built=0; repeats=0; out=()
while IFS= read -r f; do
  rel=${f#src/main/java/}; base=${rel%.*}; total=$((total+1))
  if [[ $base =~ \.[0-9]+$ ]]; then repeats=$((repeats+1)); continue; fi
  if [ -f "$classes/$base.class" ] || [ -f "$classes/${base}Kt.class" ]; then built=$((built+1)); else out+=("$rel"); fi
done < <(find src/main/java -name '*.java' -o -name '*.kt' | sort)
echo "App sources: $built of $total built; $repeats A.N.java repeats left out; ${#out[@]} not built${out:+: ${out[*]}}"
