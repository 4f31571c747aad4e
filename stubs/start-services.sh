#!/usr/bin/env bash
# Starts the MQTT broker the app talks to (Debian's mosquitto) on 127.0.0.1:1883 and waits for the
# API server stand-in (stubs/server), which Maven starts for the length of its run, to listen on
# port 443. The first argument is the loopback address the API server listens on (default 127.0.0.1).
set -eu
ip="${1:-127.0.0.1}"
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target"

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
