#!/usr/bin/env bash
# Runs the example game under Robolectric against the platform stand-in on a free local port,
# then prints the reports the stand-in received.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
java stubs/PlatformServer.java "$port" --h5pay > target/platform-stand-in.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
received() {
    python3 -c 'import sys, urllib.request; sys.stdout.write(urllib.request.urlopen(sys.argv[1]).read().decode())' \
        "http://127.0.0.1:$port/v1/sub/received" 2>/dev/null
}
for _ in $(seq 1 100); do
    received > /dev/null && break
    sleep 0.2
done

if ! mvn -B -Pexample test -Djsdk.host="http://127.0.0.1:$port" > target/example.log 2>&1; then
    tail -60 target/example.log
    exit 1
fi
grep -E '^\[(game|player)\]' target/example.log

echo "== reports the stand-in received (logType, accountId, roleName, level):"
received | python3 -c '
import json, sys
for line in sys.stdin:
    r = json.loads(line)
    print("  %-14s %-8s %-6s %s" % (r.get("logType"), r.get("accountId") or "-", r.get("roleName") or "-", r.get("level") or "-"))'
