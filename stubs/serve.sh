#!/usr/bin/env bash
# Stand-in for the app's servers (push.service.example, api.vendor.example): runs the given command
# while Python's own http.server serves stubs/www on 127.0.0.1 port 80, then stops it.
cd "$(dirname "$0")/.."
python3 -m http.server 80 --bind 127.0.0.1 --directory stubs/www >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
for i in $(seq 50); do
	python3 -c 'import socket; socket.create_connection(("127.0.0.1", 80))' 2>/dev/null && break
	sleep 0.2
done
"$@"
