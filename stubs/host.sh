#!/usr/bin/env bash
# Stand-in for the launcher's download host, which can't be had here: makes the launcher config,
# cache.zip and the stand-in client jar in stubs/served, then serves them on localhost.
# Usage: bash stubs/host.sh [port]   (port 8000 by default)
set -e
cd "$(dirname "$0")"
port=${1:-8000}
rm -rf served
mkdir -p served/cache/maps served/classes
echo "stand-in cache file" > served/cache/readme.txt
echo "stand-in map file" > served/cache/maps/map1.txt
jar cfM served/cache.zip -C served/cache .
javac -d served/classes client/Client.java
jar cfe served/DuskThorn-Client.jar Client -C served/classes .
cat > served/DuskThorn-launcher-config.json <<JSON
{
	"cache_version": 1,
	"client_version": 1,
	"client_jar": "http://localhost:$port/DuskThorn-Client.jar",
	"cache_zip": "http://localhost:$port/cache.zip"
}
JSON
exec python3 -m http.server "$port" --bind 127.0.0.1 --directory served
