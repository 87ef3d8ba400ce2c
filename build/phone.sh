#!/usr/bin/env bash
# The start command: runs the app under Robolectric from its launcher and plays the script of
# user actions in $1 (or standard input); further arguments go to Maven (e.g. -Dbaidu.location.city=Hangzhou). Screens are saved as PNGs where Robolectric's native
# graphics exist (Linux x86_64).
cd "$(dirname "$0")/.."
case "$(uname -m)" in
  x86_64|amd64) mode=NATIVE ;;
  *) mode=LEGACY ;;
esac
exec mvn -q -Dkotlin.compiler.daemon=false test -Dtest=Phone -Dsurefire.failIfNoSpecifiedTests=false \
  -Drobolectric.graphicsMode=$mode -Dscript="${1:-}" "${@:2}"
