#!/usr/bin/env bash
# Starts what Q-Thesaurus talks to, on this machine: Debian's dictd serving the moby-thes database
# that dictfmt builds from stubs/moby-thes.txt (127.0.0.1:2628), and stubs/StandInServer.java,
# the licence and score server stand-in (127.0.0.1:8642). Run again, it replaces what it started.
set -e
stubs=$(cd "$(dirname "$0")" && pwd)
run=/tmp/q-thesaurus-services   # dictd drops to its own user, so the database sits where it can read
mkdir -p -m 755 "$run"
for pid in "$run"/*.pid; do
  [ -f "$pid" ] && kill "$(cat "$pid")" 2>/dev/null || true
  rm -f "$pid"
done
dictfmt --quiet -j -s "Moby Thesaurus (stub word list)" "$run/moby-thes" < "$stubs/moby-thes.txt"
sed "s|@DB@|$run|g" "$stubs/dictd.conf" > "$run/dictd.conf"
chmod a+r "$run"/*
for port in 2628 8642; do   # wait until what was stopped has let go of its port
  for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null || break; sleep 0.2; done
done
dictd -c "$run/dictd.conf" -p 2628 --pid-file "$run/dictd.pid"
nohup java "$stubs/StandInServer.java" 8642 > "$run/stand-in.log" 2>&1 &
echo $! > "$run/stand-in.pid"
for port in 2628 8642; do
  for i in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && continue 2; sleep 0.2; done
  echo "nothing listens on 127.0.0.1:$port" >&2; exit 1
done
