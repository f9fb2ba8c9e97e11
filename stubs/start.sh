#!/bin/sh
# The start: runs the app on this machine under Robolectric (stubs/host/standin/Start.java) with the
# gateway and game-server stand-ins; lines on standard input play the native game. Build first: mvn -B verify
# Usage: stubs/start.sh [uri] (a link's URI, the data of legion's Intent). The app's log goes to target/start-log.txt.
cd "$(dirname "$0")/.." || exit 1
if [ ! -f target/start-classpath.txt ] || [ ! -f target/test-classes/standin/Start.class ]; then
    echo "no build: run mvn -B verify first" >&2
    exit 1
fi
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=target/start-log.txt \
    -cp "$(cat target/start-classpath.txt):target/androidx-test-monitor/classes.jar:target/bugly/classes.jar" \
    standin.Start "$@"
