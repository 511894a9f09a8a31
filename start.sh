#!/usr/bin/env bash
# Starts the stand-in server (stubs/server) and then the app from its launcher, MainActivity, under
# Robolectric (src/test/.../AppLauncher), printing each screen and dialog it reaches.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8089}
java stubs/server/StandInServer.java "$port" &
server=$!
trap 'kill $server' EXIT
until (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.2; done
mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dsheets.url="http://localhost:$port" -Dbackend.url="http://localhost:$port/"
