#!/usr/bin/env bash
# Starts the stand-ins the app talks to: the API server stand-in (stubs/server) on 127.0.0.1:443
# and the MQTT broker (Debian's mosquitto) on 127.0.0.1:1883. Run from the project root after
# `mvn test-compile`; restarts the API server so that it serves the code just built. The first
# argument is the loopback address the API server listens on (default 127.0.0.1).
set -eu
ip="${1:-127.0.0.1}"
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target"

if [ -f "$target/stub-server.pid" ]; then
  kill "$(cat "$target/stub-server.pid")" 2>/dev/null || true
  sleep 0.5
fi
nohup java -cp "$target/test-classes:$(cat "$target/classpath.txt")" \
  -Dstub.host="$ip" -Dstub.sms.dir="$target/stub-sms" stub.server.ApiServer > "$target/stub-server.log" 2>&1 &
echo $! > "$target/stub-server.pid"

if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  if command -v mosquitto >/dev/null; then
    mosquitto -d -p 1883 2>/dev/null || mosquitto -d
  else
    echo "mosquitto is not installed (apt-get install mosquitto)" >&2
  fi
fi

for _ in $(seq 1 100); do
  if (exec 3<>/dev/tcp/$ip/443) 2>/dev/null; then
    exit 0
  fi
  sleep 0.2
done
echo "the API server stand-in did not start; see $target/stub-server.log" >&2
cat "$target/stub-server.log" >&2
exit 1
