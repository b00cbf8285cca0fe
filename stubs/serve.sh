#!/usr/bin/env bash
# Starts the stand-in servers on this machine, runs the command given, then stops them:
# the Firebase config server (npm firebase-server, data.json) on port 5005 and the manga site (site/) on port 8089.
# Needs `npm ci` in stubs/firebase first.
set -u
here=$(cd "$(dirname "$0")" && pwd)
node "$here/firebase/node_modules/firebase-server/bin/firebase-server.js" -p 5005 -a 127.0.0.1 -n localhost:5005 \
  -f "$here/firebase/data.json" >/dev/null & firebase=$!
python3 -m http.server 8089 --bind 127.0.0.1 -d "$here/site" >/dev/null 2>&1 & site=$!
trap 'kill $firebase $site' EXIT
for _ in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/5005 && exec 4<>/dev/tcp/127.0.0.1/8089) 2>/dev/null && break
  sleep 0.1
done
"$@"
